package com.evlavio.booster.myapp.clean.inside.junk;

class ResultBoxHider implements Runnable {
    JunkCleanActivity activity;

    @Override
    public void run() {
        this.activity.resultBox.setVisibility(8);
    }
}
