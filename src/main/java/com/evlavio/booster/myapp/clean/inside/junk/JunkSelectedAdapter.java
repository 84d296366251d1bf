/*
 * Adapter for the shrinking list shown while a clean runs. Each row comes from a JunkCountedItem,
 * which keeps the item's flat position in the main JunkAdapter; parentAdapter maps that position
 * to a header id, which picks the icon. setItems shares the caller's list, so removals made
 * elsewhere followed by notifyDataSetChanged shrink the view. Rows at positions 0 to 2 get their
 * own background colours, and all later rows use the standard item colour. getItem returns null
 * and every item id is 0.
 */
package com.evlavio.booster.myapp.clean.inside.junk;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.util.TextFormatUtils;
import com.evlavio.booster.myapp.clean.inside.junk.bean.JunkCountedItem;
import com.evlavio.booster.myapp.clean.inside.junk.model.BaseJunk;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkItem;

import java.util.ArrayList;
import java.util.List;

public class JunkSelectedAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 until setItems supplies a list.
     */
    private List<JunkCountedItem> items = new ArrayList<JunkCountedItem>();
    private JunkAdapter parentAdapter;
    private Context context;

    public JunkSelectedAdapter() { }

    public JunkSelectedAdapter(JunkAdapter parentAdapter, Context context) {
        this.parentAdapter = parentAdapter;
        this.context = context;
    }

    public List<JunkCountedItem> getItems() { return items; }
    public void setItems(List<JunkCountedItem> items) { this.items = items; }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JunkCountedItem parentItem = items.get(position);
        BaseJunk item = parentItem.getJunk();
        // The stored count is the flat position in the parent adapter; for example, position 4
        // yields the header id of the group that holds it.
        int idx = parentItem.getCount();
        JunkItem junkItem = (JunkItem) item.getData();
        ViewHolder holder;
        // A recycled row reuses its tagged holder instead of inflating and looking up the views
        // again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = holder.inflateView(parent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.sizeView.setText(TextFormatUtils.formatSize(context, junkItem.size));
        holder.nameView.setText(junkItem.path);
        parentAdapter.setItemIcon(holder.iconView, junkItem, (int) parentAdapter.getHeaderId(idx));

        // Colour follows the row's current position, not the item, so after the top row is removed
        // the next item takes the first colour.
        switch (position) {
            case 0:
                convertView.setBackgroundColor(Color.parseColor(StringCipher.decrypt("")));
                break;
            case 1:
                convertView.setBackgroundColor(Color.parseColor(StringCipher.decrypt("")));
                break;
            case 2:
                convertView.setBackgroundColor(Color.parseColor(StringCipher.decrypt("")));
                break;
            default:
                convertView.setBackgroundColor(context.getResources().getColor(R.color.item_junk_color));
                break;
        }

        return convertView;
    }

    /**
     * View Holder
     */
    class ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView sizeView;

        View inflateView(ViewGroup parent) {
            // The row is inflated against the parent for layout parameters but not attached, since
            // the list view attaches it.
            View v = LayoutInflater.from(context).inflate(R.layout.item_junk_selected, parent, false);
            iconView = (ImageView) v.findViewById(R.id.icon);
            nameView = (TextView) v.findViewById(R.id.name);
            sizeView = (TextView) v.findViewById(R.id.size);

            return v;
        }

    }
}
