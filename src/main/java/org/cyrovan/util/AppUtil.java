/*
 * Store and system helpers: a long toast, the store page, an in-app update check and a mail draft.
 * The page and mail helpers build an implicit intent and start it from the given activity.
 * updateApp reports back only through its callback, once from the success path and once from the
 * failure path of the store query.
 */
package org.cyrovan.util;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import org.cyrovan.BaseApplication;

public class AppUtil {
    /**
     * The request code passed with the update flow, under which the result comes back to the
     * activity.
     */
    private static final int REQUEST_UPDATE = 1001;

    public static void showToast(String msg) {
        // The application context lets this be called without an activity.
        Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the app's page in the store.
     */
    public static void rateInApp(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    /**
     * Asks the store whether an update is available. When one is, its update flow is started and
     * the callback gets true; otherwise, failures included, it gets false.
     */
    public static void updateApp(Activity activity, UpdateCallback callback) {
        AppUpdateManager manager = AppUpdateManagerFactory.create(activity);
        // A failed query, as LaunchTest sees with no store present, also reports false.
        manager.getAppUpdateInfo()
                .addOnSuccessListener(info -> {
                    boolean updating = false;
                    // Only an immediate update is offered; an available update that doesn't allow
                    // the immediate type reports false.
                    if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        try {
                            // startUpdateFlowForResult returns whether the flow started; a thrown
                            // SendIntentException leaves updating false.
                            updating = manager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, REQUEST_UPDATE);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                    // This is reached on every successful query, so the caller hears back whether
                    // or not an update exists.
                    callback.callback(updating);
                })
                .addOnFailureListener(e -> callback.callback(false));
    }

    /**
     * Opens a mail draft to the address.
     */
    public static void sendMail(FragmentActivity activity, String address) {
        // ACTION_SENDTO with a mailto: URI limits the choice to mail apps.
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
    }
}
