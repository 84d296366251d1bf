/*
 * Finish-screen variant that gives FinishActivity the boost-finish title and finish type 6.
 */
package com.evlavio.booster.myapp.clean.common;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.main.FinishActivity;

public class QuickFinishActivity extends FinishActivity {

    @Override
    public int getTitleRes() {
        return R.string.boost_finish_clean;
    }

    @Override
    public int getFinishType() {
        return 6;
    }
}
