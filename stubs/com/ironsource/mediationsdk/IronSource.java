// Stand-in for the ad network SDK, which is not served and is not rebuilt here. A load is
// answered later on the main looper, as the network would answer: the unit's ad is then ready and
// its listener is told. A show plays the ad at once (opened, rewarded or show-succeeded, closed)
// and uses it up.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

public class IronSource {
    public enum AD_UNIT {INTERSTITIAL, REWARDED_VIDEO}

    private static final Handler network = new Handler(Looper.getMainLooper());
    private static LogListener logListener;
    private static LevelPlayInterstitialListener interstitialListener;
    private static LevelPlayRewardedVideoListener rewardedVideoListener;
    private static boolean interstitialReady;
    private static boolean rewardedVideoAvailable;

    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }

    private static void log(String message) {
        if (logListener != null) {
            logListener.onLog(IronSourceLogger.IronSourceTag.API, message, 0);
        }
    }

    public static void init(Context context, String appKey, InitializationListener listener, AD_UNIT... adUnits) {
        log("init " + appKey);
        // The ad units are ignored here and completion is always reported; the SDK initializes
        // only the units it is given.
        network.post(listener::onInitializationComplete);
    }

    /** No advertiser id is known here. */
    public static String getAdvertiserId(Context context) {
        return null;
    }

    /**
     * Does nothing in this stub; the SDK uses the flag to follow network changes.
     */
    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void loadInterstitial() {
        log("loadInterstitial");
        // Every load succeeds here; the SDK can also answer with onAdLoadFailed.
        network.post(() -> {
            interstitialReady = true;
            if (interstitialListener != null) {
                interstitialListener.onAdReady(new AdInfo(AD_UNIT.INTERSTITIAL));
            }
        });
    }

    public static void loadRewardedVideo() {
        log("loadRewardedVideo");
        network.post(() -> {
            rewardedVideoAvailable = true;
            if (rewardedVideoListener != null) {
                rewardedVideoListener.onAdAvailable(new AdInfo(AD_UNIT.REWARDED_VIDEO));
            }
        });
    }

    public static void showInterstitial(Activity activity) {
        AdInfo adInfo = new AdInfo(AD_UNIT.INTERSTITIAL);
        if (!interstitialReady) {
            interstitialListener.onAdShowFailed(new IronSourceError(509, "no interstitial to show"), adInfo);
            return;
        }
        interstitialReady = false;
        interstitialListener.onAdOpened(adInfo);
        interstitialListener.onAdShowSucceeded(adInfo);
        interstitialListener.onAdClosed(adInfo);
    }

    public static void showRewardedVideo(Activity activity) {
        AdInfo adInfo = new AdInfo(AD_UNIT.REWARDED_VIDEO);
        if (!rewardedVideoAvailable) {
            rewardedVideoListener.onAdShowFailed(new IronSourceError(509, "no rewarded video to show"), adInfo);
            return;
        }
        rewardedVideoAvailable = false;
        rewardedVideoListener.onAdOpened(adInfo);
        rewardedVideoListener.onAdRewarded(new Placement("DefaultRewardedVideo"), adInfo);
        rewardedVideoListener.onAdClosed(adInfo);
        rewardedVideoListener.onAdUnavailable();
    }

    /**
     * Empty here; the SDK forwards these lifecycle calls to its ad units.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
