/*
 * Feeds menu entries into a list view, one text row per entry. The row count and getItem come from
 * the container's entries list, while each row's text comes from the separate list given to the
 * constructor, read as NameHolder objects. That list therefore needs at least as many items as the
 * container's entries, or getView throws IndexOutOfBoundsException.
 */
package com.evlavio.booster.myapp.clean.inside.phoneboost;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.event.NameHolder;
import com.evlavio.booster.myapp.clean.common.view.ListDialogAdapter;
import com.evlavio.booster.myapp.clean.common.view.TextViewHolder;

import java.util.List;

public class PoMenuAdapter extends BaseAdapter {

    final ListDialogAdapter container;
    private Context context;
    private List items;

    public PoMenuAdapter(ListDialogAdapter container, Context context, List list) {
        this.container = container;
        items = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return container.entries.size();
    }

    @Override
    public Object getItem(int i) {
        return container.entries.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextViewHolder ni;
        // Throws ClassCastException if the list holds anything other than NameHolder at this
        // index.
        NameHolder nameHolderBeen = (NameHolder) items.get(i);
        // A new row is inflated only when no recycled view is passed in. Its TextView is cached in
        // a holder kept as the view's tag, so later binds skip findViewById.
        if (view == null) {
            view = ((LayoutInflater) context.getSystemService(StringCipher.decrypt(""))).inflate(R.layout.pomenu_item, null);
            ni = new TextViewHolder();
            view.setTag(ni);
            ni.textView = (TextView) view.findViewById(R.id.textView);
        } else {
            ni = (TextViewHolder) view.getTag();
        }
        ni.textView.setText(nameHolderBeen.getName());
        return view;
    }
}
