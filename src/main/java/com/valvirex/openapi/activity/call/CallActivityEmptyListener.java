/*
 * Volume listener bound to the call activity that ignores every volume change, because
 * onVolumeChanged has an empty body.
 */
package com.valvirex.openapi.activity.call;

import media.VolumeListener;

class CallActivityEmptyListener implements VolumeListener {
    final CallActivity activity;

    CallActivityEmptyListener(CallActivity callactivity) {
        activity = callactivity;
    }

    @Override
    public void onVolumeChanged(int volume) {
    }
}
