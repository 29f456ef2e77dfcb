/*
 * Wraps one private preferences file so that every caller shares the same string keys.
 */
package org.cyrovan.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small string values kept across starts in the app's SharedPreferences.
 */
public class DataStoreUtils {
    private static final String PREFERENCES = "local_info";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key was never saved.
     */
    public static String readLocalInfo(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public static void saveLocalInfo(Context context, String key, String value) {
        // apply updates memory at once and disk later, so a read straight after a save already
        // sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }
}
