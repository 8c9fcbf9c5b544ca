/*
 * Starts or stops recording from one button: while recording it stops directly, otherwise it sends
 * action 4 to request a start. The flag is read again after the branch, so the button is disabled
 * only if it is still true then.
 */
package com.valvirex.openapi.activity.call;

import android.view.View;

class ToolbarToggleListener implements View.OnClickListener {
    final Toolbar toolbar;

    ToolbarToggleListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    private void requestRecording() {
        toolbar.actionListener.onAction(4, null);
    }

    @Override
    public void onClick(View v) {
        if (toolbar.recording) {
            toolbar.stopRecording();
        } else {
            requestRecording();
        }

        // disable the recording button while recording
        if (toolbar.recording) toolbar.recordingBtn.setEnabled(false);
    }
}
