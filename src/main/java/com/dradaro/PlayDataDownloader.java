/*
 * Drives the download of the Play asset pack "palmhdata" and passes its progress to a
 * DownloaderListener. onCreate must run first: it keeps the activity, gets the AssetPackManager
 * and builds a state listener. onResume registers that listener and onPause unregisters it.
 * startDownload reports onStart, checks the pack's current state and requests a fetch. Progress,
 * completion and cancellation then arrive through the state listener and are forwarded, mostly on
 * the UI thread. getAbsoluteAssetPath later finds the downloaded zip inside the pack.
 */
package com.dradaro;

import android.app.Activity;
import android.util.Log;

import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.AssetPackStates;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.RuntimeExecutionException;
import com.google.android.play.core.tasks.Task;

import java.io.File;
import java.util.Collections;

public class PlayDataDownloader implements DataDownloader {
    private static final String TAG = "PlayDataDownloader";
    private AssetPackManager assetPackManager;
    /**
     * Set once the cellular-data confirmation has been requested, so later WAITING_FOR_WIFI
     * updates do not open the dialog again for this instance.
     */
    private boolean waitForWifiConfirmationShown;
    private AssetPackStateUpdateListener assetListener;
    private Activity activity;
    private DownloaderListener downloaderListener;

    @Override
    public void onCreate(Activity activity) {
        this.activity = activity;
        assetPackManager = AssetPackManagerFactory.getInstance(activity);

        // Listens to state updates for the asset pack.
        assetListener = new AssetPackStateUpdateListener() {
            @Override
            public void onStateUpdate(AssetPackState state) {
                Log.e(TAG, "onStateUpdate AssetPackState: " + state.status());
                switch (state.status()) {
                    case AssetPackStatus.DOWNLOADING:
                        long bytesDownloaded = state.bytesDownloaded();
                        long totalBytesToDownload = state.totalBytesToDownload();
                        // Percentage of bytes received. For example, 50 of 200 bytes gives 100.0 *
                        // 50 / 200 = 25.0; the 100.0 literal makes the arithmetic floating point,
                        // so fractions are kept.
                        double percentDone = 100.0 * bytesDownloaded / totalBytesToDownload;
                        // Progress is posted to the UI thread, so the DownloaderListener receives
                        // it there.
                        activity.runOnUiThread(() -> onDownloading(bytesDownloaded, totalBytesToDownload, percentDone));
                        Log.e(TAG, "PercentDone=" + String.format("%.2f", percentDone));
                        break;
                    case AssetPackStatus.COMPLETED:
                        // Unlike the other outcomes, completion is forwarded on whatever thread
                        // delivers the update, not posted to the UI thread.
                        onCompleted();
                        break;
                    case AssetPackStatus.FAILED:
                    // Failure and cancellation fall through to the same branch, so the
                    // DownloaderListener sees a failed download as onCanceled, not onFailed.
                    case AssetPackStatus.CANCELED:
                        activity.runOnUiThread(() -> onCanceled());
                        break;
                    case AssetPackStatus.WAITING_FOR_WIFI:
                        // Download not yet started as we are waiting for Wi-Fi.
                        // Show dialog to request user confirmation.
                        if (!waitForWifiConfirmationShown) {
                            assetPackManager.showCellularDataConfirmation(activity)
                                    .addOnSuccessListener(new OnSuccessListener<Integer>() {
                                        @Override
                                        public void onSuccess(Integer resultCode) {
                                            if (resultCode == Activity.RESULT_OK) {
                                                Log.d(TAG, "Confirmation dialog has been accepted.");
                                            } else if (resultCode == Activity.RESULT_CANCELED) {
                                                Log.d(TAG, "Confirmation dialog has been denied by the user.");
                                            }
                                        }
                                    });
                            // The flag is set as soon as the dialog is requested, before the user
                            // answers, so the dialog is not shown again even after a denial.
                            waitForWifiConfirmationShown = true;
                        }
                        break;
                    // These waiting states are only logged; nothing is forwarded to the
                    // DownloaderListener.
                    case AssetPackStatus.PENDING:
                    case AssetPackStatus.TRANSFERRING:
                        Log.e(TAG, "Pending");
                        break;
                }
            }
        };
    }

    @Override
    public void onPause() {
        assetPackManager.unregisterListener(assetListener);
    }

    @Override
    public void onResume() {
        assetPackManager.registerListener(assetListener);
    }

    @Override
    public void startDownload() {
        installAssets();
    }

    /**
     * Each of these forwarders calls the listener given to setDownloadListener, so that must be
     * called before startDownload or any state update.
     */
    public void onDownloading(long bytesDownloaded,long totalBytesToDownload,double percentDone) {
        downloaderListener.onDownloading(bytesDownloaded, totalBytesToDownload, percentDone);
    }

    public void onCompleted() {
        downloaderListener.onCompleted();
    }

    public void onCanceled() {
        downloaderListener.onCanceled();
    }

    public void onFailed() {
        downloaderListener.onFailed();
    }

    public void onStart() {
        downloaderListener.onStart();
    }

    @Override
    public String getAbsoluteAssetPath() {
        // Gets the path to the asset pack.
        AssetPackLocation assetPackLocation = assetPackManager.getPackLocation("palmhdata");
        // A null location means the pack is not available on the device, and null is returned
        // instead of a path.
        if (assetPackLocation == null) {
            return null;
        }
        String assetsPath = assetPackLocation.assetsPath();

        String assetName = "palmhdata.zip";
        // Resolves palmhdata.zip inside the pack's assets directory. For example, assetsPath
        // "/x/assets" gives "/x/assets/palmhdata.zip".
        return new File(assetsPath, assetName).getAbsolutePath();
    }

    @Override
    public void setDownloadListener(DownloaderListener downloaderListener) {
        this.downloaderListener = downloaderListener;
    }

    protected void installAssets(){
        // onStart is reported first; the state check and the fetch are then both issued without
        // waiting on each other.
        onStart();
        // Reports completion right away if the asset pack is already installed.
        assetPackManager
                .getPackStates(Collections.singletonList("palmhdata"))
                .addOnCompleteListener(new OnCompleteListener<AssetPackStates>() {
                    @Override
                    public void onComplete(Task<AssetPackStates> task) {
                        try {
                            AssetPackStates packStates = task.getResult();
                            AssetPackState assetPackState = packStates.packStates().get("palmhdata");
                            int status = assetPackState.status();
                            // Only an already complete pack is reported here; any other status is
                            // left for the state listener to report.
                            if (status == AssetPackStatus.COMPLETED) {
                                onCompleted();
                            }
                        } catch (RuntimeExecutionException e) {
                            // getResult throws RuntimeExecutionException when the state query
                            // failed; that failure is reported on the UI thread.
                            Log.d(TAG, e.getMessage());
                            activity.runOnUiThread(() -> onFailed());
                        }
                    }
                });
        // Request the asset pack download.
        assetPackManager.fetch(Collections.singletonList("palmhdata")).addOnFailureListener(exception -> {
            exception.printStackTrace();
            // A failed fetch is reported through onFailed straight from the failure callback,
            // without posting to the UI thread.
            onFailed();
        });
    }

}
