package org.cyrovan.ad.is;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

import org.cyrovan.ad.ADsCallback;
import org.cyrovan.util.LogUtil;

public class Interstitial {

    static final String TAG = Interstitial.class.getSimpleName();
    /**
     * Holds the caller of the most recent show that found an ad ready. It is replaced on each such
     * show and never cleared, so all later listener events go to that caller.
     */
    static ADsCallback callback;
    private static LevelPlayInterstitialListener interstitialListener = new LevelPlayInterstitialListener() {
        /**
         * Invoked when the interstitial ad was loaded successfully.
         *
         * @param adInfo - the info of the ad.
         */
        @Override
        public void onAdReady(AdInfo adInfo) {
            LogUtil.e(TAG, "onAdReady:" + adInfo.toString());
            // LOADED goes to whichever caller last showed an ad, not to the one that requested the
            // load.
            callback(ADsCallback.Status.LOADED);
        }

        /**
         * Indicates that the Interstitial ad failed to be loaded.
         *
         * @param ironSourceError - the reason for the error.
         */
        @Override
        public void onAdLoadFailed(IronSourceError ironSourceError) {
            // Load failures are only logged; no status reaches the callback.
            LogUtil.e(TAG, "onAdLoadFailed:" + ironSourceError.toString());
        }

        /**
         * Invoked when the Interstitial Ad Unit has opened. This is the impression indication.
         *
         * @param adInfo - the info of the ad.
         */
        @Override
        public void onAdOpened(AdInfo adInfo) {
            LogUtil.e(TAG, "onAdOpened:" + adInfo.toString());
        }

        /**
         * Invoked when the interstitial ad is closed. The user returns to the
         * application after this event.
         *
         * @param adInfo - the info of the ad.
         */
        @Override
        public void onAdClosed(AdInfo adInfo) {
            LogUtil.e(TAG, "onAdClosed:" + adInfo.toString());
            callback(ADsCallback.Status.CLOSE);
        }

        /**
         * Invoked when the ad fails to show.
         *
         * @param ironSourceError - An object which represents the reason of showFailed.
         * @param adInfo          - the info of the ad.
         */
        @Override
        public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
            LogUtil.e(TAG, "onAdShowFailed:" + adInfo.toString());
            callback(ADsCallback.Status.ERROR);
        }

        /**
         * Invoked when end user clicked on the interstitial ad.
         *
         * @param adInfo - the info of the ad.
         */
        @Override
        public void onAdClicked(AdInfo adInfo) {
            LogUtil.e(TAG, "onAdClicked:" + adInfo.toString());
            callback(ADsCallback.Status.CLICKED);
        }

        /**
         * Invoked when the interstitial ad was shown successfully.
         *
         * @param adInfo informative object containing information about the ad.
         */
        @Override
        public void onAdShowSucceeded(AdInfo adInfo) {
            LogUtil.e(TAG, "onAdShowSucceeded:" + adInfo.toString());
            callback(ADsCallback.Status.SHOWED);
        }
    };

    /**
     * Until the first successful showAd the field is null, and events are dropped.
     */
    static void callback(ADsCallback.Status status) {
        if (callback != null)
            callback.call(status);
    }

    public static void init() {
        IronSource.setLevelPlayInterstitialListener(interstitialListener);
    }

    /**
     * The callback is stored before showInterstitial so events raised during the show reach it.
     * When no ad is ready, NO_AD goes straight to the argument, which must be non-null, and the
     * stored callback is left unchanged.
     */
    public static void showAd(Activity activity, ADsCallback callback) {
        if (IronSource.isInterstitialReady()) {
            Interstitial.callback = callback;
            IronSource.showInterstitial(activity);
        } else {
            callback.call(ADsCallback.Status.NO_AD);
        }
    }

    public static void loadAd(Activity activity) {
        IronSource.loadInterstitial();
    }

    /**
     * This check has a side effect: when no ad is ready it also requests a load, so polling this
     * method issues repeated loadInterstitial calls.
     */
    public static boolean canShowAd(Activity activity) {
        boolean canShowAd = IronSource.isInterstitialReady();
        if (!canShowAd) {
            IronSource.loadInterstitial();
        }
        return canShowAd;
    }
}
