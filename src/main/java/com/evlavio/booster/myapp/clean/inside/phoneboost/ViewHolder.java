/*
 * Caches the views of one process row so TaskListAdapter can rebind a recycled row without looking
 * its views up again.
 */
package com.evlavio.booster.myapp.clean.inside.phoneboost;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder{

    final TaskListAdapter adapter;
    TextView checkView;
    View checkLayout;
    TextView nameView;
    TextView memView;
    ImageView iconView;
    View frontView;

    ViewHolder(TaskListAdapter adapter)
    {
        this.adapter = adapter;
    }
}
