/*
 * Manages call audio: capture from the local microphone and playback of a received stream. Each
 * runs either through the Java AudioCapture/AudioPlayer pair or through native OpenSL ES objects,
 * chosen from debug preferences at every stream event. The handleStream methods create and tear
 * down those objects per sourceId. Mute flags live here and are pushed into whichever object is
 * active, including ones created later. Focus callbacks and route callbacks both end in
 * resumeAudioState, which chooses bluetooth, wired headset or speakerphone. State changes go to
 * the call module as messages with what 3030 and an "audioEvent" string.
 */
package module.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.logging.AppLog;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Message;

import api.prefs.DebugPreferences;
import module.container.ModuleContainer;
import module.container.ModuleTag;

import vulture.module.call.nativemedia.NativeOpenSLESInput;
import vulture.module.call.nativemedia.NativeOpenSLESOutput;

@SuppressLint("NewApi")
public class AudioHandler implements FocusChangeListener, AudioRouteListener {
    AudioManager audioManager = null;

    private Context context = null;

    private ModuleContainer messageBus = null;

    private AudioCapture capture = null;

    private AudioPlayer player = null;

    private NativeOpenSLESInput openSlesInput = null;

    private NativeOpenSLESOutput openSlesOutput = null;

    /**
     * Survives stream restarts; each new capture object is created with this value.
     */
    private boolean micMuted = false;

    private boolean speakerMuted = false;

    /**
     * Speaker mute state saved at the first focus loss, so regaining focus does not unmute a
     * speaker the user had muted.
     */
    private boolean speakerWasMuted = false;

    /**
     * True once a focus loss has forced the speaker mute; it stops a second loss event from
     * overwriting speakerWasMuted with the forced value.
     */
    private boolean focusLost = false;

    private boolean usingBuiltInAec = false;

    private BluetoothManager deviceMonitor = null;

    private AudioFocusManager focusManager = null;

    /**
     * Mode used when routing without bluetooth, chosen once in the constructor from debug
     * preferences.
     */
    private int audioMode = AudioManager.MODE_NORMAL;

    public AudioHandler(Context context, boolean useBuiltInAEC, ModuleContainer messageBus) {
        this.context = context;
        this.messageBus = messageBus;
        usingBuiltInAec = useBuiltInAEC;

        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);

        android.logging.AppLog.info("AudioHandler Constructor: manufacture = " + Build.MANUFACTURER
                + ", model = " + Build.MODEL
                + ", version = " + Build.VERSION.RELEASE);

        DebugPreferences debugPreferences = new DebugPreferences(this.context);

        audioMode = debugPreferences.isAudioModeNormal() ? AudioManager.MODE_NORMAL
                : AudioManager.MODE_IN_COMMUNICATION;

        // Registers this handler for bluetooth and headset route changes, which arrive in
        // onRouteChanged.
        if (deviceMonitor == null) {
            deviceMonitor = BluetoothManager.getInstance(context);
            deviceMonitor.setListener(this);
            deviceMonitor.register();
        }

