/*
 * Shows scan results as an expandable sticky-header list, one header per JunkMergeContainer, and
 * runs the clean animation. setJunkData must come before onCreateView, because the adapter is
 * built from junkList there. requestClean posts a JunkCleanRequestEvent, which reaches this
 * fragment only while it is registered, between onResume and onPause. The handler scrolls to the
 * first checked item and disables the list. On a later UI pass it posts every checked item and the
 * collected package names, then swaps to a second list of the chosen items. That list loses one
 * row every 200 ms and ends with JunkCleanActivity.postCleanFinish(false).
 */
package com.evlavio.booster.myapp.clean.inside.junk;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.common.util.AppUtils;
import com.evlavio.booster.myapp.clean.inside.junk.bean.JunkCountedItem;
import com.evlavio.booster.myapp.clean.inside.junk.model.BaseJunk;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkCleanRequestEvent;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkHolder;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkItem;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkMergeContainer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class JCResultFragment extends Fragment {

    public ArrayList<BaseJunk> junkList;
    /**
     * Static, so it outlives fragment instances. It holds five entries, one per group, and is
     * replaced by the adapter's groupChecked array reference whenever a clean starts.
     */
    public static boolean[] selectedStates = new boolean[5];

    private ExpandableStickyListHeadersListView listView;
    private JunkAdapter adapter;
    private ListView selectedListView;
    private String title;

    /**
     * Collects the package names of checked items during collection; the whole list is then posted
     * once as a single event.
     */
    private ArrayList<String> selectedNames = new ArrayList<>();

    static {
        // Every group starts unchecked until a clean copies the adapter's state in.
        selectedStates[0] = false;
        selectedStates[1] = false;
        selectedStates[2] = false;
        selectedStates[3] = false;
        selectedStates[4] = false;
    }

    /**
     * Walks the groups in order, assuming the adapter's flat positions list group 0's children
     * first, then group 1's, and so on. With group sizes 3 and 2, child 1 of group 1 is flat
     * position 4. It stops at the first checked item; a null from isChecked counts as unchecked,
     * and if nothing is checked the list does not move.
     */
    public void scrollToFirstSelected() {
        int itemIndex = 0;
        for (int groupIndex=0; groupIndex<junkList.size(); groupIndex++) {
            // Every element of junkList is cast to JunkMergeContainer, so the list must contain
            // only containers.
            JunkMergeContainer container = (JunkMergeContainer) junkList.get(groupIndex);
            for (int childIndex=0; childIndex<container.items.size(); childIndex++) {
                JunkItem junkItem = (JunkItem) ((BaseJunk) adapter.getItem(itemIndex + childIndex)).getData();
                Boolean checked = adapter.isChecked(junkItem);
                if (checked!=null && checked.booleanValue()==true) {
                    listView.setSelection(itemIndex + childIndex);
                    return;
                }
            }
            itemIndex += container.items.size();
        }
    }

    /**
     * Keeps the caller's list itself, so later changes to it show up in the adapter created in
     * onCreateView.
     */
    public void setJunkData(ArrayList<BaseJunk> junkItems, String title) {
        this.junkList = junkItems;
        this.title = title;
    }

    public void requestClean(){
        EventBus.getDefault().post(new JunkCleanRequestEvent());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getPackageManager();
        View view = inflater.inflate(R.layout.fragment_junk_scan_result, container, false);

        listView = (ExpandableStickyListHeadersListView) view.findViewById(R.id.list);
        // The adapter is created even if the layout lacks the list, so the event handler's adapter
        // calls still have a target.
        adapter = new JunkAdapter(getActivity(), junkList);
        if (listView != null) {
            listView.setAdapter(adapter);
            listView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
                @Override
                public void onHeaderClick(StickyListHeadersListView parent, View view, int position, long id, boolean currentlySticky) {
                    // Clicking a header toggles its group between collapsed and expanded.
                    if (!listView.isHeaderCollapsed(id)) {
                        listView.collapse(id);
                    } else {
                        listView.expand(id);
                    }
                }
            });
        }

        selectedListView = (ListView) view.findViewById(R.id.list_selected);
        return view;
    }

    /**
     * With the default posting mode this runs on whichever thread posted the event.
     */
    @Subscribe
    public void onEventAsync(final JunkCleanRequestEvent event) {

        // Scroll to the first checked item
        scrollToFirstSelected();
        // Disabling the list blocks check changes while the selection is being read.
        listView.setEnabled(false);

        // The collection step runs later from the view's message queue on the UI thread, after the
        // scroll request has been queued.
        listView.post(new Runnable() {

            private void collectSelected() {

                final List<JunkCountedItem> junkList = new ArrayList<>();

                int itemIndex = 0;
                for (int groupIndex=0; groupIndex<JCResultFragment.this.junkList.size(); groupIndex++) {
                    JunkMergeContainer container = (JunkMergeContainer) JCResultFragment.this.junkList.get(groupIndex);
                    for (int childIndex=0; childIndex<container.items.size(); childIndex++) {
                        // The index is bumped before use, so itemIndex - 1 is the flat adapter
                        // position. It is stored in JunkCountedItem so the selected adapter can
                        // look up the header and icon later.
                        itemIndex++;
                        BaseJunk junk = (BaseJunk) adapter.getItem(itemIndex - 1);
                        JunkItem junkItem = (JunkItem) junk.getData();
                        if (adapter.isChecked(junkItem)) {

                            JunkHolder holder = new JunkHolder();
                            holder.setType(1);
                            holder.setJunk(junk);
                            // Each checked item goes out separately as a JunkHolder of type 1,
                            // before the name list is posted.
                            EventBus.getDefault().post(holder);

                            if (junkItem != null) {
                                selectedNames.add(junkItem.packageName);
                            }
                            junkList.add(new JunkCountedItem(junk, itemIndex-1));
                        }
                    }
                }
                EventBus.getDefault().post(selectedNames);

                // The full list is hidden so that only the shrinking selected list stays on
                // screen.
                listView.setVisibility(View.GONE);

                // Show selected adapter
                final JunkSelectedAdapter selectedAdapter = new JunkSelectedAdapter(adapter, getActivity());
                selectedAdapter.setItems(junkList);
                selectedListView.setAdapter(selectedAdapter);

                // Hide selected items
                final Handler handler = new Handler();
                // Removes the top row every 200 ms until the list is empty, then reports the clean
                // as finished. With 3 items, removals happen at 200, 400 and 600 ms, and the
                // finish call comes at 800 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (selectedAdapter.getItems().size() > 0) {
                            selectedAdapter.getItems().remove(0);
                            selectedAdapter.notifyDataSetChanged();
                            handler.postDelayed(this, 200);
                        }
                        else {
                            JunkCleanActivity.postCleanFinish(false);
                        }
                    }
                }, 200);

                Activity activity = getActivity();
                // Only a JunkCleanActivity host gets the cleaning view, timed at (n+2)*200 ms. For
                // 3 items that is 1000 ms, 200 ms past the finish call.
                if (activity!=null && activity instanceof JunkCleanActivity) {
                    ((JunkCleanActivity) activity).showCleaningView((junkList.size()+2)*200);
                }
            }

            @Override
            public void run() {
                // Shares the adapter's array rather than copying it, so later changes in the
                // adapter show up in selectedStates.
                selectedStates = adapter.groupChecked;
                Activity activity = getActivity();
                // The clean time is saved only while the fragment is still attached to an
                // activity.
                if (activity != null)
                    AppUtils.saveJunkCleanTime(activity, System.currentTimeMillis());
                collectSelected();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

}
