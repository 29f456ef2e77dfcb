/*
 * Robolectric tests of how PayConsumer turns a purchase result code into feedback on screen (a
 * spinner dialog or a toast) and into a grant: the no-ad flag, engine calls captured by the
 * EngineOutput rule, or a save file. Each test starts with an emptied, recreated game directory
 * and a fresh ToolsActivity. Every accept runs the main looper, so posted UI work is done before
 * the asserts.
 */
package org.cyrovan.payment.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.activity.ToolsActivity;

import org.cyrovan.BaseApplication;
import org.cyrovan.TestSupport;
import org.cyrovan.ad.GAD;
import org.cyrovan.app.FeedbackUtil;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PayConsumerTest {
  @Rule
  public final TestSupport.EngineOutput engine = new TestSupport.EngineOutput();
  private ToolsActivity activity;
  private PayConsumer consumer;

  @Before
  public void open() throws ReflectiveOperationException {
    TestSupport.clearGameDir();
    new File(BaseApplication.getGameDir()).mkdirs();
    activity = Robolectric.buildActivity(ToolsActivity.class).setup().get();
    consumer = new PayConsumer(activity);
  }

  private void accept(String item, ErrorCode code) {
    consumer.accept(item, code);
    // Without idling, work that accept posts to the main thread would not have run yet.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private boolean spinnerShown() {
    // The CircleDialog stub shows its fragment under this tag, so finding it means the spinner is
    // up.
    return activity.getSupportFragmentManager().findFragmentByTag("CircleDialog") != null;
  }

  @Test
  public void spinnerShowsWhileConsumingUntilTheResult() {
    accept(Goods.ITEM_LEVEL_UP, ErrorCode.CONSUME);
    assertTrue(spinnerShown());
    accept(Goods.ITEM_LEVEL_UP, ErrorCode.SUCCESS);
    assertFalse(spinnerShown());
    assertTrue(engine.text().endsWith("engine: nativeHack(1, 0)\n"));
  }

  @Test
  public void cancelAndFailureGrantNothing() {
    accept(Goods.ITEM_NO_AD, ErrorCode.USER_CANCELED);
    assertEquals("已取消购买", ShadowToast.getTextOfLatestToast());
    accept(Goods.ITEM_NO_AD, ErrorCode.PAY_ERROR);
    assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    assertFalse(GAD.isNoAd());
  }

  @Test
  public void successGrantsTheItem() {
    accept(Goods.ITEM_NO_AD, ErrorCode.SUCCESS);
    assertTrue(GAD.isNoAd());
    accept(Goods.ITEM_MONEY, ErrorCode.SUCCESS);
    assertTrue(engine.text().endsWith("engine: nativeHack(2, 0)\n"));
  }

  @Test
  public void flyModeLoadsTheBoughtStateOnce() throws Exception {
    // The file name is a static that accept reads; after the grant it is reset to null, so the
    // second accept below loads no slot and the nativeLoadSlot count stays at 1.
    PayConsumer.fileName = "fly";
    accept(Goods.ITEM_FLY, ErrorCode.SUCCESS);
    File save = new File(BaseApplication.getGameDir(), "8.rpg");
    assertEquals("Placeholder save state for the fly mode.\n", new String(Files.readAllBytes(save.toPath())));
    assertTrue(engine.text().endsWith("engine: nativeLoadSlot(8)\n"));
    assertNull(PayConsumer.fileName);

    accept(Goods.ITEM_FLY, ErrorCode.SUCCESS);
    // Splitting on the name gives one more piece than there are calls: one call gives two pieces,
    // so 1.
    assertEquals(1, engine.text().split("nativeLoadSlot").length - 1);
  }

  @Test
  public void feedbackOpensAMailDraft() {
    FeedbackUtil.feedback(activity);
    Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    // getNextStartedActivity gives null when nothing was started, hence this check first.
    assertNotNull(mail);
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    assertEquals("mailto:feedback@mail.example", mail.getDataString());
  }
}
