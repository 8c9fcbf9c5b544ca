/*
 * Runnable that logs onContentBitmapReady and then calls showCRXView on the activity's video group
 * view.
 */
package com.valvirex.openapi.activity.call;

class ShowCrxViewRunnable implements Runnable {
    final CallActivity activity;

    ShowCrxViewRunnable(CallActivity callactivity) {
        activity = callactivity;
    }

    @Override
    public void run() {
        android.logging.AppLog.info("onContentBitmapReady");
        activity.videoGroupView.showCRXView();
    }
}
