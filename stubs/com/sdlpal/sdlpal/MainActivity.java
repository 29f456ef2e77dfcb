// Stand-in for the engine's launcher activity, which can't be had here. It keeps the paths that
// the engine reads its data, saves and cache from; start() is where the engine would be started.
package com.sdlpal.sdlpal;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    static String gamePath;
    static String savePath;
    static String cachePath;

    public static void setAppPath(String gamePath, String savePath, String cachePath) {
        MainActivity.gamePath = gamePath;
        MainActivity.savePath = savePath;
        MainActivity.cachePath = cachePath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        start();
    }

    protected void start() {
    }
}
