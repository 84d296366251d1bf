/*
 * Broadcast receiver whose lasting effect is to start CleanerSupportService. The eleven empty
 * static subclasses inherit that behaviour, so one handler can be declared under eleven distinct
 * receiver class names.
 */
package com.evlavio.booster.myapp.clean.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SupportReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent paramIntent) {
        try {
            Log.e("Turbo Booster", "chat" + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.e("Turbo Booster", "chat" + Math.random());
        }
        // If the service is already running, this only delivers another onStartCommand, which
        // refreshes the notifier and app lock.
        context.startService(new Intent(context, CleanerSupportService.class));
    }

    public static class EBR11 extends SupportReceiver { }

    public static class EBR10 extends SupportReceiver { }

    public static class EBR9 extends SupportReceiver { }

    public static class EBR8 extends SupportReceiver { }

    public static class EBR7 extends SupportReceiver { }

    public static class EBR6 extends SupportReceiver { }

    public static class EBR5 extends SupportReceiver { }

    public static class EBR4 extends SupportReceiver { }

    public static class EBR3 extends SupportReceiver { }

    public static class EBR2 extends SupportReceiver { }

    public static class EBR1 extends SupportReceiver { }
}
