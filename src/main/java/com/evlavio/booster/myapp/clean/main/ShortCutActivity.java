/*
 * Fills in the hooks of DeClUnLockCleanActivity for the shortcut entry: itself as the tracked
 * activity, the shortcut clean event key, QuickFinishActivity's simple name as the target, and
 * clean type 6.
 */
package com.evlavio.booster.myapp.clean.main;

import com.evlavio.booster.myapp.clean.common.CommonKeys;
import com.evlavio.booster.myapp.clean.common.QuickFinishActivity;
import com.evlavio.booster.myapp.clean.common.TrackedActivity;

import max.suports.gootoo.clean.unlock.DeClUnLockCleanActivity;

public class ShortCutActivity extends DeClUnLockCleanActivity {

    private static final String logTag = ShortCutActivity.class.getSimpleName();

    @Override
    protected TrackedActivity getBaseActivity() {
        return ShortCutActivity.this;
    }

    @Override
    protected String getEventKey() {
        return CommonKeys.EVENT_SHORTCUT_CLEAN;
    }

    @Override
    protected String getTargetActivityName() {
        // Returns the simple class name, not the fully qualified name.
        return QuickFinishActivity.class.getSimpleName();
    }

    @Override
    protected int getCleanType() {
        return 6;
    }
}
