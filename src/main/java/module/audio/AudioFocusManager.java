/*
 * Holds the app's audio focus as a single shared object. getInstance lazily builds it from the
 * first context supplied. requestFocus and abandonFocus each pair media button receiver
 * registration with a transient voice-call focus request or its release. Focus changes arrive
 * through AudioFocusListener, which reads the listener field.
 */
package module.audio;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;

public class AudioFocusManager {
    /**
     * Later getInstance calls ignore their context and return this same object.
     */
    private static AudioFocusManager instance = null;

    FocusChangeListener listener = null;

    private ComponentName mediaButtonReceiver = null;

    private AudioManager audioManager = null;

    /**
     * Makes request and abandon idempotent: repeated calls do nothing until the opposite call
     * flips the flag.
     */
    private boolean focused = false;

    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);

    private AudioFocusManager(Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.mediaButtonReceiver = new ComponentName(context.getPackageName(),
                BroadcastReceiver.class.getName());
    }

    public static AudioFocusManager getInstance(Context context) {
        if (null == instance) {
            instance = new AudioFocusManager(context);
        }
        return instance;
    }

    public void requestFocus() {
        android.logging.AppLog.info("request focus, isFocused = " + focused);
        if (!focused) {
            audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_VOICE_CALL,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            focused = true;
        }
    }

    public void setListener(FocusChangeListener listener) {
        this.listener = listener;
    }

    public void abandonFocus() {
        android.logging.AppLog.info("release focus, isFocused = " + focused);
        if (focused) {
            audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
            audioManager.abandonAudioFocus(focusListener);
            focused = false;
        }
    }
}
