/*
 * Runnable bound to the call activity whose run method does nothing.
 */
package com.valvirex.openapi.activity.call;

class EmptyCallActivityRunnable implements Runnable {
    final CallActivity activity;

    EmptyCallActivityRunnable(CallActivity callactivity) {
        activity = callactivity;
    }

    @Override
    public void run() {
    }
}
