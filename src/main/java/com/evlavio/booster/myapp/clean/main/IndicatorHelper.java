package com.evlavio.booster.myapp.clean.main;

import android.content.Context;
import android.view.View;

import com.evlavio.booster.myapp.clean.common.util.CleanScheduler;
import com.evlavio.booster.myapp.clean.main.myview.TipsDialog;

import max.suports.gootoo.clean.floatingwindow.controller.FloatingWindowController;

import org.jaldebex.utility.clean.support.AppSettings;
import org.jaldebex.utility.clean.utils.ScheduleConfig;

public class IndicatorHelper {
    public static void refreshIndicators(Context context, TipsDialog tipsDialog, View boostTip, View cleanTip) {
        ScheduleConfig firstStatus = new ScheduleConfig(AppSettings.getFirstSchedule(context));
        ScheduleConfig secondStatus = new ScheduleConfig(AppSettings.getSecondSchedule(context));

        if ((tipsDialog != null && tipsDialog.isShowing())) {
            if (firstStatus.startHour == 1 || secondStatus.startHour == 1) {
                FloatingWindowController.getInstance().refresh(context);
            } else if (firstStatus.startHour == 2 || secondStatus.startHour == 2) {
                if(AppSettings.canShowFloatingWindow(context))
                    FloatingWindowController.getInstance().refresh(context);
            }
        }

        if (CleanScheduler.shouldCleanFreeSpace(context)) {
            setBoostTipVisible(true, boostTip);
        } else {
            setBoostTipVisible(false, boostTip);
        }

        if (CleanScheduler.shouldCleanMemory(context)) {
            setCleanTipVisible(true, cleanTip);
        } else {
            setCleanTipVisible(false, cleanTip);
        }
    }

    private static void setBoostTipVisible(boolean visible, View boostTip) {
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
