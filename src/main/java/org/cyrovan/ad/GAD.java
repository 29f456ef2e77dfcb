/*
 * Facade the game calls for ads: startup, lifecycle forwarding, showing a full-screen ad and a
 * persisted no-ad flag. Calls pass to IronSrouceAd, which chooses between a rewarded video and an
 * interstitial, and results come back as an ADsCallback status rather than a return value. init
 * must run once from application startup before showAd or loadAd. The no-ad flag is stored through
 * DataStoreUtils under KEY_NO_AD.
 */
package org.cyrovan.ad;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.cyrovan.BaseApplication;
import org.cyrovan.ad.is.IronSrouceAd;
import org.cyrovan.util.AdvertisingIdHelper;
import org.cyrovan.util.DataStoreUtils;

public class GAD {

    /**
     * 横幅广告
     */
    public static final String UID_BANNER = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * 激励视频
     */
    public static final String UID_REWARD = "YOUR_REWARD_AD_UNIT_ID";
    /**
     * 激励插屏
     */
    public static final String UID_REWARD_INTERSTITIAL = "YOUR_REWARD_INTERSTITIAL_AD_UNIT_ID";
    /**
     * 插屏
     */
    public static final String UID_COVER = "YOUR_COVER_AD_UNIT_ID";
    /**
     * 插屏
     */
    public static final String UID_COVER_MID = "YOUR_COVER_MID_AD_UNIT_ID";
    /**
     * 开屏
     */
    public static final String UID_SPLASH = "YOUR_SPLASH_AD_UNIT_ID";
    /**
     * 激励视频
     */
    public static final String UID_REWARD_MID = "YOUR_REWARD_MID_AD_UNIT_ID";
    /**
     * 激励插屏
     */
    public static final String UID_REWARD_INTERSTITIAL_MID = "YOUR_REWARD_INTERSTITIAL_MID_AD_UNIT_ID";
    public static String KEY_NO_AD = "noad";

    public static final String TAG = GAD.class.getCanonicalName();

    private static Boolean supportGoogleService;


    public static void init(Application application) {
        AdvertisingIdHelper.printGoogleAdId(application);
        // Ad SDK startup failures are caught here so they cannot stop application creation.
        try {
            IronSrouceAd.init(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onResume(Activity activity) {
        IronSrouceAd.onResume(activity);
    }

    public static void onPause(Activity activity) {
        IronSrouceAd.onPause(activity);
    }

    public static boolean isSupportRemoveAD() {
        return false;
    }

    public static void onStart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void loadBanner(Activity activity, ViewGroup bannerContainer) {
        // Any Throwable from banner display is logged and swallowed, so a banner problem never
        // reaches the calling activity.
        try {
            showBannerB(activity, bannerContainer);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void showBannerB(Activity activity, ViewGroup bannerContainer) {
    }

    public static boolean canShowAd(Activity activity) {
        return IronSrouceAd.canShowAd(activity);
    }

    public static void loadAd(Activity activity) {
        IronSrouceAd.loadAd(activity);
    }

    /**
     * 展示广告
     */
    public static void showAd(Activity activity, ADsCallback callback, ConfigEnum.AD ad) {
        try {
            // canShowAd both checks readiness and starts a load for each unit that is not ready;
            // loadAd below then requests both units again before NOT_READY is reported.
            if (!canShowAd(activity)) {
                loadAd(activity); //如果没有广告, 则预拉取广告
                callback.call(ADsCallback.Status.NOT_READY);
            } else {
                // Readiness is checked a second time just before showing; if neither unit is ready
                // at this point, the caller gets NOT_READY instead of a show attempt.
                if (IronSrouceAd.canShowAd(activity)) {
                    IronSrouceAd.showAd(activity, callback);
                } else {
                    callback.call(ADsCallback.Status.NOT_READY);
                }
            }
        } catch (Throwable e) {
            // Errors end here, including one thrown by a null callback, and in that case no status
            // is sent to the caller.
            e.printStackTrace();
        }
    }

    /**
     * Google 服务始终视为可用
     */
    public static boolean isSupportGoogleService() {
        supportGoogleService = true;
        if (supportGoogleService == null) {
            supportGoogleService = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(BaseApplication.getApplication()) == ConnectionResult.SUCCESS;
        }

        return supportGoogleService;
    }

    /**
     * 读取是否需要广告
     */
    public static boolean isNoAd() {
        try {
            // Only the exact stored string "true" counts; a missing value, any other text or a
            // read failure gives false.
            return "true".equals(DataStoreUtils.readLocalInfo(BaseApplication.getContext(), KEY_NO_AD));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 对是否需要广告, 添加标签
     */
    public static void setNoAd() {
        try {
            // Writes the value that isNoAd compares against; a write failure is only logged.
            DataStoreUtils.saveLocalInfo(BaseApplication.getContext(), KEY_NO_AD, "true");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
