/*
 * Plain data holder for one installed package, filled field by field through setters while
 * packages are scanned and then read by the list adapter to draw a row.
 */
package com.evlavio.booster.myapp.clean.appmanager;

import android.graphics.drawable.Drawable;

public class AppInfo {
	private String label;  //app name
	private String packageName;
	private Drawable icon;
	private long cacheSize;			//cache, code and data size
	private boolean isUserApp;		//if user app indicator
	private boolean isEnabled;  //false when installed on external storage
    private int uid;
    private String versionName;

    public long getCacheSize() {
		return cacheSize;
	}

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Called from the package-stats observer callback, which may run after this object is already
     * in a list, so the size shown can still be 0 the first time a row is drawn; the caller writes
     * it under a lock on this object.
     */
    public void setCacheSize(long cacheSize) {
		this.cacheSize = cacheSize;
	}

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

	public void setLabel(String label) {
		this.label = label;
	}

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public Drawable getIcon() {
		return icon;
	}

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUserApp(boolean isUserApp) {
        this.isUserApp = isUserApp;
    }

    public String getLabel() {
		return label;
	}

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

}
