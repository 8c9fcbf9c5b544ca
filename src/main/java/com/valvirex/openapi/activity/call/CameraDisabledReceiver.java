/*
 * Shows a camera-disabled toast at most once per activity. On the camera broadcast action, it
 * checks the activity's cameraDisabledToastShown flag and sets it before showing the localized
 * string.
 */
package com.valvirex.openapi.activity.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.utils.ResourceUtils;

class CameraDisabledReceiver extends BroadcastReceiver {
    final CallActivity activity;

    CameraDisabledReceiver(CallActivity callactivity) {
        activity = callactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.valvirex.android.broadcast.camera") && !activity.cameraDisabledToastShown) {
            activity.cameraDisabledToastShown = true;
            activity.showToast(activity.getResources().getString(ResourceUtils.getResStringID("camera_disabled")));
        }
    }
}
