/*
 * Reports whether the floating window is on screen; the context argument is unused.
 */
package max.suports.gootoo.clean.floatingwindow;

import android.content.Context;

import max.suports.gootoo.clean.floatingwindow.controller.FloatingWindowController;

public class FloatingWindowGuard {

    public static boolean shouldBlock(Context context) {
        return FloatingWindowController.getInstance().isShowing();
    }
}
