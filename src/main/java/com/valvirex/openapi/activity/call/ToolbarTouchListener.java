/*
 * Passes each touch on a direction button to its gesture detector first. When the detector does
 * not consume the event, lifting or cancelling recenters the pan and sends command 14. Returning
 * true keeps the button receiving the whole gesture.
 */
package com.valvirex.openapi.activity.call;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ToolbarTouchListener implements View.OnTouchListener {
    final Toolbar outerToolbar;
    final GestureDetector gestureDetector;

    ToolbarTouchListener(Toolbar toolbar, GestureDetector gesturedetector) {
        outerToolbar = toolbar;
        gestureDetector = gesturedetector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!gestureDetector.onTouchEvent(event)) {
            switch (event.getAction() & 0xFF) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    outerToolbar.resetFeccPan();
                    outerToolbar.executeFarEndCommand(14);
                    break;
            }
        }

        return true;
    }
}
