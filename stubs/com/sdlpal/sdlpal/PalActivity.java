// Stand-in for the engine's game activity, which can't be had here: the engine activity itself.
package com.sdlpal.sdlpal;

import org.libsdl.app.SDLActivity;

public class PalActivity extends SDLActivity {
}
