package com.valvirex.openapi.activity.call;

import android.view.View;

/**
 * Needs toolbar.actionListener set before any click. The sound plays even after the action is
 * reported.
 */
class ToolbarCaptureListener implements View.OnClickListener {
    final Toolbar toolbar;

    ToolbarCaptureListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        // Sends action 7 (screenshot) before playing the camera click sound.
        toolbar.actionListener.onAction(7, null);
        toolbar.playClickSound();
    }
}
