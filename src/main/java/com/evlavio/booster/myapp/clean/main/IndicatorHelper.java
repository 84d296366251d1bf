/*
 * Updates home-screen hints: while a tips dialog is showing it may refresh the floating window,
 * based on two stored schedule settings, and it then shows or hides the boost and clean tip views
 * according to CleanScheduler checks. All methods are static and keep no state, so each call
 * rereads the settings.
 */
package com.evlavio.booster.myapp.clean.main;

import android.content.Context;
import android.view.View;

import com.evlavio.booster.myapp.clean.common.util.CleanScheduler;
import com.evlavio.booster.myapp.clean.main.myview.TipsDialog;

import max.suports.gootoo.clean.floatingwindow.controller.FloatingWindowController;

import org.jaldebex.utility.clean.support.AppSettings;
import org.jaldebex.utility.clean.utils.SwitchConfig;

public class IndicatorHelper {
    /**
     * Mode 1 on either schedule refreshes the floating window unconditionally. Mode 2 refreshes
     * only when AppSettings allows the window. Any other mode, or a null or hidden dialog, skips
     * the refresh. Mode 1 is tested first, so one schedule at 1 and the other at 2 never reaches
     * the permission check.
     */
    public static void refreshIndicators(Context context, TipsDialog tipsDialog, View boostTip, View cleanTip) {
        SwitchConfig firstStatus = new SwitchConfig(AppSettings.getFirstSchedule(context));
        SwitchConfig secondStatus = new SwitchConfig(AppSettings.getSecondSchedule(context));

        if ((tipsDialog != null && tipsDialog.isShowing())) {
            if (firstStatus.mode == 1 || secondStatus.mode == 1) {
                FloatingWindowController.getInstance().refresh(context);
            } else if (firstStatus.mode == 2 || secondStatus.mode == 2) {
                if(AppSettings.canShowFloatingWindow(context))
                    FloatingWindowController.getInstance().refresh(context);
            }
        }

        // Hidden tips use GONE rather than INVISIBLE, so they take no layout space.
        if (CleanScheduler.shouldBoostMemory(context)) {
            setBoostTipVisible(true, boostTip);
        } else {
            setBoostTipVisible(false, boostTip);
        }

        if (CleanScheduler.shouldCleanJunk(context)) {
            setCleanTipVisible(true, cleanTip);
        } else {
            setCleanTipVisible(false, cleanTip);
        }
    }

    private static void setBoostTipVisible(boolean visible, View boostTip) {
        // A null view is ignored, so a caller may pass only one of the two tips.
        if (boostTip != null) {
            boostTip.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private static void setCleanTipVisible(boolean visible, View cleanTip) {
        if (cleanTip != null) {
            cleanTip.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
