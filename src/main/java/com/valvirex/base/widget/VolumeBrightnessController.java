package com.valvirex.base.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Volume keys of the call screen: steps the given audio stream, shows its level on the panel view
 * and reports when the volume reaches or leaves zero.
 */
public class VolumeBrightnessController {

    private final AudioManager audioManager;
    private final View panel;
    private final int audioStream;
    private OnStateChangeListener listener;
    private boolean silent;

    public VolumeBrightnessController(Activity activity, View panel, int audioStream) {
        this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        this.panel = panel;
        this.audioStream = audioStream;
        // Read at start, so the first refresh reports only a real change.
        this.silent = audioManager.getStreamVolume(audioStream) == 0;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    public void volumeUp() {
        step(AudioManager.ADJUST_RAISE);
    }

    public void volumeDown() {
        step(AudioManager.ADJUST_LOWER);
    }

    private void step(int direction) {
        // Flags 0 shows no system volume UI, so the panel is the only sign of the change.
        audioManager.adjustStreamVolume(audioStream, direction, 0);
        if (panel != null) {
            // Shown on every step; only hide() takes it away.
            panel.setVisibility(View.VISIBLE);
        }
        refresh();
    }

    /**
     * Re-reads the stream volume; the listener hears only a change between zero and non-zero.
     */
    public void refresh() {
        int volume = audioManager.getStreamVolume(audioStream);
        // The level is drawn only when the panel is a ProgressBar; the max is read again each
        // time.
        if (panel instanceof ProgressBar) {
            ((ProgressBar) panel).setMax(audioManager.getStreamMaxVolume(audioStream));
            ((ProgressBar) panel).setProgress(volume);
        }
        boolean nowSilent = volume == 0;
        // Example: volume 1 to 0 reports true, 0 to 1 reports false, and 2 to 1 reports nothing.
        if (nowSilent != silent) {
            silent = nowSilent;
            if (listener != null) {
                listener.onStateChanged(silent);
            }
        }
    }

    public void hide() {
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
    }
}
