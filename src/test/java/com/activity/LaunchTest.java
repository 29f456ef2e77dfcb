/*
 * Robolectric tests of the launch flow through SplashScreenActivity. A first launch asks before
 * unpacking the game data, writes the engine settings and opens the game, while later launches
 * skip the dialog; failures and permission results toast and close. The game dir is emptied before
 * each test, and tests seed it with what an earlier install leaves. Background unpacking is waited
 * out with TestSupport.runUntil, which advances the looper while real threads run.
 */
package com.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.cyrovan.BaseApplication;
import org.cyrovan.TestSupport;
import org.cyrovan.palmh.R;
import org.cyrovan.util.DataStoreUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
  private File gameDir;
  private File config;

  @Before
  public void cleanGameDir() throws ReflectiveOperationException {
    // This must run before gameDir is read, so the path comes from this test's application.
    TestSupport.clearGameDir();
    gameDir = new File(BaseApplication.getGameDir());
    // The engine settings file that the launch writes or keeps.
    config = new File(gameDir, "sdlpal.cfg");
  }

  private SplashScreenActivity launch() {
    SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    // The update check fails here, as on a phone without the store, once the looper runs.
    shadowOf(Looper.getMainLooper()).idle();
    return splash;
  }

  private static DialogFragment dialog(SplashScreenActivity splash) {
    // The launch dialog is found by its fragment tag; null means none is showing.
    return (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("CircleDialog");
  }

  private static String texts(View view) {
    // Button extends TextView, so button labels are included too.
    if (view instanceof TextView) {
      return ((TextView) view).getText() + "\n";
    }
    StringBuilder all = new StringBuilder();
    // The loop condition guards the cast, so a view that is neither text nor group adds nothing.
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      all.append(texts(((ViewGroup) view).getChildAt(i)));
    }
    return all.toString();
  }

  private static void tapOk(SplashScreenActivity splash) {
    // The confirm button is taken to be the last child of the dialog's view.
    ViewGroup view = (ViewGroup) dialog(splash).getView();
    ((Button) view.getChildAt(view.getChildCount() - 1)).performClick();
  }

  private String nextScreen() {
    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    // Null when the app started nothing since the previous call.
    return next == null ? null : next.getComponent().getClassName();
  }

  @Test
  public void firstLaunchInstallsDataAndSettingsThenOpensTheGame() throws Exception {
    SplashScreenActivity splash = launch();
    // No game files exist yet, so the download tip dialog shows.
    assertTrue(texts(dialog(splash).getView()).contains(splash.getString(R.string.data_download_tip)));

    tapOk(splash);
    // Unpacking runs off the main thread, so the test waits until the splash closes itself.
    TestSupport.runUntil(splash::isFinishing);

    assertTrue(new File(gameDir, "zh_CN.msg").isFile());
    assertTrue(new File(gameDir, "data/readme.txt").isFile());
    // The settings hold the defaults, with the game path ending in a slash.
    String settings = new String(Files.readAllBytes(config.toPath()));
    assertTrue(settings.contains("MusicVolume=100\n"));
    assertTrue(settings.contains("GamePath=" + gameDir.getPath() + "/\n"));
    assertTrue(settings.contains("MessageFileName=zh_CN.msg\n"));
    // The pal98 marker holds exactly the single byte the launch writes.
    assertArrayEquals(new byte[]{2}, Files.readAllBytes(new File(gameDir, "pal98").toPath()));
    assertEquals(PalGameActivity.class.getName(), nextScreen());
  }

  @Test
  public void laterLaunchKeepsTheSettingsAndOpensTheGameAfterTheWait() throws Exception {
    // The seed is what an earlier install leaves: the marker file, a settings file of its own and
    // a stored value under the "pal98" key.
    gameDir.mkdirs();
    Files.write(new File(gameDir, "pal98").toPath(), new byte[]{2});
    Files.write(config.toPath(), "Music=MIDI\n".getBytes());
    DataStoreUtils.saveLocalInfo(RuntimeEnvironment.getApplication(), "pal98", "24.10.25");

    SplashScreenActivity splash = launch();
    // With the data present no dialog appears and the game isn't opened at once; it opens only
    // after a delay that the looper must run through.
    assertNull(dialog(splash));
    assertNull(nextScreen());
    TestSupport.runUntil(splash::isFinishing);

    assertEquals(PalGameActivity.class.getName(), nextScreen());
    // The existing settings are kept byte for byte.
    assertEquals("Music=MIDI\n", new String(Files.readAllBytes(config.toPath())));
  }

  @Test
  public void laterLaunchWithoutSettingsWritesThem() throws Exception {
    // Same install as before, but with no settings file, so the launch writes the defaults.
    gameDir.mkdirs();
    Files.write(new File(gameDir, "pal98").toPath(), new byte[]{2});
    DataStoreUtils.saveLocalInfo(RuntimeEnvironment.getApplication(), "pal98", "24.10.25");

    launch();

    assertTrue(new String(Files.readAllBytes(config.toPath())).contains("SampleRate=44100\n"));
  }

  @Test
  public void failedUnpackToastsAndCloses() throws Exception {
    // A directory at the message file's path makes unpacking fail.
    new File(gameDir, "zh_CN.msg").mkdirs();
    SplashScreenActivity splash = launch();

    tapOk(splash);
    TestSupport.runUntil(splash::isFinishing);
    // Idling again lets work posted while finishing, such as the toast, run before the checks.
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(splash.getString(R.string.data_download_failed), ShadowToast.getTextOfLatestToast());
    // No game screen is started on failure.
    assertNull(nextScreen());
  }

  @Test
  public void permissionResults() {
    SplashScreenActivity splash = launch();
    String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // Closing the dialog and then granting the permission shows the dialog again without closing
    // the screen.
    dialog(splash).dismiss();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(dialog(splash));
    splash.onRequestPermissionsResult(123, asked, new int[]{PackageManager.PERMISSION_GRANTED});
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(dialog(splash).isAdded());
    assertFalse(splash.isFinishing());

    // Denying shows a toast and finishes the splash.
    splash.onRequestPermissionsResult(123, asked, new int[]{PackageManager.PERMISSION_DENIED});
    assertEquals(splash.getString(R.string.data_download_no_permissions), ShadowToast.getTextOfLatestToast());
    assertTrue(splash.isFinishing());
  }

  @Test
  public void messageFileFollowsTheLanguage() throws Exception {
    // setMsgFile edits sdlpal.cfg directly and works on an empty game dir; an empty name removes
    // the MessageFileName line.
    SplashScreenActivity.setMsgFile("en.msg");
    assertTrue(new String(Files.readAllBytes(config.toPath())).contains("MessageFileName=en.msg\n"));
    SplashScreenActivity.setMsgFile("");
    assertFalse(new String(Files.readAllBytes(config.toPath())).contains("MessageFileName"));

    // Going through ToolsActivity's stored language, zh_CN maps to zh_CN.msg and the data language
    // to no line.
    ToolsActivity.setLanguage("zh_CN");
    NameActivity.changeLanguageFile();
    assertTrue(new String(Files.readAllBytes(config.toPath())).contains("MessageFileName=zh_CN.msg\n"));
    ToolsActivity.setLanguage(NameActivity.DATA_LANGUAGE);
    NameActivity.changeLanguageFile();
    assertFalse(new String(Files.readAllBytes(config.toPath())).contains("MessageFileName"));
  }
}
