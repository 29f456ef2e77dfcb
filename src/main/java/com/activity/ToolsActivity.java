/*
 * Hosts the tools page and owns the preference keys for haptic feedback and language. The page's
 * switch writes the feedback key, and isFeedback reads it back for the rest of the app;
 * setLanguage writes the language that NameActivity later reads.
 */
package com.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.cyrovan.BaseApplication;
import org.cyrovan.util.DataStoreUtils;

/**
 * The tools screen; its options are in ToolsFragment.
 */
public class ToolsActivity extends AppCompatActivity {
  static final String KEY_FEEDBACK = "feedback";
  static final String KEY_LANGUAGE = "language";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This runs only on a fresh start, because after recreation the fragment manager restores the
    // fragment itself and a second one would be stacked on top.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .replace(android.R.id.content, new ToolsFragment())
          .commit();
    }
  }

  /**
   * Haptic feedback on key taps is on until the user turns it off.
   */
  public static boolean isFeedback() {
    // Any stored value other than "false" counts as on, including null for a key never saved.
    return !"false".equals(DataStoreUtils.readLocalInfo(BaseApplication.getContext(), KEY_FEEDBACK));
  }

  public static void setLanguage(String language) {
    DataStoreUtils.saveLocalInfo(BaseApplication.getContext(), KEY_LANGUAGE, language);
  }
}
