/*
 * Runnable hiding the assigned JunkCleanActivity's result box; assign activity before running.
 */
package com.evlavio.booster.myapp.clean.inside.junk;

import android.view.View;

class ResultBoxHider implements Runnable {
    JunkCleanActivity activity;

    @Override
    public void run() {
        this.activity.resultBox.setVisibility(View.GONE);
    }
}
