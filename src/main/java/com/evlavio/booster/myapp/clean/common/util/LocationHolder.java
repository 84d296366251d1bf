/*
 * Stores the given context and a LocationInfoBean built from it in static fields; each init call
 * replaces both.
 */
package com.evlavio.booster.myapp.clean.common.util;

import android.content.Context;

import org.jaldebex.utility.clean.utils.LocationInfoBean;

public class LocationHolder {

    private static LocationInfoBean locationInfo;
    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
        locationInfo = new LocationInfoBean(context);

    }

}
