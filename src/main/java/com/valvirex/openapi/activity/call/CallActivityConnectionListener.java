/*
 * When the camera reports ready, enables the toolbar's switch-camera button by posting the work
 * through runOnUiThread, because views may only be touched on the UI thread.
 */
package com.valvirex.openapi.activity.call;

import media.CameraReadyListener;

class CallActivityConnectionListener implements CameraReadyListener {
    final CallActivity activity;

    CallActivityConnectionListener(CallActivity callactivity) {
        activity = callactivity;
    }

    @Override
    public void onCameraReady() {
        activity.runOnUiThread(new CallActivityUiUpdateRunnable(this));
    }
}
