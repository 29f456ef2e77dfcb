/*
 * Robolectric tests that drive GAD against the IronSource stub and record each Status the show
 * callback receives. Stub loads answer on the main looper, so tests idle it before they expect a
 * ready ad, while shows play at once. The stub's ready flags are static and outlive a test.
 */
package org.cyrovan.ad.is;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;

import org.cyrovan.BaseApplication;
import org.cyrovan.ad.ADsCallback.Status;
import org.cyrovan.ad.ConfigEnum;
import org.cyrovan.ad.GAD;
import org.cyrovan.util.DataStoreUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The ad layer as the application start sets it up (GAD.init from BaseApplication.onCreate). */
@RunWith(RobolectricTestRunner.class)
public class AdTest {
  /**
   * Kept in arrival order; tests compare whole lists, so an extra or reordered event fails.
   */
  private final List<Status> statuses = new ArrayList<>();
  private Activity activity;

  @Before
  public void useUpReadyAds() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Ads that an earlier test in this run made ready are used up.
    if (IronSource.isRewardedVideoAvailable()) {
      IronSource.showRewardedVideo(activity);
    }
    if (IronSource.isInterstitialReady()) {
      IronSource.showInterstitial(activity);
    }
  }

  private void show() {
    GAD.showAd(activity, (status, data) -> statuses.add(status), ConfigEnum.AD.ALL);
  }

  @Test
  public void withNoAdShowLoadsAndReportsNotReady() {
    // With nothing loaded, NOT_READY arrives at once, before the looper runs; idling then delivers
    // the loads this show started, so canShowAd turns true.
    show();
    assertEquals(List.of(Status.NOT_READY), statuses);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(GAD.canShowAd(activity));
  }

  @Test
  public void readyVideoShowsFirstThenTheInterstitialAndEventsReachTheCaller() {
    GAD.loadAd(activity);
    shadowOf(Looper.getMainLooper()).idle();
    // The video goes first: opened, rewarded and closed give SHOWED, REWARD, CLOSE and use it up,
    // so the second show plays the interstitial, giving SHOWED, CLOSE.
    show();
    show();
    assertEquals(List.of(Status.SHOWED, Status.REWARD, Status.CLOSE, Status.SHOWED, Status.CLOSE), statuses);

    statuses.clear();
    AdInfo video = new AdInfo(IronSource.AD_UNIT.REWARDED_VIDEO);
    // Events fired straight at the listener still reach the callback of the last show.
    RewardedVideo.rewardedVideoListener.onAdClicked(null, video);
    RewardedVideo.rewardedVideoListener.onAdShowFailed(new IronSourceError(1, "failed"), video);
    Interstitial.loadAd(activity);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of(Status.CLICKED, Status.ERROR, Status.LOADED), statuses);
  }

  @Test
  public void noAdFlagIsKeptAndOnlyTrueCounts() {
    assertFalse(GAD.isNoAd());
    DataStoreUtils.saveLocalInfo(BaseApplication.getContext(), GAD.KEY_NO_AD, "yes");
    // A stored "yes" is not read as set.
    assertFalse(GAD.isNoAd());
    GAD.setNoAd();
    assertTrue(GAD.isNoAd());
  }

  @Test
  public void googleServicesAreMissingHereButTheAdLayerAssumesThem() {
    assertFalse(BaseApplication.isSupportGoogleService());
    assertTrue(GAD.isSupportGoogleService());
  }
}
