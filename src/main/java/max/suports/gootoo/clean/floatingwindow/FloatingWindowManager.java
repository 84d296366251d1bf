/*
 * Singleton whose creation syncs the floating window with its setting. destroy removes the window
 * and clears the instance, so the next getInstance syncs again.
 */
package max.suports.gootoo.clean.floatingwindow;

import android.content.Context;

import max.suports.gootoo.clean.floatingwindow.controller.FloatingWindowController;

/**
 * 随常驻服务保持悬浮窗
 */
public class FloatingWindowManager {
    private static FloatingWindowManager instance;

    private FloatingWindowManager(Context context) {
        FloatingWindowController.getInstance().refresh(context);
    }

    public static synchronized FloatingWindowManager getInstance(Context context) {
        if (instance == null) {
            instance = new FloatingWindowManager(context);
        }
        return instance;
    }

    public void destroy() {
        FloatingWindowController.getInstance().release();
        instance = null;
    }
}
