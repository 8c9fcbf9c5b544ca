/*
 * Runnable that drops the call through dropCall2 on the held activity when run.
 */
package com.valvirex.openapi.activity.call;

class CallActivityInitRunnable implements Runnable {
    final CallActivity activity;

    CallActivityInitRunnable(CallActivity callactivity) {
        activity = callactivity;
    }

    @Override
    public void run() {
        activity.dropCall2();
    }
}
