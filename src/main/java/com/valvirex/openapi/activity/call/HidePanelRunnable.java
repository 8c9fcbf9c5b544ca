/*
 * Runnable that hides the held activity's video status bar each time it runs.
 */
package com.valvirex.openapi.activity.call;

class HidePanelRunnable implements Runnable {
    final CallActivity activity;

    HidePanelRunnable(CallActivity callactivity) {
        activity = callactivity;
    }

    @Override
    public void run() {
        activity.videoStatusBar.setVisible(false);
    }
}
