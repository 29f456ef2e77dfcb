// Stand-in for the engine's Android glue (SDL's activity), which can't be had here. It loads the
// engine stand-in library (stubs/engine.c), shows a plain view where the engine would draw, and
// hands key presses and releases to the library.
package org.libsdl.app;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class SDLActivity extends Activity {
    /** The running engine activity; the game code uses it as its current Activity. */
    public static SDLActivity mSingleton;

    static {
        System.loadLibrary("main");
    }

    public static native void onNativeKeyDown(int keyCode);

    public static native void onNativeKeyUp(int keyCode);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSingleton = this;
        View surface = new View(this);
        surface.setBackgroundColor(Color.BLACK);
        setContentView(surface);
    }
}
