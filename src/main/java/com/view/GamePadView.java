/*
 * Draws the gamepad and maps each finger to one engine key. keyAt turns a touch point into a key
 * code, onTouchEvent sends a key down on touch and a key up on release, and the pressed map
 * remembers which key each pointer id holds so that the release matches the press. Every position
 * is recomputed from the current size through unit(), which keeps drawing and hit testing in step
 * after any resize.
 */
package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.libsdl.app.SDLActivity;

/**
 * On-screen gamepad laid over the game: a direction pad at the bottom left, the confirm and menu
 * buttons at the bottom right. Each touch on them is a key press for the engine, and lifting the
 * finger releases it. Touches elsewhere pass through.
 */
public class GamePadView extends View {
  /**
   * One paint is reused for every shape; onDraw sets its color before each one.
   */
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /** The key each finger holds, by pointer id. */
  private final SparseIntArray pressed = new SparseIntArray();

  public GamePadView(Context context) {
    super(context);
    // Centered alignment makes drawText's x the middle of the label, so each label sits on its
    // button's center.
    paint.setTextAlign(Paint.Align.CENTER);
  }

  /** A quarter of the shorter side; the pad's radius. */
  private float unit() {
    // On a 1080×1920 view this gives 270, which puts the pad center at (324, 1596), the confirm
    // button at (837, 1515) and the menu button at (513, 1704), both buttons with radius 135.
    return Math.min(getWidth(), getHeight()) / 4f;
  }

  private float padX() {
    return 1.2f * unit();
  }

  private float padY() {
    // Positions are measured from the bottom edge, so the controls stay at the bottom whatever the
    // height.
    return getHeight() - 1.2f * unit();
  }

  private float confirmX() {
    return getWidth() - 0.9f * unit();
  }

  private float confirmY() {
    return getHeight() - 1.5f * unit();
  }

  private float menuX() {
    return getWidth() - 2.1f * unit();
  }

  private float menuY() {
    return getHeight() - 0.8f * unit();
  }

  private static boolean inCircle(float x, float y, float cx, float cy, float radius) {
    // Comparing squared distances avoids a square root, and a point exactly on the edge counts as
    // inside.
    return (x - cx) * (x - cx) + (y - cy) * (y - cy) <= radius * radius;
  }

  /** The key of the control at the point, or 0 for none. */
  private int keyAt(float x, float y) {
    float u = unit();
    // The pad is tested first, so it wins wherever it overlaps a button.
    if (inCircle(x, y, padX(), padY(), u)) {
      float dx = x - padX();
      float dy = y - padY();
      // The dominant axis picks the direction, splitting the pad into four triangles along its
      // diagonals, and an exact diagonal goes to up or down. For example, (100, 1600) on the
      // 1080×1920 view gives dx = -224 and dy = 4, which is left.
      if (Math.abs(dx) > Math.abs(dy)) {
        return dx > 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
      }
      // Screen y grows downward, so a positive dy means down.
      return dy > 0 ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP;
    }
    if (inCircle(x, y, confirmX(), confirmY(), u / 2)) {
      return KeyEvent.KEYCODE_ENTER;
    }
    if (inCircle(x, y, menuX(), menuY(), u / 2)) {
      return KeyEvent.KEYCODE_ESCAPE;
    }
    return 0;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float u = unit();
    paint.setColor(0x80FFFFFF);
    canvas.drawCircle(padX(), padY(), u, paint);
    paint.setColor(0xA0404040);
    // Two bars crossing at the pad center draw a plus over the disc; each is two thirds of a unit
    // wide and reaches 0.9 of a unit out.
    canvas.drawRect(padX() - u / 3, padY() - 0.9f * u, padX() + u / 3, padY() + 0.9f * u, paint);
    canvas.drawRect(padX() - 0.9f * u, padY() - u / 3, padX() + 0.9f * u, padY() + u / 3, paint);
    paint.setColor(0xA0C62828);
    canvas.drawCircle(confirmX(), confirmY(), u / 2, paint);
    paint.setColor(0xA01565C0);
    canvas.drawCircle(menuX(), menuY(), u / 2, paint);
    paint.setColor(Color.WHITE);
    paint.setTextSize(u / 4);
    // drawText takes a baseline, so the label is moved down a twelfth of a unit to sit roughly
    // centered on the button.
    canvas.drawText("确定", confirmX(), confirmY() + u / 12, paint);
    canvas.drawText("菜单", menuX(), menuY() + u / 12, paint);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int index = event.getActionIndex();
    int pointer = event.getPointerId(index);
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_POINTER_DOWN:
        int key = keyAt(event.getX(index), event.getY(index));
        if (key == 0) {
          // Declining the first finger's down hands the whole gesture to the views below. A later
          // finger that misses the controls is still claimed, because the gesture already belongs
          // here.
          return event.getActionMasked() != MotionEvent.ACTION_DOWN;
        }
        // A finger that slides keeps its key, since moves fall to the default case; the key
        // pressed on touch is the one released.
        pressed.put(pointer, key);
        SDLActivity.onNativeKeyDown(key);
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_POINTER_UP:
        release(pointer);
        return true;
      case MotionEvent.ACTION_CANCEL:
        while (pressed.size() > 0) {
          // This releases the first remaining pointer until none are left, so every held key gets
          // its key up when the gesture is cancelled.
          release(pressed.keyAt(0));
        }
        return true;
      default:
        return true;
    }
  }

  private void release(int pointer) {
    // SparseIntArray.get returns 0 for an unknown pointer, so a finger that started off the
    // controls sends nothing on release.
    int key = pressed.get(pointer);
    if (key != 0) {
      pressed.delete(pointer);
      SDLActivity.onNativeKeyUp(key);
    }
  }
}
