/*
 * Startup hook that only initializes AnalyticsReporter with the given context.
 */
package org.jaldebex.utility.clean.ads;

import android.content.Context;

import org.jaldebex.utility.clean.support.AnalyticsReporter;

public class SdkInitializer {

    public static void initialize(Context context) {
        // every ad callback reports through the analytics reporter
        AnalyticsReporter.initialize(context);
    }
}
