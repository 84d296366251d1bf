/*
 * Shows a dialog that lists optional features which are offered but still switched off, lets the
 * user tick or expand each one, and switches on the ticked ones when the apply button is pressed.
 * display() rebuilds the item list from FeatureFlags and AppSettings and then calls show(), which
 * opens the window only if at least one item exists and then sets its width to the screen width
 * less 40dp. The nested adapter owns the item list: buildItems fills it, getView renders it, the
 * checkbox clicks change it and applyChanges reads it back by type code. Every cancel or dismiss
 * path clears that list, so items never carry over from one showing to the next.
 */
package com.evlavio.booster.myapp.clean.main.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.event.Toggle;
import com.evlavio.booster.myapp.clean.common.util.AppUtils;
import com.evlavio.booster.myapp.clean.main.FeatureFlags;

import java.util.ArrayList;
import java.util.List;

import max.suports.gootoo.clean.floatingwindow.controller.FloatingWindowController;
import org.jaldebex.utility.clean.support.AppSettings;
import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself as the Dialog's own cancel and dismiss listener; listeners set by callers are
 * kept in fields and called from onCancel and onDismiss.
 */
public class TipsDialog extends Dialog
        implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, View.OnClickListener {

    private TipsAdapter adapter;
    /**
     * Caller's dismiss listener, stored by the overridden setOnDismissListener and called from
     * onDismiss; it may stay null.
     */
    private OnDismissListener dismissListener;
    /**
     * Caller's cancel listener, stored by the overridden setOnCancelListener and called from
     * onCancel; it may stay null.
     */
    private OnCancelListener cancelListener;

    public TipsDialog(Context context, int theme) {
        super(context, theme);

        // Must come before setContentView in initView, because Android accepts a window feature
        // request only before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        initView();
    }

    /**
     * Returns the default display's width when bWidth is true and its height otherwise, in pixels,
     * taken from DisplayMetrics from API 13 on and from the older Display getters below that.
     */
    private int getDisplaySize(boolean bWidth) {
        int nSize = 0;
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            if (bWidth)
                nSize = metrics.widthPixels;
            else
                nSize = metrics.heightPixels;
        } else {
            if (bWidth)
                nSize = display.getWidth();
            else
                nSize = display.getHeight();
        }

        return nSize;
    }

    /**
     * Cached as the row view's tag, so a recycled row skips the findViewById lookups.
     */
    private static class TipsViewHolder {
        CheckBox selectBox;
        TextView titleView;
        ImageView icon;
        CheckBox showBox;
        TextView contentView;
    }

    /**
     * One list row. type is the code applyChanges acts on (1 floating window, 2 shortcut, 3 unlock
     * clean, 4 notification bar, 5 apk clean), selected marks it to be applied, and expanded shows
     * its content text.
     */
    private static class TipsItem {
        int type;
        boolean selected;
        String title;
        int iconResId;
        boolean expanded;
        String content;
    }

    private static class TipsAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * Backing list, handed out by reference through getItems. appendItem and clearItems do not
         * notify the ListView, so callers must call notifyDataSetChanged themselves, as buildItems
         * and clearList do.
         */
        private List<TipsItem> items = new ArrayList<>();

        public TipsAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public List<TipsItem> getItems() {
            return items;
        }

        /**
         * Replaces the row and notifies, so the ListView redraws it with its toggled state.
         */
        void setItem(int position, TipsItem item) {
            items.set(position, item);
            notifyDataSetChanged();
        }

        void appendItem(TipsItem item) {
            items.add(item);
        }

        void clearItems() {
            items.clear();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are simply adapter positions, since rows have no other stable key.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TipsViewHolder viewHolder;
            // A row is inflated and its holder built only when no recycled view is offered; a
            // recycled view brings its holder back through the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_layout_main_tips, parent, false);
                viewHolder = new TipsViewHolder();
                viewHolder.selectBox = (CheckBox)convertView.findViewById(R.id.cb_selected);
                viewHolder.titleView = (TextView)convertView.findViewById(R.id.title);
                viewHolder.icon = (ImageView)convertView.findViewById(R.id.iv_title);
                viewHolder.showBox = (CheckBox)convertView.findViewById(R.id.cb_show);
                viewHolder.contentView = (TextView)convertView.findViewById(R.id.content);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TipsViewHolder)convertView.getTag();
            }

            // Every field is bound again on each call, because a recycled row still shows the
            // state of the row it last displayed.
            final TipsItem item = items.get(position);
            viewHolder.selectBox.setChecked(item.selected);
            viewHolder.titleView.setText(item.title);
            // An icon id of 0 hides the icon with GONE. Of the rows buildItems creates, only the
            // shortcut row passes a nonzero icon.
            if (item.iconResId == 0) {
                viewHolder.icon.setVisibility(View.GONE);
                viewHolder.titleView.setPadding(0, 0, 0, 0);
            } else {
                viewHolder.icon.setVisibility(View.VISIBLE);
                viewHolder.icon.setImageResource(item.iconResId);
                viewHolder.titleView.setPadding(0, 0, 0, 0);
            }
            viewHolder.showBox.setChecked(item.expanded);
            viewHolder.contentView.setText((StringCipher.decrypt(""))+item.content);
            // The content text takes up space only while the row is expanded.
            viewHolder.contentView.setVisibility(item.expanded ? View.VISIBLE : View.GONE);
            // The listeners are replaced on every bind, so each click acts on the item and
            // position bound last.
            viewHolder.selectBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips the toggle if the list has shrunk to this position or below since
                    // binding. For example, after clearList empties it, 0 > 2 is false, so
                    // items.set is never reached with a bad index.
                    if (getCount() > position) {
                        item.selected = !item.selected;
                        setItem(position, item);
                    }
                }
            });
            viewHolder.showBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getCount() > position) {
                        item.expanded = !item.expanded;
                        setItem(position, item);
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Maps resource id 0 to an empty string, so addItem can take 0 when an item has no title or
     * content.
     */
    private String getStringOrEmpty(int nResId) {
        if (nResId == 0) return "";
        else return getContext().getString(nResId);
    }

    /**
     * Resolves the texts now and appends without notifying; buildItems notifies once after all
     * appends.
     */
    private void addItem(int type, boolean selected, int nTitleResId, int nIconId, boolean expanded, int nContentResId) {
        TipsItem item = new TipsItem();
        item.type = type;
        item.selected = selected;
        item.title = getStringOrEmpty(nTitleResId);
        item.iconResId = nIconId;
        item.expanded = expanded;
        item.content = getStringOrEmpty(nContentResId);
        adapter.appendItem(item);
    }

    /**
     * Dip 转 Px
     */
    private int dpToPx(int dipValue) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 5dp at density 1.5 is 7.5,
        // plus 0.5 gives 8.0, so the result is 8 rather than the truncated 7.
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int)(dipValue * scale + 0.5f);
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.layout_main_tips_dialog, null);
        // The cast requires the view with id lv_tips_content in this layout to be a
        // ScrollDisabledListView.
        ScrollDisabledListView listview = (ScrollDisabledListView)contentView.findViewById(R.id.lv_tips_content);

        View headerView = inflater.inflate(R.layout.layout_main_tips_header, null);
        // The header and footer are added as not selectable, so taps on them are not reported as
        // item clicks. They are added before setAdapter, which older Android versions require for
        // header views.
        listview.addHeaderView(headerView, null, false);

        ImageView cancelButton = (ImageView)headerView.findViewById(R.id.bt_cancle);

        View footerView = inflater.inflate(R.layout.layout_main_tips_footer, null);
        listview.addFooterView(footerView, null, false);

        TextView applyButton = (TextView)footerView.findViewById(R.id.bt_apply);

        adapter = new TipsAdapter(getContext());
        listview.setAdapter(adapter);

        cancelButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        setContentView(contentView);

        // super is called directly because the overrides below only store into fields. Storing
        // this there would make onDismiss and onCancel call themselves without end.
        super.setOnDismissListener(this);
        super.setOnCancelListener(this);
    }

    /**
     * 清空列表
     */
    private void clearList() {
        // Does nothing when the list is already empty, so the repeated calls made while one close
        // runs through cancel, onCancel and onDismiss cost nothing after the first.
        if (adapter != null && adapter.getCount() > 0) {
            adapter.clearItems();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 创建条目
     */
    private void buildItems() {
        // Starts from an empty list, so calling display again never duplicates rows.
        clearList();

        // A feature is offered only when its FeatureFlags switch equals 2 and its AppSettings flag
        // is still off. Each one starts ticked and collapsed, and the order of these checks (types
        // 3, 1, 5, 2, 4) is the order on screen.
        if (FeatureFlags.getUnlockCleanSwitch(getContext()) == 2 && !AppSettings.isUnlockCleanOn(getContext())) {
            addItem(3, true,
                    R.string.setting_unlock_title, 0, false, R.string.setting_enable_unlock_desc2);
        }

        if (FeatureFlags.getFloatingWindowSwitch(getContext())  == 2 && !AppSettings.isFloatingWindowOn(getContext())) {
            addItem(1, true,
                    R.string.setting_boostcharge_title, 0, false, R.string.setting_enable_boostcharge_desc2);
        }

        if (FeatureFlags.getApkCleanSwitch(getContext()) == 2 && !AppSettings.isApkCleanOn(getContext())) {
            addItem(5, true,
                    R.string.the_setting_apkclean_title, 0, false, R.string.the_setting_enable_apkclean_desc);
        }

        if (FeatureFlags.getShortcutSwitch(getContext()) == 2 && !AppSettings.isShortcutOn(getContext())) {
            addItem(2, true,
                    R.string.setting_shortcut_title, R.drawable.quickicon, false, R.string.setting_enable_shortcut_desc);
        }

        if (FeatureFlags.getNotificationBarSwitch(getContext()) == 2 && !AppSettings.isNotificationBarOn(getContext())) {
            addItem(4, true,
                    R.string.setting_notification_toggle_title, 0, false, R.string.setting_notification_toggle);
        }

        // A single notify after all appends refreshes the list once.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * 执行操作，比如打开悬浮球，创建快捷方式
     */
    private void applyChanges() {
        // Goes through every item. Each ticked one turns its feature on; unticked items leave
        // their settings as they are.
        if (adapter != null) {
            List<TipsItem> items = adapter.getItems();
            for (TipsItem item : items) {
                int type = item.type;
                boolean selected = item.selected;
                if (type == 1 && selected) {
                    AppSettings.setFloatingWindowOn(getContext(), true);
                    FloatingWindowController.getInstance().start(getContext());
                }

                if (type == 2 && selected) {
                    AppUtils.createShortcutOnce(getContext());
                    AppSettings.setShortcutOn(getContext(), true);
                }

                if (type == 3 && selected) {
                    AppSettings.setUnlockCleanOn(getContext(), true);
                }

                if (type == 4 && selected) {
                    // For the notification bar, a Toggle event with enabled true is posted on the
                    // default EventBus before the setting is stored.
                    Toggle event = new Toggle();
                    event.setEnabled(true);
                    EventBus.getDefault().post(event);
                    AppSettings.setNotificationBarOn(getContext(), true);
                }

                if (type == 5 && selected) {
                    AppSettings.setApkCleanOn(getContext(), true);
                }
            }
        }
    }

    /**
     * 展示对话框，如果没有展示才展示
     * 该方法将先更新条目列表，再显示条目
     */
    public void display() {
        // Rebuilds only when the dialog is not already showing, so an open dialog keeps the user's
        // ticks. If no feature qualifies, the list is empty and show() does nothing.
        if (!isShowing()) {
            buildItems();
            show();
        }
    }

    @Override
    public void cancel() {
        // Clears the list first. Dialog.cancel then calls the cancel listener, which is this
        // dialog, and then dismisses it.
        clearList();
        super.cancel();
    }

    @Override
    public void dismiss() {
        clearList();
        super.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The caller is notified before the list is cleared, so its listener runs before the list
        // is emptied.
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
        clearList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancle:
                // Both buttons end in cancel, so the caller's cancel listener runs after apply as
                // well.
                cancel();
                break;
            case R.id.bt_apply:
                // applyChanges must run before cancel, because cancel clears the list it reads.
                applyChanges();
                cancel();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }

        clearList();
    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void show() {
        // Opens only when there is at least one item. After showing, the width becomes the display
        // width less 40dp: a 1080px display at density 3 gives 1080 − 120 = 960px.
        if (adapter != null && adapter.getCount() > 0) {
            // The animation style is set on the window before it is shown.
            getWindow().setWindowAnimations(R.style.mystyle);
            super.show();

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = getDisplaySize(true) - dpToPx(40);
            getWindow().setAttributes(lp);
        }
    }
}
