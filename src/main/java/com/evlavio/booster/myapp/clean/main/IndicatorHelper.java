package com.evlavio.booster.myapp.clean.main;

import android.content.Context;
import android.view.View;

import com.evlavio.booster.myapp.clean.common.util.CleanScheduler;
import com.evlavio.booster.myapp.clean.main.myview.TipsDialog;

import max.suports.gootoo.clean.floatingwindow.controller.FloatingWindowController;

import org.jaldebex.utility.clean.support.AppSettings;
import org.jaldebex.utility.clean.utils.ScheduleConfig;

public class IndicatorHelper {
    public static void refreshIndicators(Context context, TipsDialog tipsDialog, View first, View second) {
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

        if (CleanScheduler.shouldBoostMemory(context)) {
            setFirstVisible(true, first);
        } else {
            setFirstVisible(false, first);
        }

        if (CleanScheduler.shouldCleanJunk(context)) {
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
