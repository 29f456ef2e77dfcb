/*
 * Runs the game screen on top of PalActivity and lays a full-screen GamePadView plus three small
 * top-right controls over it: a tools button, a graphics button and an animated coin. The coin
 * offers an ad-backed reward of coins and experience. A Handler-driven coinTask polls every ten
 * seconds and shows the coin only when an ad can be shown and the last granted reward is older
 * than that interval. A granted reward is pushed into native code through nativeHack, then
 * lastShowTime is recorded and rewardCoin cleared. onDestroy removes the polling task so it does
 * not outlive the activity.
 */
package com.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.sdlpal.sdlpal.PalActivity;
import com.view.GamePadView;

import org.libsdl.app.SDLActivity;
import org.cyrovan.BaseApplication;
import org.cyrovan.ad.ADsCallback;
import org.cyrovan.ad.ConfigEnum;
import org.cyrovan.ad.GAD;
import org.cyrovan.palmh.R;
import org.cyrovan.util.AppUtil;

public class PalGameActivity extends PalActivity {
  /**
   * Screen size in pixels, refreshed on every onCreate and shared statically.
   */
  static int width, height;

  public static native int nativeGetFlyMode();

  public static native int nativeLoadSlot(int slot);

  public static native void nativeHack(int type, int value);

  /**
   * Haptic tap only when the tools setting enables it; the flags make it fire even if the view or
   * system haptic settings are off.
   */
  private static void vibrate(View v) {
    if (ToolsActivity.isFeedback())
      v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    width = this.getResources().getDisplayMetrics().widthPixels;
    height = this.getResources().getDisplayMetrics().heightPixels;

    int density = this.getResources().getDisplayMetrics().densityDpi;
    // Added after super.onCreate so the pad and buttons stack above the SDL content.
    addContentView(new GamePadView(this), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    Button btnF = new Button(this);
    btnF.setBackgroundResource(R.drawable.ic_fun);
    btnF.getBackground().setAlpha(128);
    // Converts 40 dp to pixels: at 480 dpi, 40 * 480 / 160 = 120 px square.
    FrameLayout.LayoutParams paramsF = new FrameLayout.LayoutParams(40 * density / DisplayMetrics.DENSITY_DEFAULT, 40 * density / DisplayMetrics.DENSITY_DEFAULT);
    // Top margin is a raw pixel count, while the right margin is scaled from dp like the size.
    paramsF.topMargin = 20;
    paramsF.rightMargin = 20 * density / DisplayMetrics.DENSITY_DEFAULT;
    paramsF.gravity = Gravity.END | Gravity.TOP;
    addContentView(btnF, paramsF);
    btnF.setOnClickListener(v -> {
      vibrate(v);
      startActivity(new Intent(PalGameActivity.this, ToolsActivity.class));
    });

    Button btnGL = new Button(this);
    btnGL.setBackgroundResource(R.drawable.ic_gl);
    btnGL.getBackground().setAlpha(128);
    FrameLayout.LayoutParams paramsGL = new FrameLayout.LayoutParams(40 * density / DisplayMetrics.DENSITY_DEFAULT, 40 * density / DisplayMetrics.DENSITY_DEFAULT);
    paramsGL.topMargin = 20;
    // Right margins of 20, 100 and 160 dp line the three controls up leftward from the right edge.
    paramsGL.rightMargin = 100 * density / DisplayMetrics.DENSITY_DEFAULT;
    paramsGL.gravity = Gravity.END | Gravity.TOP;
    addContentView(btnGL, paramsGL);
    btnGL.setOnClickListener(v -> {
      vibrate(v);
      startActivity(new Intent(PalGameActivity.this, GlActivity.class));
    });

    coinIV = new ImageView(this);
    coinIV.setBackgroundResource(R.drawable.coin_anim);
    FrameLayout.LayoutParams coinParams = new FrameLayout.LayoutParams(40 * density / DisplayMetrics.DENSITY_DEFAULT, 40 * density / DisplayMetrics.DENSITY_DEFAULT);
    coinParams.topMargin = 20;
    coinParams.rightMargin = 160 * density / DisplayMetrics.DENSITY_DEFAULT;
    coinParams.gravity = Gravity.RIGHT | Gravity.TOP;
    addContentView(coinIV, coinParams);
    ((AnimationDrawable) coinIV.getBackground()).start();

    coinIV.setOnClickListener(v -> {
      vibrate(v);
      // A pending offer is kept until a reward is granted, so reopening the dialog shows the same
      // amount.
      if (rewardCoin < 1) {
        // Picks a random value in 0..499, floors it to a multiple of 100 with a minimum of 100,
        // then multiplies by 30: 347 becomes 300, then 9000 coins and 3000 experience.
        rewardCoin = (int) (Math.random() * 500);
        rewardCoin = rewardCoin / 100 * 100;
        if (rewardCoin < 100) {
          rewardCoin = 100;
        }
        rewardCoin = rewardCoin * 30;
      }
      // Captured in a local so the ad callback grants exactly the amount the dialog showed.
      int cCoin = rewardCoin;
      int cExp = cCoin / 3;
      new AlertDialog.Builder(mSingleton)
          .setCancelable(true)
          .setTitle("获取金币和经验")
          .setMessage(getString(R.string.reward_tip, cCoin, cExp))
          .setPositiveButton("观看", (dialog, which) -> {
            // NO_AD is handled like a completed reward, so the player is still paid when no ad is
            // available; other statuses grant nothing.
            ADsCallback callback = (status, data) -> {
              switch (status) {
                case NO_AD:
                case REWARD:
                case COVER_REWARD:
                  // Type code 4 gets the coin amount and type code 3 the experience amount.
                  nativeHack(4, cCoin);
                  nativeHack(3, cExp);
                  AppUtil.showToast(getString(R.string.reward_sucess, cCoin, cExp));
                  // Resetting lastShowTime makes coinTask hide the coin for at least one more
                  // interval.
                  lastShowTime = System.currentTimeMillis();
                  rewardCoin = 0;
                  break;
              }
            };
            GAD.showAd(mSingleton, callback, ConfigEnum.AD.ALL);
          })
          .setNegativeButton("取消", (dialog, which) -> dialog.cancel())
          .create()
          .show();
    });
    // Hidden at start; coinTask decides visibility from its first run, one interval after
    // creation.
    coinIV.setVisibility(View.GONE);
    handler.postDelayed(coinTask, coinTime);
  }

  @Override
  public void onBackPressed() {
    new AlertDialog.Builder(SDLActivity.mSingleton)
        .setTitle(R.string.exit_title)
        .setMessage(R.string.exit_detail)
        .setNeutralButton(R.string.rate_title, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            AppUtil.rateInApp(PalGameActivity.this);
          }
        })
        .setPositiveButton(R.string.exit_ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Finishes the shared SDL activity instance rather than relying on the default back
            // handling.
            mSingleton.finish();
            dialog.cancel();
          }
        })
        .setNegativeButton(R.string.exit_cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
          }
        })
        .create()
        .show();
  }

  @Override
  public void onDestroy() {
    // Stops the self-rescheduling coinTask, which would otherwise keep touching coinIV after the
    // activity is gone.
    handler.removeCallbacks(coinTask);
    super.onDestroy();
  }

  @Override
  public void onStart() {
    super.onStart();
    BaseApplication.traverseGameDirectory(BaseApplication.getGameDir());
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Static flag is cleared on every pause.
    neverShowReward = false;
  }

  ImageView coinIV;
  int rewardCoin;
  /**
   * Time in milliseconds of the last granted reward; 0 until the first one.
   */
  long lastShowTime;
  public static boolean neverShowReward;
  private final long coinTime = 10 * 1000;
  private final Handler handler = new Handler();
  /**
   * Reschedules itself every coinTime until onDestroy removes it. lastShowTime starts at 0, so the
   * coin can appear on the first tick if an ad is available.
   */
  private final Runnable coinTask = new Runnable() {

    @Override
    public void run() {
      if (coinIV != null) {
        // Both conditions are needed: an ad must be loadable and at least coinTime must have
        // passed since the last reward.
        if (GAD.canShowAd(PalGameActivity.mSingleton) && System.currentTimeMillis() - lastShowTime > coinTime) {
          coinIV.setVisibility(View.VISIBLE);
        } else {
          coinIV.setVisibility(View.GONE);
        }
      }
      handler.postDelayed(this, coinTime);
    }
  };

  public static void showRewordAd(int progress, int money) {
  }

}
