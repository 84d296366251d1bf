/*
 * Value holding a target activity class and two booleans, set once in the constructor and only
 * read back through getters; nothing here acts on them.
 */
package com.evlavio.booster.myapp.clean.inside.junk;

import android.app.Activity;

public class JunkNavigation {

    private Class<? extends Activity> targetActivity;
    private boolean finishOnBack = false;
    private boolean showResult = false;

    public JunkNavigation(Class<? extends Activity> targetActivity,
                          boolean finishOnBack, boolean showResult) {
        this.targetActivity = targetActivity;
        this.finishOnBack = finishOnBack;
        this.showResult = showResult;
    }

    public Class<? extends Activity> getTargetActivity() {
        return this.targetActivity;
    }

    public boolean isFinishOnBack() {
        return this.finishOnBack;
    }

    public boolean isShowResult() {
        return this.showResult;
    }
}
