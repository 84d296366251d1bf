/*
 * Plain data holder for one app in the lock list: its label, package, icon and whether it is
 * marked locked, which starts false.
 */
package max.suports.gootoo.clean.applock;

import android.graphics.drawable.Drawable;

public class AppInfo {

    public String appName;
    public String packageName;
    public Drawable icon;
    public boolean locked = false;

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

}
