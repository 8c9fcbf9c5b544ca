/*
 * Posted onto the UI thread by the camera-ready listener. It reaches the activity through that
 * listener and enables the toolbar's switch-camera button.
 */
package com.valvirex.openapi.activity.call;

class CallActivityUiUpdateRunnable implements Runnable {
    final CallActivityConnectionListener connectionListener;

    CallActivityUiUpdateRunnable(CallActivityConnectionListener callactivityconnectionlistener) {
        connectionListener = callactivityconnectionlistener;
    }

    @Override
    public void run() {
        connectionListener.activity.toolbar.enableSwitchCameraButton();
    }
}
