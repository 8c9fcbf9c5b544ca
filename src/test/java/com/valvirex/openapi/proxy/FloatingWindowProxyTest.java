/*
 * Checks the floating call window's touch handling by sending raw motion events to its local view.
 * A drag must move the window parameters by the pointer's travel. A short tap must start the call
 * activity and leave the view invisible.
 */
package com.valvirex.openapi.proxy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valvirex.openapi.activity.call.CallActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowProxyTest {

    /**
     * Every event of a gesture shares that gesture's down time and is stamped with the current
     * uptime; the final 0 is the meta state.
     */
    private static void touch(View view, int action, long downTime, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void overlayFollowsADragAndATapReturnsToTheCall() {
        Application app = RuntimeEnvironment.getApplication();
        FloatingWindowProxy proxy = new FloatingWindowProxy(app);
        proxy.setFloatingVisible(true);

        long down = SystemClock.uptimeMillis();
        touch(proxy.localCell, MotionEvent.ACTION_DOWN, down, 100, 100);
        touch(proxy.localCell, MotionEvent.ACTION_MOVE, down, 160, 140);
        touch(proxy.localCell, MotionEvent.ACTION_UP, down, 160, 140);
        // The pointer moved from (100, 100) to (160, 140), so the window is expected 60 to the
        // right and 40 down.
        assertEquals(60, proxy.windowParams.x);
        assertEquals(40, proxy.windowParams.y);

        // A second of main-looper time passes between the drag and the tap, and the tap gets its
        // own down time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        down = SystemClock.uptimeMillis();
        touch(proxy.localCell, MotionEvent.ACTION_DOWN, down, 10, 10);
        touch(proxy.localCell, MotionEvent.ACTION_UP, down, 10, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(View.INVISIBLE, proxy.localCell.getVisibility());
    }
}
