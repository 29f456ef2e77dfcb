/*
 * Shows the guide layout and nothing more; the screen keeps no state and has no logic of its own.
 */
package com.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.cyrovan.palmh.R;

/**
 * The guide screen.
 */
public class GlActivity extends AppCompatActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_gl);
  }
}
