/*
 * Builds the tools page as a single switch. The switch shows the stored haptic-feedback setting
 * and saves each change at once under ToolsActivity's key, so ToolsActivity.isFeedback sees the
 * new value on its next read.
 */
package com.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import org.cyrovan.palmh.R;
import org.cyrovan.util.DataStoreUtils;

public class ToolsFragment extends Fragment {
  /**
   * Runs work on the UI thread for callers off it.
   */
  public static final Handler mHandler = new Handler(Looper.getMainLooper());

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_tools, container, false);
    CompoundButton feedback = view.findViewById(R.id.feedback_switch);
    // The stored value is set before the listener is attached, so filling it in doesn't write it
    // straight back.
    feedback.setChecked(ToolsActivity.isFeedback());
    feedback.setOnCheckedChangeListener((button, checked) ->
        DataStoreUtils.saveLocalInfo(requireContext(), ToolsActivity.KEY_FEEDBACK, String.valueOf(checked)));
    return view;
  }
}
