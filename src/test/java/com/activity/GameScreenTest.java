/*
 * Robolectric tests of the game screen. Each test opens PalGameActivity on an empty game dir,
 * drives its views and dialogs, then checks the screens started, stored settings, toasts and the
 * engine calls captured by the EngineOutput rule. Time-based behaviour is tested by advancing the
 * main looper's virtual clock instead of waiting, with coinCheck moving it 10 s at a time.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.view.GamePadView;

import org.cyrovan.TestSupport;
import org.cyrovan.palmh.R;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
  /**
   * The rule swaps System.out before each test, so engine.text() holds only this test's engine
   * lines.
   */
  @Rule
  public final TestSupport.EngineOutput engine = new TestSupport.EngineOutput();
  private ActivityController<PalGameActivity> controller;
  private PalGameActivity game;
  private ViewGroup content;

  @Before
  public void openGame() throws ReflectiveOperationException {
    // The reset comes first so the activity sees no files left by an earlier test.
    TestSupport.clearGameDir();
    // setup() takes the activity through create, start, resume and becoming visible, so its views
    // are attached before the tests read them.
    controller = Robolectric.buildActivity(PalGameActivity.class).setup();
    game = controller.get();
    content = game.findViewById(android.R.id.content);
  }

  private static Intent nextScreen() {
    // This removes and returns a recorded started intent, or null when none is left, so the same
    // intent isn't seen twice.
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /** The coin checks every 10 s whether an ad is ready. */
  private static void coinCheck() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
  }

  private static AlertDialog latestDialog() {
    // This returns the last dialog shown anywhere, so it must be called right after the action
    // that opens it.
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  private static void tap(int button) {
    // Idling after the click runs whatever the click posted to the main looper.
    latestDialog().getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static String message(AlertDialog dialog) {
    // This reads the dialog's built-in message view, so the dialog has to be showing already.
    return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
  }

  @Test
  public void screenHasTheGamepadAndThreeControlsOverTheEngine() {
    // The content frame has five children: the gamepad at index 1, the tools and guide buttons at
    // 2 and 3, and the coin at 4, which are the indices the later tests click.
    assertEquals(5, content.getChildCount());
    assertTrue(content.getChildAt(1) instanceof GamePadView);
    assertEquals(View.GONE, content.getChildAt(4).getVisibility());
  }

  @Test
  public void toolsAndGuideButtonsOpenTheirScreens() {
    content.getChildAt(2).performClick();
    assertEquals(ToolsActivity.class.getName(), nextScreen().getComponent().getClassName());
    content.getChildAt(3).performClick();
    assertEquals(GlActivity.class.getName(), nextScreen().getComponent().getClassName());
  }

  @Test
  public void toolsSwitchKeepsHapticFeedbackAcrossStarts() {
    // Preferences are fresh in each test, so the unset value reads as on.
    assertTrue(ToolsActivity.isFeedback());
    ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
    CompoundButton feedback = tools.findViewById(R.id.feedback_switch);
    assertTrue(feedback.isChecked());

    // A click toggles the switch, and its listener saves "false" at once.
    feedback.performClick();
    assertFalse(ToolsActivity.isFeedback());
    // A new instance reads the saved value, as a later start would.
    ToolsActivity again = Robolectric.buildActivity(ToolsActivity.class).setup().get();
    assertFalse(((CompoundButton) again.findViewById(R.id.feedback_switch)).isChecked());
  }

  @Test
  public void guideScreenShowsTheGuide() {
    GlActivity guide = Robolectric.buildActivity(GlActivity.class).setup().get();
    // This expects the guide layout to be a container whose first child is the text view.
    ViewGroup scroll = (ViewGroup) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals(guide.getString(R.string.gl_text), ((TextView) scroll.getChildAt(0)).getText().toString());
  }

  @Test
  public void gamepadTouchIsAKeyPressAndRelease() {
    GamePadView pad = (GamePadView) content.getChildAt(1);
    // unit uses the same formula as GamePadView.unit(). A touch at x = 0.5 unit and pad height is
    // 0.7 unit left of the pad center with dy = 0, so it gives DPAD_LEFT.
    float unit = Math.min(pad.getWidth(), pad.getHeight()) / 4f;
    float x = 0.5f * unit;
    float y = pad.getHeight() - 1.2f * unit;
    long now = SystemClock.uptimeMillis();
    assertTrue(pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0)));
    pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    // The top middle misses every control, so the first finger's down is declined and no key is
    // sent.
    assertFalse(pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pad.getWidth() / 2f, 1, 0)));

    int left = KeyEvent.KEYCODE_DPAD_LEFT;
    // endsWith checks that the down and then the up came last, with nothing sent for the missed
    // touch.
    assertTrue(engine.text().endsWith("engine: onNativeKeyDown(" + left + ")\nengine: onNativeKeyUp(" + left + ")\n"));
  }

  @Test
  public void coinRewardGrantsCoinsAndExperienceAfterTheAd() {
    // The coin shows only after the second check here.
    coinCheck();
    coinCheck();
    View coin = content.getChildAt(4);
    assertEquals(View.VISIBLE, coin.getVisibility());

    coin.performClick();
    AlertDialog offer = latestDialog();
    String text = message(offer);
    // Declining closes the offer without granting anything, and asking again must show the same
    // text.
    tap(DialogInterface.BUTTON_NEGATIVE);
    coin.performClick();
    assertEquals(text, message(latestDialog()));

    tap(DialogInterface.BUTTON_POSITIVE);
    // The engine's load lines are dropped so the first two remaining lines are the grants.
    String[] granted = engine.text().replace("engine: loaded\n", "").split("\n");
    // This pulls the number out of the first grant. For example, nativeHack(4, 300) gives 300, so
    // the second line must be nativeHack(3, 100); with integer division, 100 would pair with 33.
    int coins = Integer.parseInt(granted[0].replaceAll("engine: nativeHack\\(4, (\\d+)\\)", "$1"));
    assertEquals("engine: nativeHack(3, " + coins / 3 + ")", granted[1]);
    // The offer text and the success toast both carry the same two numbers.
    assertEquals(game.getString(R.string.reward_tip, coins, coins / 3), text);
    assertEquals(game.getString(R.string.reward_sucess, coins, coins / 3), ShadowToast.getTextOfLatestToast());

    // After the reward, the next check hides the coin again.
    coinCheck();
    assertEquals(View.GONE, coin.getVisibility());
  }

  @Test
  public void backAsksBeforeLeaving() {
    // The back press opens a dialog instead of leaving.
    game.onBackPressed();
    tap(DialogInterface.BUTTON_NEGATIVE);
    assertFalse(game.isFinishing());

    game.onBackPressed();
    // The neutral button opens the app's store page and keeps the game running.
    tap(DialogInterface.BUTTON_NEUTRAL);
    Intent store = nextScreen();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals("market://details?id=org.cyrovan.palmh", store.getDataString());
    assertFalse(game.isFinishing());

    game.onBackPressed();
    tap(DialogInterface.BUTTON_POSITIVE);
    assertTrue(game.isFinishing());

    controller.destroy();
    // After destroy, a further check leaves nothing queued on the main looper (Duration.ZERO), so
    // the repeating coin check stops with the activity.
    coinCheck();
    assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
  }
}
