/*
 * Shows a full-screen splash, runs the app update check and, once no update is in progress, either
 * starts PalGameActivity after a three-second delay or first unpacks the bundled game data. A
 * one-byte marker file named pal98 in the game directory picks the path. A missing, unreadable or
 * low marker leads to a confirmation dialog, then a background unzip of the paldata.zip asset,
 * language setup and writing of the marker. setConfigForce writes the engine defaults and stores a
 * marker in local storage, so later launches keep the player's settings unless a rewrite is forced
 * or sdlpal.cfg is missing. Only one CircleDialog builder is kept at a time.
 */
package com.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.view.listener.OnButtonClickListener;
import com.sdlpal.sdlpal.MainActivity;
import com.sdlpal.sdlpal.SettingsActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipInputStream;

import org.cyrovan.BaseApplication;
import org.cyrovan.palmh.R;
import org.cyrovan.util.AppUtil;
import org.cyrovan.util.DataStoreUtils;
import org.cyrovan.util.FileUtil;
import org.cyrovan.util.UpdateCallback;

public class SplashScreenActivity extends MainActivity {
  /**
   * Request code that onRequestPermissionsResult matches to recognise its own request.
   */
  private final int PERMISSION = 123;
  private CircleDialog.Builder alertBuild;

  /**
   * A null or empty name stores null; either way the config is rewritten and saved through a
   * forced setConfigForce.
   */
  public static void setMsgFile(String name) {
    if (!TextUtils.isEmpty(name)) {
      SettingsActivity.setConfigString("MessageFileName", name);
      setConfigForce(true);
      return;
    }
    SettingsActivity.setConfigString("MessageFileName", null);
    setConfigForce(true);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setFullscreen();
    setContentView(R.layout.splash_screen);
    // Static path to data.zip inside the game directory, recomputed on each creation.
    gameData = BaseApplication.getGameDir() + "data.zip";
    // The game only proceeds when the update check reports no update in progress; otherwise the
    // splash stays on screen.
    AppUtil.updateApp(this, new UpdateCallback() {
      @Override
      public void callback(boolean isUpdating) {
        if (!isUpdating) {
          goGameActivity();
        }
      }
    });
  }

  private void setFullscreen() {
    Window window = getWindow();
    if (window != null) {
      View decorView = window.getDecorView();
      decorView.setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
              View.SYSTEM_UI_FLAG_FULLSCREEN |
              View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
              View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
              View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
              View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
      window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }
  }

