/*
 * Adds one second to the bar's startTime, shows it formatted, and posts bar.timerRunnable again
 * after 1000 ms; for example, from 0 it reads 3000 after three ticks.
 */
package com.valvirex.openapi.activity.call;

import android.utils.BaseUtils;

/**
 * Advances the recording timer text every second.
 */
class RecordingDurationTicker implements Runnable {
    final RecordingBar ticker;

    RecordingDurationTicker(RecordingBar recordingBar) {
        ticker = recordingBar;
    }

    @Override
    public void run() {
        ticker.startTime += 1000l;
        ticker.timerText.setText(BaseUtils.formatDuration(ticker.startTime));

        ticker.timerText.postDelayed(ticker.timerRunnable, 1000l);
    }
}
