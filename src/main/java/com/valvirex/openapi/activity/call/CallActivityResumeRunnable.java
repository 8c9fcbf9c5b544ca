/*
 * Runnable that starts the held activity's roster refresh each time it runs.
 */
package com.valvirex.openapi.activity.call;

class CallActivityResumeRunnable implements Runnable {
    final CallActivity activity;

    CallActivityResumeRunnable(CallActivity callactivity) {
        activity = callactivity;
    }

    @Override
    public void run() {
        activity.startRosterRefresh();
    }
}