  private void goGameActivity() {
    // Data must be unpacked before the config is written, so the stale-data path skips setConfig
    // here and runs it inside updateData.
    if (!this.isNeedUpdateData()) {
      setConfig();
      startGame();
    } else {
      showTipDialog();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    BaseApplication.traverseGameDirectory(BaseApplication.getGameDir());
  }

  /**
   * Paths are set on every call, but defaults are rewritten only when forced, when the stored
   * pal98 value differs from the fixed marker, or when sdlpal.cfg is absent. Saving the marker
   * afterwards makes the next unforced call skip the defaults.
   */
  private static void setConfigForce(boolean forceStart) {
    Application cxt = BaseApplication.getApplication();
    String cachePath = cxt.getCacheDir().getPath();
    String appPath = BaseApplication.getGameDir();
    MainActivity.setAppPath(appPath, appPath, cachePath);
    // A missing stored value also fails the equality check, so a first install always gets
    // defaults.
    if (forceStart || !"24.10.25".equals(DataStoreUtils.readLocalInfo(cxt, "pal98")) || !new File(appPath, "sdlpal.cfg").exists()) {
      SettingsActivity.setConfigInt("MusicVolume", 100);
      SettingsActivity.setConfigInt("SoundVolume", 100);
      SettingsActivity.setConfigInt("ResampleQuality", 4);
      SettingsActivity.setConfigString("GamePath", appPath);
      SettingsActivity.setConfigString("SavePath", appPath);
      SettingsActivity.setConfigBoolean("EnableAviPlay", true);
      SettingsActivity.setConfigBoolean("UseTouchOverlay", false);
      SettingsActivity.setConfigBoolean("KeepAspectRatio", false);
      SettingsActivity.setConfigBoolean("UseSurroundOPL", false);
      SettingsActivity.setConfigBoolean("Stereo", false);
      SettingsActivity.setConfigBoolean("EnableGLSL", false);
      SettingsActivity.setConfigBoolean("EnableHDR", false);

      SettingsActivity.setConfigInt("LogLevel", 5);
      SettingsActivity.setConfigInt("SampleRate", 44100);
      SettingsActivity.setConfigInt("AudioBufferSize", 1024);
      SettingsActivity.setConfigString("CD", "None");
      SettingsActivity.setConfigString("Music", "RIX");
      SettingsActivity.setConfigString("OPLCore", "DBFLT");
      SettingsActivity.setConfigString("OPLChip", "OPL2");
      SettingsActivity.setConfigInt("OPLSampleRate", 49716);
      SettingsActivity.setConfigInt("TextureWidth", 960);
      SettingsActivity.setConfigInt("TextureHeight", 720);
      SettingsActivity.setConfigBoolean("LaunchSetting", false);
      SettingsActivity.saveConfigFile();
      DataStoreUtils.saveLocalInfo(cxt, "pal98", "24.10.25");
    }
  }

  private void setConfig() {
    setConfigForce(false);
  }

  private void startGame() {
    // Waits three seconds on a worker thread so the splash stays visible without blocking the UI
    // thread.
    new Thread() {
      @Override
      public void run() {
        try {
          sleep(3000);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }

        startPal();
      }
    }.start();
  }

  @Override
  protected void start() {

  }

  protected void initUI() {

  }

  private void showTipDialog() {
    newAlertBuild()
        .setCancelable(false)
        .setText(getString(R.string.data_download_tip))
        .setPositive(getString(R.string.data_download_ok), new OnButtonClickListener() {
          @Override
          public boolean onClick(View v) {
            initGameData();
            return true;
          }
        })
        .show(getSupportFragmentManager());
  }

  /**
   * Dismisses any dialog from the previous builder so only one splash dialog shows; the new
   * builder cannot be cancelled by back or outside taps.
   */
  private CircleDialog.Builder newAlertBuild() {
    if (alertBuild != null) {
      alertBuild.dismiss();
    }
    alertBuild = new CircleDialog.Builder();
    alertBuild.setCancelable(false)
        .setCanceledOnTouchOutside(false);
    return alertBuild;
  }

  /**
   * Lazily creates a builder but, unlike newAlertBuild, reuses one that already exists.
   */
  private CircleDialog.Builder getAlertDlg() {
    if (alertBuild == null) {
      newAlertBuild();
    }
    return alertBuild;
  }

  private void showZipDialog() {
    newAlertBuild()
        .setCancelable(false)
        .setTitle(getString(R.string.data_download_ziping))
        .setProgressStyle(1)
        .setProgressText(getString(R.string.data_download_ziping_tip))
        .show(getSupportFragmentManager());
  }

  private void initPermission() {
    final String[] items = {
        Manifest.permission.INTERNET,
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    final List<String> permissionList = new ArrayList<>();
    // Collects only permissions not yet granted; nothing is requested when all are held.
    for (String item : items) {
      if (ContextCompat.checkSelfPermission(this, item) != PackageManager.PERMISSION_GRANTED) {
        permissionList.add(item);//add permission
      }
    }
    final String[] permissions = new String[permissionList.size()];
    if (!permissionList.isEmpty()) {
      //request permission
      ActivityCompat.requestPermissions(this, permissionList.toArray(permissions), PERMISSION);
    }
  }

  //return of permission request
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == PERMISSION) {
      // Only the first result is checked. A grant shows the download tip only when write storage
      // was among those requested; a denial or an empty result array closes the activity.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        if (Arrays.asList(permissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
          showTipDialog();
        }
      } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
        Toast.makeText(this, R.string.data_download_no_permissions, Toast.LENGTH_LONG).show();
        this.finish();
      } else {
        Toast.makeText(this, R.string.data_download_no_permissions, Toast.LENGTH_LONG).show();
        this.finish();
      }
    }
  }

  /**
   * Reads the first byte of the marker file: a value below 2, an empty file (read returns -1) or a
   * missing file (exception) all mean the data must be unpacked.
   */
  public boolean isNeedUpdateData() {
    try {
      FileInputStream inputStream = new FileInputStream(BaseApplication.getGameFile("pal98"));
      int version = inputStream.read();
      inputStream.close();
      return (version < 2);
    } catch (Exception e) {
      return true;
    }
  }

  public void initGameData() {
    new Thread(new Runnable() {
      @Override
      public void run() {
        // The progress dialog and the final navigation are posted to the UI thread, while the
        // unzip runs on this worker thread.
        runOnUiThread(() -> showZipDialog());
        if (updateData()) {
          runOnUiThread(() -> startPal());
        } else {
          runOnUiThread(() -> AppUtil.showToast(getString(R.string.data_download_failed)));
          // Called from the worker thread after the toast is posted, so the activity closes after
          // a failed unzip.
          finish();
        }
      }
    }).start();
  }

  public boolean updateData() {
    boolean result = true;
    try {
      // Unzips the bundled asset into the game directory; any exception marks the whole update as
      // failed.
      FileUtil.unZip(BaseApplication.getGameDir(), new ZipInputStream(BaseApplication.getApplication().getAssets().open("paldata.zip")));
    } catch (Exception e) {
      e.printStackTrace();
      result = false;
    }
    String lang = getString(R.string.language);
    // Steps after a successful unzip only log an IOException, so the result stays true even if
    // writing the marker fails.
    if (result) {
      try {
        ToolsActivity.setLanguage(lang);
        NameActivity.changeLanguageFile();
        setConfig();
        File f = new File(BaseApplication.getGameFile("pal98"));
        if (!f.exists()) {
          f.createNewFile();
        }
        FileOutputStream outputStream = new FileOutputStream(f);
        // Writes the single byte 2, which makes isNeedUpdateData return false on the next launch.
        outputStream.write(2);
        outputStream.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  private void startPal() {
    // Opens the game screen and finishes the splash so back does not return to it.
    Intent intent = new Intent(SplashScreenActivity.this, PalGameActivity.class);
    startActivity(intent);
    this.finish();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  public static String gameData;
}
