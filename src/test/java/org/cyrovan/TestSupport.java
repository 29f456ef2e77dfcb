/*
 * EngineOutput is meant for use as a JUnit @Rule, while clearGameDir and runUntil are called from
 * test setup and test bodies. The state they share is System.out while the rule is active, and
 * BaseApplication's static game dir, which clearGameDir resets by reflection.
 */
package org.cyrovan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the engine stand-in's output, a clean game dir, waiting on the app.
 */
public final class TestSupport {

    /** Captures what the engine stand-in prints during a test. */
    public static class EngineOutput extends ExternalResource {
        /**
         * Collects every byte written while the rule is active; each test gets a new rule, so
         * nothing carries over.
         */
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private PrintStream console;

        @Override
        protected void before() {
            // The real console is kept so it can be restored after the test.
            console = System.out;
            // Every print during the test, from the app or from the test itself, goes into the
            // buffer.
            System.setOut(new PrintStream(bytes, true));
        }

        @Override
        protected void after() {
            System.setOut(console);
        }

        public String text() {
            // Decoded with the platform's default charset.
            return bytes.toString();
        }
    }

    /**
     * The app caches its game dir for the life of the process, but each test has a new
     * application with files dirs of its own: each test starts with its own, empty.
     */
    public static void clearGameDir() throws ReflectiveOperationException {
        // This depends on the private static field being named gameDir; any other name throws
        // NoSuchFieldException.
        Field gameDir = BaseApplication.class.getDeclaredField("gameDir");
        gameDir.setAccessible(true);
        // Null makes the next getGameDir compute the path from the current application.
        gameDir.set(null, null);
        // The directory itself is deleted too, so a test that needs it calls mkdirs.
        delete(new File(BaseApplication.getGameDir()));
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children go first because a folder must be empty to delete; a failed delete is ignored.
        file.delete();
    }

    /** Runs the main looper, letting the app's own threads work, until done or 10 s passed. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        // done is checked first, so a condition that is already true returns without running the
        // looper.
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Each round advances 50 ms of virtual time and sleeps 20 ms of real time, so both
            // posted delays and real threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // done is checked once more after the loop, so success in the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }
}
