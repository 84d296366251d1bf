/*
 * Owns the single overlay view added through WindowManager. refresh adds the view when the
 * floating-window setting is on and overlay permission is held, and removes it otherwise. show
 * ignores the setting but first sends the user to the overlay permission screen when needed. A
 * non-null floatingView is the shown state, and adding or removing is a no-op when that state
 * already holds.
 */
package max.suports.gootoo.clean.floatingwindow.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evlavio.booster.myapp.clean.R;

import org.jaldebex.utility.clean.support.AppSettings;

/**
 * 悬浮窗：开关打开时通过 WindowManager 加上，关闭或释放时移除
 */
public class FloatingWindowController {
    private static FloatingWindowController instance;

    /**
     * Kept from the add so removal uses the same manager that holds the view.
     */
    private WindowManager windowManager;
    private View floatingView;

    private FloatingWindowController() {
    }

    public static synchronized FloatingWindowController getInstance() {
        if (instance == null) {
            instance = new FloatingWindowController();
        }
        return instance;
    }

    public void start(Context context) {
        show(context);
    }

    public void show(Context context) {
        // From Android 6.0 an overlay needs the user's grant; without it the settings screen opens
        // and nothing is added on this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.fromParts("package", context.getPackageName(), null));
            // Needed because the given context may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        addWindow(context);
    }

    public boolean isEnabled(Context context) {
        // Below API 23 no runtime grant is checked, so only the setting matters there.
        return AppSettings.isFloatingWindowOn(context)
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context));
    }

    public void refresh(Context context) {
        if (isEnabled(context)) {
            addWindow(context);
        } else {
            removeWindow();
        }
    }

    public void release() {
        removeWindow();
    }

    public boolean isShowing() {
        return floatingView != null;
    }

    private void addWindow(Context context) {
        if (floatingView != null) {
            return;
        }
        // The application context keeps the overlay from holding an activity that may be
        // destroyed.
        Context appContext = context.getApplicationContext();
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        ImageView view = new ImageView(appContext);
        view.setImageResource(R.drawable.ic_launcher);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // TYPE_PHONE cannot be used for overlays from Android 8.0, so APPLICATION_OVERLAY is
        // chosen there.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // The window never takes focus and passes touches outside its bounds to the windows below.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        windowManager.addView(view, params);
        // Assigned only after addView returns, so a failed add leaves the state unshown.
        floatingView = view;
    }

    private void removeWindow() {
        if (floatingView == null) {
            return;
        }
        windowManager.removeView(floatingView);
        floatingView = null;
    }
}
