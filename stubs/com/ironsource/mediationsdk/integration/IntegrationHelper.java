// Stand-in for the ad network SDK, which is not served and is not rebuilt here.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
    /** The stand-in has no network adapters to check; it says so in the log. */
    public static void validateIntegration(Activity activity) {
        Log.i("IntegrationHelper", "ad network stand-in: no adapters to validate");
    }
}
