/*
 * Toggles the recording icon between visible and invisible, then posts bar.iconRunnable again
 * after 500 ms, so one full blink takes one second.
 */
package com.valvirex.openapi.activity.call;

import android.view.View;

/**
 * Blinks the recording icon every half second.
 */
class RecordingBlinkTicker implements Runnable {
    final RecordingBar bar;

    RecordingBlinkTicker(RecordingBar recordingBar) {
        bar = recordingBar;
    }

    @Override
    public void run() {
        bar.recordingIcon.setVisibility((bar.recordingIcon.getVisibility() == View.VISIBLE) ? View.INVISIBLE : View.VISIBLE);
        bar.recordingIcon.postDelayed(bar.iconRunnable, 500l);
    }
}
