/*
 * Thin static wrappers over the floating window controller: one reports whether the window is
 * shown, the other re-syncs it with the setting.
 */
package max.suports.gootoo.clean.floatingwindow;

import android.content.Context;

import max.suports.gootoo.clean.floatingwindow.controller.FloatingWindowController;

public class LockStateUtils {

    public static boolean isActive(Context context) {
        return FloatingWindowController.getInstance().isShowing();
    }

    public static void syncLockPreference(Context context) {
        FloatingWindowController.getInstance().refresh(context);
    }
}
