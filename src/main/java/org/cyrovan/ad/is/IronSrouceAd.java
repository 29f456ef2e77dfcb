/*
 * Wraps the IronSource mediation SDK for two full-screen units, rewarded video and interstitial.
 * init sets up the SDK and registers each unit's listener. After that, showAd, loadAd and
 * canShowAd fan out to the RewardedVideo and Interstitial helpers, with rewarded video tried
 * first.
 */
package org.cyrovan.ad.is;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.sdk.InitializationListener;

import org.cyrovan.ad.ADsCallback;
import org.cyrovan.util.LogUtil;

public class IronSrouceAd {

    private static final String TAG = IronSrouceAd.class.getSimpleName();
    private static String APP_KEY = "YOUR_IRONSOURCE_APP_KEY";

    public static void init(Context context) {
        // Installs a listener with an empty body, so SDK log messages are dropped.
        IronSource.setLogListener(new LogListener() {
            @Override
            public void onLog(IronSourceLogger.IronSourceTag tag, String message, int logLevel) {
            }
        });
        IronSource.init(context, APP_KEY, new InitializationListener() {
            @Override
            public void onInitializationComplete() {
                LogUtil.e(TAG, "onInitializationComplete");
            }
        }, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);
        IronSource.getAdvertiserId(context);
        IronSource.shouldTrackNetworkState(context, true);
        // Registers the listeners that turn SDK ad events into ADsCallback statuses for each unit.
        RewardedVideo.init();
        Interstitial.init();
    }

    public static void showAd(Activity activity, ADsCallback callback) {
        // When no rewarded video is ready, this check also starts a rewarded load; the
        // interstitial path then reports NO_AD itself if it has no ad either.
        if (RewardedVideo.canShowAd(activity)) {
            RewardedVideo.showAd(activity, callback);
        } else {
            Interstitial.showAd(activity, callback);
        }
    }

    public static void loadAd(Activity activity) {
        RewardedVideo.loadAd(activity);
        Interstitial.loadAd(activity);
    }

    public static boolean canShowAd(Activity activity) {
        // Short-circuits: when a rewarded video is ready, the interstitial is not queried;
        // otherwise each unit that is not ready starts loading as a side effect.
        return RewardedVideo.canShowAd(activity) || Interstitial.canShowAd(activity);
    }

    public static void onResume(Activity activity) {
        IronSource.onResume(activity);
    }

    public static void onPause(Activity activity) {
        IronSource.onPause(activity);
    }

    public static void validateIntegration(Activity activity) {
        IntegrationHelper.validateIntegration(activity);
    }
}