        if (focusManager == null) {
            // The focus manager is a shared singleton; this handler becomes its only listener,
            // replacing any earlier one.
            focusManager = AudioFocusManager.getInstance(context);
            focusManager.setListener(this);
        }
    }

    /**
     * Stops every active capture and playback object, switches bluetooth off and detaches from
     * both monitors. Audio focus is not abandoned here; handleStreamRemoved does that.
     * resumeAudioState and isAudioDeviceActive need deviceMonitor, so they must not run after
     * this.
     */
    public void release() {
        if (capture != null) {
            capture.stopCapture();
            capture = null;
        }
        if (player != null) {
            player.stopPlay();
            player = null;
        }
        if (openSlesInput != null) {
            openSlesInput.stop();
            openSlesInput = null;
        }

        if (openSlesOutput != null) {
            openSlesOutput.stop();
            openSlesOutput = null;
        }

        if (deviceMonitor != null) {
            deviceMonitor.setBluetoothOn(false);
            deviceMonitor.unregister();
            deviceMonitor.setListener(null);
            deviceMonitor = null;
        }
        if (focusManager != null) {
            focusManager.setListener(null);
        }
    }

    /**
     * Transient or permanent loss mutes the speaker once and remembers the earlier state; ducking
     * is ignored. A gain after a loss restores the speaker only if it was unmuted before, then
     * re-applies routing. Example: speaker unmuted, LOSS_TRANSIENT saves false and mutes; a later
     * LOSS changes nothing; GAIN unmutes and calls resumeAudioState.
     */
    @Override
    public void onFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            AppLog.info("onAudioFocusChange: loss transient!");
            if (!focusLost) {
                focusLost = true;
                speakerWasMuted = isSpeakerMuted();
                applySpeakerState(true);
            }

        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            AppLog.info("onAudioFocusChange: loss transient can duck! do nothing");
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            AppLog.info("onAudioFocusChange: gain focus!");
            if (focusLost) {
                focusLost = false;
                if (!speakerWasMuted) {
                    applySpeakerState(false);
                }

                resumeAudioState();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            AppLog.info("onAudioFocusChange: loss focus!");
            if (!focusLost) {
                focusLost = true;
                speakerWasMuted = isSpeakerMuted();
                applySpeakerState(true);
            }
        }
        AppLog.info("onAudioFocusChange: done!");

    }

    /**
     * Only type 0 is reported to the call module, with state 0 meaning speaker. Every route
     * change, of any type, re-applies routing.
     */
    @Override
    public void onRouteChanged(int type, int states) {
        AppLog.info("onHeadsetStateChanged id: " + type + ", state: " + states);
        if (type == 0) {
            final String str = (states == 0) ? "speaker on"
                    : "headset on";
            Message msg = Message.obtain();
            msg.what = 3030;
            msg.getData().putString("audioEvent", str);
            messageBus.routeMessage(ModuleTag.AUDIO_MODULE, ModuleTag.CALL_MODULE, msg);
        }
        resumeAudioState();
    }

    /**
     * Toggles only when the requested state differs, so a call-module message is sent only on an
     * actual change.
     */
    public void applySpeakerState(Boolean mute) {
        if (mute != isSpeakerMuted()) {
            toggleSpeakerMute();
        }
    }

    /**
     * Rebuilds the capture path for a requested local stream. The audio source is
     * VOICE_COMMUNICATION when that preference is set, otherwise MIC or VOICE_RECOGNITION
     * depending on the mic preference.
     */
    public void handleStreamRequested(String sourceId) {
        DebugPreferences debugPreferences = new DebugPreferences(context);
        boolean useOpenSLES = debugPreferences.isUsingOpenslesDefault();
        boolean audioStreamMic = debugPreferences.isAudioInputMic();
        boolean audioStreamCommunication = debugPreferences.isAudioInputCommunication();
        int audioSource = audioStreamMic ? MediaRecorder.AudioSource.MIC
                : MediaRecorder.AudioSource.VOICE_RECOGNITION;
        if (audioStreamCommunication) {
            audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
        }

        // The platform echo canceler is used only when the constructor allowed it and the AEC
        // preference is off.
        boolean useBuiltInAec1 = debugPreferences.isAecEnabled() ? false : usingBuiltInAec;

        android.logging.AppLog.info("AudioHandler handleAudioStreamRequested sourceId = " + sourceId
                + ", usingOpenSLES = " + useOpenSLES
                + ", usingBuildInAEC = " + useBuiltInAec1
                + ", audio source = " + audioSource);

        if (!useOpenSLES) {
            // A stopped AudioCapture has already released its recorder, so a new instance is built
            // every time rather than restarting the old one.
            if (capture != null) {
                capture.stopCapture();
                capture = null;
            }

            capture = new AudioCapture(useBuiltInAec1, audioSource, context);
            capture.setMute(micMuted);
            capture.startCapture(sourceId);
        } else {
            if (openSlesInput != null) {
                openSlesInput.stop();
            }
            openSlesInput = new NativeOpenSLESInput();
            openSlesInput.setMute(micMuted);
            openSlesInput.start(sourceId);
        }
    }

    /**
     * Flips the mic mute, applies it to each capture path that exists and tells the call module,
     * passing isMuteFromConfMg through in the message. Returns the new state.
     */
    public boolean toggleMicMute(boolean isMuteFromConfMg) {
        micMuted = !micMuted;
        if (capture != null) {
            capture.setMute(micMuted);
        }
        if (openSlesInput != null) {
            openSlesInput.setMute(micMuted);
        }
        String str = "microphone " + (micMuted ? "mute" : "unmute");
        Message msg = Message.obtain();
        msg.what = 3030;
        msg.getData().putString("audioEvent", str);
        msg.getData().putBoolean("isMuteFromConfMg", isMuteFromConfMg);
        messageBus.routeMessage(ModuleTag.AUDIO_MODULE, ModuleTag.CALL_MODULE, msg);
        return micMuted;
    }

    public void setSpeakerphone(Boolean enable) {
        audioManager.setSpeakerphoneOn(enable);
    }

    public void handleStreamReleased(String sourceId) {
        android.logging.AppLog
                .info("AudioHandler handleAudioStreamReleased sourceId = " + sourceId);
        if (capture != null) {
            capture.stopCapture();
            capture = null;
        }
        if (openSlesInput != null) {
            openSlesInput.stop();
            openSlesInput = null;
        }
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    /**
     * Requests audio focus before building the playback path and clears focusLost, so a later loss
     * is handled afresh.
     */
    public void handleStreamReceived(String sourceId) {
        DebugPreferences debugPreferences = new DebugPreferences(context);
        boolean useOpenSLES = debugPreferences.isUsingOpenslesDefault();
        boolean audioStreamMusic = debugPreferences.isAudioStreamMusic();
        android.logging.AppLog.info("AudioHandler handleAudioStreamReceived sourceId = "
                + sourceId + ", usingOpenSLES = " + useOpenSLES);
        if (focusManager != null) {
            focusManager.requestFocus();
            focusLost = false;
        }

        if (!useOpenSLES) {
            if (player != null) {
                player.stopPlay();
            }
            player = new AudioPlayer(audioStreamMusic);
            player.setMute(speakerMuted);
            player.startPlay(sourceId);
        } else {
            if (openSlesOutput != null) {
                openSlesOutput.stop();
            }
            openSlesOutput = new NativeOpenSLESOutput();
            openSlesOutput.setMute(speakerMuted);
            openSlesOutput.start(sourceId);
        }

    }

    /**
     * Flips the speaker mute, applies it to whichever playback path exists and reports it to the
     * call module. Returns the new state.
     */
    public boolean toggleSpeakerMute() {
        speakerMuted = !speakerMuted;
        if (player != null) {
            player.setMute(speakerMuted);
        }
        if (openSlesOutput != null) {
            openSlesOutput.setMute(speakerMuted);
        }
        String str = "speaker " + (speakerMuted ? "mute" : "unmute");
        Message msg = Message.obtain();
        msg.what = 3030;
        msg.getData().putString("audioEvent", str);
        messageBus.routeMessage(ModuleTag.AUDIO_MODULE, ModuleTag.CALL_MODULE, msg);
        return speakerMuted;
    }

    /**
     * Tears down playback, gives up focus and returns the audio mode to normal. Setting focusLost
     * makes a later gain callback run the recovery branch of onFocusChange.
     */
    public void handleStreamRemoved(String sourceId) {
        android.logging.AppLog.info("AudioHandler handleAudioStreamRemoved sourceId = " + sourceId);
        if (player != null) {
            player.stopPlay();
            player = null;
        }

        if (openSlesOutput != null) {
            openSlesOutput.stop();
            openSlesOutput = null;
        }

        if (focusManager != null) {
            focusManager.abandonFocus();
            focusLost = true;
        }
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    public boolean isSpeakerMuted() {
        return speakerMuted;
    }

    /**
     * Synchronized because focus callbacks, route callbacks and stream handlers all reach it. The
     * mode differs by route: MODE_NORMAL with a bluetooth headset, the preference-chosen audioMode
     * otherwise. A2DP state is only logged and never affects routing.
     */
    public synchronized void resumeAudioState() {
        // route to a bluetooth headset if one is connected, otherwise to the
        // wired headset or the speakerphone
        AppLog
                .info("resumeAudioState: bluetooth: "
                        + deviceMonitor.isBluetoothHeadsetConnected()
                        + ", a2dp: "
                        + deviceMonitor.isA2dpConnected()
                        + ", wired headset: "
                        + deviceMonitor.isHeadsetPlugged());

        if (deviceMonitor.isBluetoothHeadsetConnected()) {
            AppLog.info("resumeAudioState: before setMode, mode: "
                    + audioManager.getMode());
            audioManager.setMode(AudioManager.MODE_NORMAL);
            AppLog.info("resumeAudioState: before setSpeakerphoneOn, speakerOn: "
                    + audioManager.isSpeakerphoneOn());
            audioManager.setSpeakerphoneOn(false);
            AppLog
                    .info("resumeAudioState: before setBluetoothOn, bluetoothScoOn: "
                            + audioManager.isBluetoothScoOn());
            deviceMonitor.setBluetoothOn(true);
        } else {
            deviceMonitor.setBluetoothOn(false);
            AppLog.info("resumeAudioState: before setSpeakerphoneOn, speakerOn: "
                    + audioManager.isSpeakerphoneOn());
            if (deviceMonitor.isHeadsetPlugged()) {
                audioManager.setSpeakerphoneOn(false);
            } else {
                audioManager.setSpeakerphoneOn(true);
            }
            AppLog.info("resumeAudioState: before setMode, mode: "
                    + audioManager.getMode());
            audioManager.setMode(audioMode);
        }

        AppLog.info("resumeAudioState: mode: "
                + audioManager.getMode());
    }

    public boolean resumeCapture() {
        if (capture != null) {
            capture.isEnabled();
        }
        return true;
    }

    /**
     * Only a bluetooth headset or a wired headset counts; an A2DP-only connection does not.
     */
    public boolean isAudioDeviceActive() {
        return deviceMonitor.isBluetoothHeadsetConnected()
                || deviceMonitor.isHeadsetPlugged();
    }

}
