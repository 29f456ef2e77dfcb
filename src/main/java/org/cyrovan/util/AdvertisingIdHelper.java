/*
 * Reads the device's advertising id on a new background thread and logs it at error level, or logs
 * the exception when the read fails.
 */
package org.cyrovan.util;

import android.app.Application;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdvertisingIdHelper {
    private static final String TAG = AdvertisingIdHelper.class.getSimpleName();

    /**
     * Logs the advertising id, or why there is none. Play services must not be asked on the main
     * thread, so this runs on its own.
     */
    public static void printGoogleAdId(Application application) {
        new Thread(() -> {
            // Every exception is caught, so the background thread never dies with an uncaught
            // error.
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(application);
                LogUtil.e(TAG, "advertising id: " + info.getId());
            } catch (Exception e) {
                LogUtil.e(TAG, "no advertising id: " + e);
            }
        }).start();
    }
}
