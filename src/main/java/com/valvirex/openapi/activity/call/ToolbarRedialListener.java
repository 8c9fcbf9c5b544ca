/*
 * Works like the camera-switch handler: while switchCameraBtn is enabled it disables that button
 * and sends action 8; taps on a disabled button do nothing.
 */
package com.valvirex.openapi.activity.call;

import android.view.View;

class ToolbarRedialListener implements View.OnClickListener {
    final Toolbar toolbar;

    ToolbarRedialListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        // handle the click only while the button is enabled
        if (toolbar.switchCameraBtn.isEnabled()) {
            toolbar.switchCameraBtn.setEnabled(false);
            toolbar.actionListener.onAction(8, null);
        }
    }
}
