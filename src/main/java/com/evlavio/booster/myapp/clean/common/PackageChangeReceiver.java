/*
 * Keeps CleanerLocalService.appLabels in step with package broadcasts. One action removes the
 * package's entry, and another looks up the package's label and stores it. Broadcasts are ignored
 * until service is set and ready.
 */
package com.evlavio.booster.myapp.clean.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.evlavio.booster.myapp.clean.StringCipher;

public class PackageChangeReceiver extends BroadcastReceiver {

    /**
     * Set from outside; while it is null, or the service is not ready, every broadcast is dropped.
     */
    public CleanerLocalService service = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (service != null && service.ready) {
            if (StringCipher.decrypt("").equals(intent.getAction())) {
                // The package name is taken as the second piece after splitting the data string,
                // so the data must contain the separator.
                String packName = intent.getDataString().split(StringCipher.decrypt(""))[1];
                service.appLabels.remove(packName);
            }
            // A separate if rather than else-if, so both action checks run for every broadcast.
            if (StringCipher.decrypt("").equals(intent.getAction())) {
                String packname = intent.getDataString().split(StringCipher.decrypt(""))[1];
                PackageManager pm = context.getPackageManager();
                // If the lookup fails, "" is kept, so the package is still stored, mapped to an
                // empty label.
                String name = "";
                try {
                    name = pm.getApplicationLabel(pm.getApplicationInfo(packname, PackageManager.GET_META_DATA)).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                service.appLabels.put(packname, name);
            }
        }
    }
}
