/*
 * Specializes the shared finish screen with the junk-clean title and a fixed finish type code of
 * 4.
 */
package com.evlavio.booster.myapp.clean.inside.junk;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.main.FinishActivity;

public class CleanFinishActivity extends FinishActivity {

    @Override
    public int getTitleRes() {
        return R.string.junk_clean;
    }

    @Override
    public int getFinishType() {
        return 4;
    }
}
