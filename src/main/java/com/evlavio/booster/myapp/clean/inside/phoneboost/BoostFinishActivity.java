/*
 * Sets up the shared finish screen for the memory boost flow by giving FinishActivity the memory
 * title string and finish type 3.
 */
package com.evlavio.booster.myapp.clean.inside.phoneboost;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.main.FinishActivity;

public class BoostFinishActivity extends FinishActivity {
    @Override
    public int getTitleRes() {
        return R.string.memory_text;
    }

    @Override
    public int getFinishType() {
        return 3;
    }
}
