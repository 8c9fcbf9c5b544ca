/*
 * Runnable that starts the held activity's statistics refresh each time it runs.
 */
package com.valvirex.openapi.activity.call;

class CallActivityPauseRunnable implements Runnable {
    final CallActivity activity;

    CallActivityPauseRunnable(CallActivity callactivity) {
        activity = callactivity;
    }

    @Override
    public void run() {
        activity.startStatisticsRefresh();
    }
}
