/*
 * Turns the language saved by the tools screen into a message-file choice for the engine, going
 * through SplashScreenActivity.setMsgFile.
 */
package com.activity;

import android.text.TextUtils;

import org.cyrovan.BaseApplication;
import org.cyrovan.util.DataStoreUtils;

public class NameActivity {
  /**
   * The language the game data is written in; it needs no message file.
   */
  static final String DATA_LANGUAGE = "zh_TW";

  /**
   * Points the engine at the message file of the language that ToolsActivity stored.
   */
  public static void changeLanguageFile() {
    String language = DataStoreUtils.readLocalInfo(BaseApplication.getContext(), ToolsActivity.KEY_LANGUAGE);
    // An unset language and the data's own language both clear the message file; any other, e.g.
    // "zh_CN", selects "zh_CN.msg".
    if (TextUtils.isEmpty(language) || DATA_LANGUAGE.equals(language)) {
      SplashScreenActivity.setMsgFile(null);
    } else {
      SplashScreenActivity.setMsgFile(language + ".msg");
    }
  }
}
