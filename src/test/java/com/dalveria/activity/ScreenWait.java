package com.dalveria.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper until a condition holds, as the screen tests wait for the screens' worker threads. */
final class ScreenWait {
    private ScreenWait() {
    }

    /**
     * Default wait of 5 s.
     */
    static void await(Callable<Boolean> done) {
        await(done, 5000);
    }

    static void await(Callable<Boolean> done, long millis) {
        // The main looper is idled before each check so posted results land first. The condition
        // is checked before the deadline, so a condition that holds at the deadline still passes.
        long end = System.currentTimeMillis() + millis;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (done.call()) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
                Thread.sleep(10);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
