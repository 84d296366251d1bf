package com.evlavio.booster.myapp.clean.inside.junk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver whose constructor and onReceive both do nothing, so any delivered intent is
 * ignored.
 */
public class JunkReceiver extends BroadcastReceiver {

    public JunkReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
