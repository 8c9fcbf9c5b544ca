/*
 * Runnable that calls setControlsVisible(false) on the held activity and then makes its observers
 * layout visible.
 */
package com.valvirex.openapi.activity.call;

import android.view.View;

class ShowControlsRunnable implements Runnable {
    final CallActivity activity;

    ShowControlsRunnable(CallActivity callactivity) {
        activity = callactivity;
    }

    @Override
    public void run() {
        activity.setControlsVisible(false);
        activity.observersLayout.setVisibility(View.VISIBLE);
    }
}
