package org.cyrovan.ad.is;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

import org.cyrovan.ad.ADsCallback;
import org.cyrovan.util.LogUtil;

public class RewardedVideo {

    static final String TAG = RewardedVideo.class.getSimpleName();
    /**
     * callback is declared below, but as a static field it is read when each event fires, so the
     * declaration order does not matter.
     */
    static LevelPlayRewardedVideoListener rewardedVideoListener = new LevelPlayRewardedVideoListener() {
        /**
         * Invoked when the RewardedVideo ad view has opened.
         * Your Activity will lose focus. Please avoid performing heavy
         * tasks till the video ad will be closed.
         */
        @Override
        public void onAdOpened(AdInfo adInfo) {
            LogUtil.e(TAG, "onAdOpened:" + adInfo.toString());
            // SHOWED is sent on open, since this listener has no separate show-succeeded event.
            if (callback != null) {
                callback.call(ADsCallback.Status.SHOWED);
            }
        }

        /**
         * Invoked when the user is about to return to the application after closing the RewardedVideo ad.
         */
        @Override
        public void onAdClosed(AdInfo adInfo) {
            LogUtil.e(TAG, "onAdClosed:" + adInfo.toString());
            if (callback != null) {
                callback.call(ADsCallback.Status.CLOSE);
            }

        }

        /**
         * Invoked when a rewarded video becomes available.
         *
         * @param adInfo - the info of the ad.
         */
        @Override
        public void onAdAvailable(AdInfo adInfo) {
            // Availability changes are only logged. Callers learn of them only through canShowAd.
            LogUtil.e(TAG, "onAdAvailable:" + adInfo.toString());
        }

        /**
         * Invoked when no rewarded video is available.
         */
        @Override
        public void onAdUnavailable() {
            LogUtil.e(TAG, "onAdUnavailable");
        }

        /**
         * Invoked when the video ad viewing has ended and a reward should be granted.
         *
         * @param placement - the Placement the user completed a video from.
         * @param adInfo    - the info of the ad.
         */
        @Override
        public void onAdRewarded(Placement placement, AdInfo adInfo) {
            LogUtil.e(TAG, "onAdRewarded:" + adInfo.toString());
            // Only this event sends REWARD. CLOSE by itself does not mean the reward was earned.
            if (callback != null) {
                callback.call(ADsCallback.Status.REWARD);
            }
        }

        /**
         * Invoked when RewardedVideo call to show a rewarded video has failed.
         *
         * @param error  - an object which represents the reason of showFailed.
         * @param adInfo - the info of the ad.
         */
        @Override
        public void onAdShowFailed(IronSourceError error, AdInfo adInfo) {
            LogUtil.e(TAG, "onAdShowFailed:" + adInfo.toString());
            if (callback != null) {
                callback.call(ADsCallback.Status.ERROR);
            }
        }

        /**
         * Invoked when the user clicked on the rewarded video ad.
         *
         * @param placement - the Placement of the ad.
         * @param adInfo    - the info of the ad.
         */
        @Override
        public void onAdClicked(Placement placement, AdInfo adInfo) {
            LogUtil.e(TAG, "onAdClicked:" + adInfo.toString());
            if (callback != null) {
                callback.call(ADsCallback.Status.CLICKED);
            }
        }
    };
    /**
     * Set only by a showAd that found a video available and never cleared. Later events go to that
     * caller.
     */
    static ADsCallback callback;

    public static void init() {
        IronSource.setLevelPlayRewardedVideoListener(rewardedVideoListener);
    }

    public static void showAd(Activity activity, ADsCallback callback) {
        if (IronSource.isRewardedVideoAvailable()) {
            // Stored before showRewardedVideo so events raised during the show reach it. Otherwise
            // NO_AD goes to the argument, which must then be non-null.
            RewardedVideo.callback = callback;
            IronSource.showRewardedVideo(activity);
        } else {
            callback.call(ADsCallback.Status.NO_AD);
        }
    }

    public static void loadAd(Activity activity) {
        IronSource.loadRewardedVideo();
    }

    public static boolean canShowAd(Activity activity) {
        boolean isRewardedVideoAvailable = IronSource.isRewardedVideoAvailable();
        // As in Interstitial, an unavailable result also requests a load each time this is called.
        if (!isRewardedVideoAvailable) {
            IronSource.loadRewardedVideo();
        }
        return isRewardedVideoAvailable;
    }

}
