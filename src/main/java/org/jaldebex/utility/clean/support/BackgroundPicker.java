/*
 * Returns one of six background drawables, bg_0 to bg_5, chosen uniformly at random on each call.
 */
package org.jaldebex.utility.clean.support;

import com.evlavio.booster.myapp.clean.R;

import java.util.Random;

public class BackgroundPicker {

    public static int randomBackground() {
        int res = R.drawable.bg_0;
        Random random = new Random();
        // nextInt(6) yields 0 to 5, so every value hits a case and the initial bg_0 is replaced
        // only by the matching case.
        int key = random.nextInt(6);
        switch (key) {
            case 0:
                res = R.drawable.bg_0;
                break;
            case 1:
                res = R.drawable.bg_1;
                break;
            case 2:
                res = R.drawable.bg_2;
                break;
            case 3:
                res = R.drawable.bg_3;
                break;
            case 4:
                res = R.drawable.bg_4;
                break;
            case 5:
                res = R.drawable.bg_5;
                break;
        }
        return res;
    }
}
