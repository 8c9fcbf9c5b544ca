/*
 * Toggles speaker mode, which is kept in toolbar.toolbarEnabled, updates the button look, and
 * sends action 26 with the new flag under "key_call_speaker_mode_flag".
 */
package com.valvirex.openapi.activity.call;

import android.os.Bundle;
import android.view.View;

class ToolbarSpeakerListener implements View.OnClickListener {
    final Toolbar toolbar;

    ToolbarSpeakerListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        // handle the click only while the button is enabled
        if (toolbar.switchSpeakerBtn.isEnabled()) {
            // The button is disabled first, so a second tap before it is enabled again is ignored.
            toolbar.switchSpeakerBtn.setEnabled(false);

            toolbar.toolbarEnabled = !toolbar.toolbarEnabled;
            toolbar.setToolbarSpeakerOnState(toolbar.toolbarEnabled);
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_call_speaker_mode_flag", toolbar.toolbarEnabled);
            toolbar.actionListener.onAction(26, bundle);

        }
    }
}
