/*
 * Feeds an expandable list from two AppInfo lists: group 0 reads the locked-apps list and any
 * other position reads the system-apps list. Child rows are recycled through an AppViewHolder kept
 * as the view tag. Group headers show a title and a "selected of total" count, where selected
 * means entries whose locked flag is set. The adapter keeps references to the lists it is given
 * rather than copies.
 */
package max.suports.gootoo.clean.applock;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.StringCipher;

import java.util.Iterator;
import java.util.List;

public class AppLockAdapter extends BaseExpandableListAdapter {
    private List<AppInfo> lockApps;
    private Context context;
    private List<AppInfo> systemApps;

    /**
     * Both lists must be non-null, since size() is called here and the group methods call size()
     * and iterator() on either list.
     */
    public AppLockAdapter(Context context, List<AppInfo> lockApps, List<AppInfo> systemApps) {
        this.context = context;
        this.lockApps = lockApps;
        this.systemApps = systemApps;
        Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + systemApps.size());
    }

    /**
     * getGroup returns the whole list, so childPosition indexes straight into it and must be below
     * getChildrenCount for that group.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return ((List)this.getGroup(groupPosition)).get(childPosition);
    }

    /**
     * Every row reports id 0, which fits hasStableIds returning false.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return 0L;
    }

    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        AppViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered, and its three views are looked
        // up once and cached in the holder.
        if (convertView == null) {
        	convertView = LayoutInflater.from(context).inflate(R.layout.view_item_app_lock, null);
        	viewHolder = new AppViewHolder(this);
        	viewHolder.iconView = (ImageView) convertView.findViewById(R.id.app_icon);
        	viewHolder.nameView = (TextView) convertView.findViewById(R.id.app_name);
        	viewHolder.stateView = (ImageView) convertView.findViewById(R.id.app_state);
        	convertView.setTag(viewHolder);
        } else {
        	viewHolder = (AppViewHolder) convertView.getTag();
        }
        final AppInfo app = (AppInfo) getChild(groupPosition, childPosition);
        viewHolder.iconView.setImageDrawable(app.icon);
        viewHolder.nameView.setText(app.appName);
        // Locked state is shown through the icon's selected state rather than by swapping images.
        viewHolder.stateView.setSelected(app.locked);

        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        return groupPosition == 0 ? this.lockApps.size() : this.systemApps.size();
    }

    public Object getGroup(int groupPosition) {
        return groupPosition == 0 ? this.lockApps : this.systemApps;
    }

    /**
     * Only one group is reported, so the list asks only for group 0, the locked-apps list.
     */
    public int getGroupCount() {
        return 1;
    }

    public long getGroupId(int groupPosition) {
        return 0L;
    }

    public String getGroupTitle(int groupPosition) {
        return groupPosition == 0 ? this.context.getString(R.string.the_lock_apps) : this.context.getString(R.string.system_app);
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_group_applocker_list, null);
            holder = new GroupHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_childcount);
            // The lock checkbox is hidden once at inflation, and recycled headers keep it hidden
            // because nothing shows it again.
            convertView.findViewById(R.id.cb_lock).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        holder.titleView.setText(this.getGroupTitle(groupPosition));
        // For example, with 3 of 10 entries locked, the string is formatted with 3 and then 10.
        holder.countView.setText(this.context.getString(R.string.the_app_selected_count, this.countSelected(groupPosition), this.getChildrenCount(groupPosition)));
        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Counts entries with locked set. An empty list gives 0.
     */
    public long countSelected(int groupPosition) {
        long count = 0L;
        List apps = (List) getGroup(groupPosition);
        AppInfo app;
        for (Iterator iterator = apps.iterator(); iterator.hasNext(); ) {
            app = (AppInfo) iterator.next();
            if (app.locked) {
                ++count;
            }
        }
        return count;
    }

    class GroupHolder {
        TextView countView;
        TextView titleView;
    }
}
