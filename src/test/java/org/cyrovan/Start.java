/*
 * Runs the app end to end from a plain main method. JUnit runs the nested Phone test under
 * Robolectric, which follows the chain of started activities from the launcher to the game screen,
 * tapping every dialog button it finds. The exit code tells whether the game screen was reached
 * within 30 s of real time.
 */
package org.cyrovan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Starts the app under Robolectric, its host, as a phone would: the application from the
 * manifest, then the launcher activity and each activity the app starts, with the main looper
 * running; a dialog's button is tapped as a user would. Prints each screen reached; the engine
 * stand-in prints what it receives.
 */
public class Start {
    public static void main(String[] args) {
        // Going through a JUnit run is what gives Robolectric its Android environment.
        Result result = new JUnitCore().run(Phone.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // System.exit ends the JVM even if non-daemon threads are still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Phone {
        /**
         * The activity currently in front, replaced on every open call.
         */
        private ActivityController<? extends Activity> screen;

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("application: " + app.getClass().getName());
            // The manifest's launcher intent picks the first screen, as the home screen would.
            open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            // The deadline is in real time because unpacking runs on real threads that virtual
            // time doesn't speed up.
            long deadline = System.currentTimeMillis() + 30_000;
            while (System.currentTimeMillis() < deadline) {
                // Virtual time advances in 100 ms steps so that delayed posts, such as the splash
                // wait, come due.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Dialogs are confirmed before the loop looks for a new screen.
                tapDialogButton();
                Intent next = shadowOf(app).getNextStartedActivity();
                // A finishing screen is driven through pause, stop and destroy, as the system
                // would, before the next one opens.
                if (screen.get().isFinishing()) {
                    System.out.println("finished: " + screen.get().getClass().getSimpleName());
                    screen.pause().stop().destroy();
                }
                if (next != null) {
                    open(next);
                    // The run stops once the game screen opens, after one more virtual second so
                    // its startup posts run.
                    if (next.getComponent().getClassName().endsWith("PalGameActivity")) {
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                        return;
                    }
                }
                // This gives the app's background threads real time between steps.
                Thread.sleep(50);
            }
            throw new AssertionError("the game screen was not reached");
        }

        private void open(Intent intent) throws ClassNotFoundException {
            // The named activity class is built with this intent, so its extras reach it.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, intent).setup();
            System.out.println("screen: " + type.getSimpleName());
        }

        private void tapDialogButton() {
            // Only fragment-based activities host DialogFragments.
            if (!(screen.get() instanceof FragmentActivity)) {
                return;
            }
            for (Fragment fragment : ((FragmentActivity) screen.get()).getSupportFragmentManager().getFragments()) {
                // getView is null until the dialog's view exists; such a dialog is tried again
                // next round.
                if (fragment instanceof DialogFragment && fragment.getView() != null) {
                    // Only the first button found depth-first is tapped.
                    Button button = findButton(fragment.getView());
                    if (button != null) {
                        System.out.println("tapped: " + button.getText());
                        button.performClick();
                    }
                }
            }
        }

        private static Button findButton(View view) {
            // The search is depth-first, children in order, and returns null when the tree holds
            // no button.
            if (view instanceof Button) {
                return (Button) view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    Button button = findButton(((ViewGroup) view).getChildAt(i));
                    if (button != null) {
                        return button;
                    }
                }
            }
            return null;
        }
    }
}
