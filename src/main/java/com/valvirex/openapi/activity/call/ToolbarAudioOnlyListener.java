/*
 * Toggles audio-only mode from the toolbar button. It swaps the camera-switch control for the
 * speaker control, updates the button state, and sends action 25 with the new flag under
 * "key_call_audio_only_flag".
 */
package com.valvirex.openapi.activity.call;

import android.os.Bundle;
import android.view.View;

class ToolbarAudioOnlyListener implements View.OnClickListener {
    final Toolbar toolbar;

    ToolbarAudioOnlyListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        // handle the click only while the button is enabled
        if (toolbar.audioOnlyBtn.isEnabled()) {
            // The button is disabled before the action is sent, so repeated taps are ignored until
            // something enables it again.
            toolbar.audioOnlyBtn.setEnabled(false);
            toolbar.audioOnly = !toolbar.audioOnly;
            // audio only 时隐藏切换摄像头，显示扬声器切换
            if (toolbar.audioOnly) {
                toolbar.switchCameraLayout.setVisibility(View.GONE);
                toolbar.switchSpeakerLayout.setVisibility(View.VISIBLE);
            } else {
                toolbar.switchCameraLayout.setVisibility(View.VISIBLE);
                toolbar.switchSpeakerLayout.setVisibility(View.GONE);
            }

            toolbar.setAudioOnlyState(toolbar.audioOnly);
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_call_audio_only_flag", toolbar.audioOnly);
            toolbar.actionListener.onAction(25, bundle);
        }
    }
}
