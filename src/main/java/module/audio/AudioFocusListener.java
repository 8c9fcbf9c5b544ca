/*
 * Adapts platform audio focus callbacks to the manager's FocusChangeListener, logging each change
 * and dropping it when no listener is set.
 */
package module.audio;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final AudioFocusManager manager;

    AudioFocusListener(AudioFocusManager m) {
        manager = m;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        android.logging.AppLog.info("audio focus changed to " + focusChange);
        if (manager.listener != null)
            manager.listener.onFocusChange(focusChange);
    }
}
