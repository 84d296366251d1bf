/*
 * Shows five running size labels while a scan is in progress. setJunkItems shares the scan's list
 * of containers, and postScanEvent posts a JunkSizesChangedEvent. While the fragment is
 * registered, from onResume to onStop, it answers on the main thread by refreshing each label from
 * the container at the same index. The label at index i therefore always reads container i.
 */
package com.evlavio.booster.myapp.clean.inside.junk;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.common.util.JunkSizeText;
import com.evlavio.booster.myapp.clean.inside.junk.model.BaseJunk;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkMergeContainer;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkSizesChangedEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JCScanFragment extends Fragment {

    private ArrayList<BaseJunk> junkItems;

    private View rootView;
    /**
     * Slot order is fixed by bindSizeViews: cache, spare APK, residual files, ad files, then
     * memory-boost cache.
     */
    private TextView[] sizeViews = new TextView[5];

    private View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Static and package-private, so the scan handler can trigger a refresh without holding this
     * fragment; with no registered subscriber, no label changes.
     */
    static void postScanEvent() {
        EventBus.getDefault().post(new JunkSizesChangedEvent());
    }

    private void bindSizeViews() {
        sizeViews[0] = (TextView) findView(R.id.cache_size);
        sizeViews[1] = (TextView) findView(R.id.spare_apk_size);
        sizeViews[2] = (TextView) findView(R.id.residual_files_size);
        sizeViews[3] = (TextView) findView(R.id.ad_files_size);
        sizeViews[4] = (TextView) findView(R.id.mem_boost_cache_size);
    }

    public void setJunkItems(ArrayList<BaseJunk> junkItems) {
        this.junkItems = junkItems;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Retaining the instance across configuration changes keeps the junkItems reference set
        // earlier.
        setRetainInstance(true);

        rootView = inflater.inflate(R.layout.fragment_junk_scan, container, false);
        bindSizeViews();

        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JunkSizesChangedEvent event) {
        if (junkItems != null) {
            for (int i=0; i<sizeViews.length; i++) {
                final TextView sizeView = sizeViews[i];
                // With fewer containers than labels, updating stops at the first missing one; for
                // example, 3 containers update labels 0 to 2 only.
                if (junkItems.size() <= i)
                    return;
                final JunkMergeContainer container = (JunkMergeContainer) junkItems.get(i);
                sizeView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each label is handed its container and its own current text when the
                        // posted runnable runs.
                        sizeView.setText(JunkSizeText.getSizeText(container, sizeView.getText().toString(), getActivity()));
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering happens in onStop rather than onPause, so a paused but visible fragment
        // still refreshes.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
