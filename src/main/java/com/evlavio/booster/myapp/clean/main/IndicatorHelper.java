package com.evlavio.booster.myapp.clean.main;

import android.content.Context;
import android.view.View;

import com.evlavio.booster.myapp.clean.common.util.CleanScheduler;
import com.evlavio.booster.myapp.clean.main.myview.TipsDialog;

import max.suports.gootoo.clean.floatingwindow.controller.FloatingWindowController;

import org.jaldebex.utility.clean.support.AppSettings;
import org.jaldebex.utility.clean.utils.SwitchConfig;

public class IndicatorHelper {
    public static void refreshIndicators(Context context, TipsDialog tipsDialog, View first, View second) {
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

        if (CleanScheduler.shouldCleanFreeSpace(context)) {
            setFirstVisible(true, first);
        } else {
            setFirstVisible(false, first);
        }

        if (CleanScheduler.shouldCleanMemory(context)) {
            setSecondVisible(true, second);
        } else {
            setSecondVisible(false, second);
        }
    }

    private static void setFirstVisible(boolean visible, View first) {
        if (first != null) {
            first.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private static void setSecondVisible(boolean visible, View second) {
        if (second != null) {
            second.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
