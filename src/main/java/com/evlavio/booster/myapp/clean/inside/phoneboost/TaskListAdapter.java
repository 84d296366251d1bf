/*
 * Shows running processes as checkable rows on the boost screen and keeps each row's selection in
 * the RunningProcessBean itself. Tapping a row's check area flips the bean's checked flag. It then
 * posts a LabelCount event on select or a TextValue event on deselect through the default
 * EventBus, redraws the list and asks PhoneBoostActivity to recompute the selected size. getView
 * also records the last view bound to each bean in viewMap, which getViewAt reads back by
 * position.
 */
package com.evlavio.booster.myapp.clean.inside.phoneboost;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.event.LabelCount;
import com.evlavio.booster.myapp.clean.common.event.TextValue;
import com.evlavio.booster.myapp.clean.common.bean.RunningProcessBean;
import com.evlavio.booster.myapp.clean.common.util.SizeFormatter;

import java.util.List;

public class TaskListAdapter extends BaseAdapter {


    final PhoneBoostActivity activity;

    /**
     * Maps each bean to the row view that last displayed it. Because rows are recycled, an older
     * entry can still point to a view that now shows another bean.
     */
    ArrayMap<RunningProcessBean, View> viewMap;

    private List processes;

    private final Context context;



    /**
     * A new instance is made on each bind. It reads the bean from the clicked view's tag, so that
     * tag must be set before a click arrives.
     */
    final class CheckClickListener implements View.OnClickListener
    {

        final TaskListAdapter adapter;

        @Override
        public final void onClick(View v)
        {
            RunningProcessBean processBean = (RunningProcessBean)v.getTag();
            boolean flag;
            if(!processBean.checked)
                flag = true;
            else
                flag = false;
            processBean.checked = flag;
            if(processBean.checked)
            {
                // Selecting and deselecting post different event classes, so subscribers can tell
                // the two apart by type.
                EventBus.getDefault().post(new LabelCount(processBean.getTitle()));
            } else
            {
                TextValue textValue = new TextValue(processBean.getTitle());
                EventBus.getDefault().post(textValue);
            }
            // Redrawing updates the check icon and text colors. The activity then recomputes its
            // selected-size total from the new flags.
            adapter.notifyDataSetChanged();
            adapter.activity.updateSelectedSize();
        }

        CheckClickListener(TaskListAdapter adapter)
        {
            this.adapter = adapter;
        }
    }


    public TaskListAdapter(PhoneBoostActivity activity, Context context, List processes) {
        viewMap = new ArrayMap();
        this.activity = activity;
        this.context = context;
        this.processes = processes;
    }

    public RunningProcessBean getProcessAt(int i) {
        // Returns null when no list was given, but a bad index on an existing list still throws
        // IndexOutOfBoundsException.
        return processes == null ? null : (RunningProcessBean) processes.get(i);
    }

    public View getViewAt(int i) {
        // Gives null if the bean at this position has not been bound to a view yet.
        return viewMap.get(getProcessAt(i));
    }

    @Override
    public int getCount() {
        return processes == null ? 0 : processes.size();
    }

    @Override
    public Object getItem(int i) {
        return getProcessAt(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder holder;
        if (view == null) {
            // Passing the parent with attach set to false applies its layout params without adding
            // the row to it, which an adapter must not do.
            view = ((LayoutInflater) context.getSystemService(StringCipher.decrypt(""))).inflate(R.layout.task_list_item_layout, viewgroup, false);
            holder = new ViewHolder(this);
            holder.iconView = (ImageView) view.findViewById(R.id.process_icon);
            holder.checkView = (TextView) view.findViewById(R.id.item_cb);
            holder.nameView = (TextView) view.findViewById(R.id.tv_processname);
            holder.memView = (TextView) view.findViewById(R.id.tv_mem);
            holder.frontView = view.findViewById(R.id.front);
            holder.checkLayout = view.findViewById(R.id.check_layout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        RunningProcessBean info = getProcessAt(i);
        holder.checkLayout.setTag(info);
        // The listener finds its bean through the tag set just above, so a recycled row always
        // toggles the bean it currently shows.
        holder.checkLayout.setOnClickListener(new CheckClickListener(this));
        holder.checkView.setBackgroundResource(info.checked ? R.drawable.checked : R.drawable.unchecked);
        // Checked rows use the gray text color; unchecked rows use the bean's own color.
        if (info.checked) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.textgraycolor));
            holder.memView.setTextColor(context.getResources().getColor(R.color.textgraycolor));
        } else {
            holder.nameView.setTextColor(info.getTextColor());
            holder.memView.setTextColor(info.getTextColor());
        }
        // Beans marked for kill show a fixed clipboard string and icon and the formatted length of
        // their details text. Other beans show their package name and label.
        if (info.markedForKill) {
            holder.nameView.setText(R.string.the_clipboard);
            holder.memView.setText(SizeFormatter.formatSizeWithUnit(info.details.length()));
        } else {
            holder.nameView.setText(info.getPackageName());
            holder.memView.setText(info.getLabel());
        }
        if (info.markedForKill) {
            holder.iconView.setImageResource(R.drawable.clipboard);
        } else {
            holder.iconView.setImageDrawable(activity.loadAppIcon(info.title));
        }

        viewMap.put(info, view);
        // Also stores the bean under a separate resource-id key, leaving the plain tag slot for
        // the ViewHolder.
        view.setTag(R.string.abc_action_bar_home_description, info);

        return view;
    }

}
