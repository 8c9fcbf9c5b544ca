/*
 * Owns one audio session for the module container. Messages from other modules are queued onto
 * AudioMessageHandler, which calls startAudio to create an AudioHandler on first use and release
 * to drop it. While no session exists, the control methods return fixed answers instead of
 * touching audio. Session start and end are announced on the container's bus, so setContainer must
 * run before any message is handled; it also registers the broadcast receiver that destroy
 * unregisters.
 */
package module.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import android.logging.AppLog;
import api.prefs.DebugPreferences;
import module.container.Module;
import module.container.ModuleContainer;
import module.container.ModuleTag;

public class AudioModule implements Module {
    private Context context ;
    private BroadcastReceiver audioReceiver = new AudioReceiver(this);
    /**
     * Null whenever no stream session is active; set by startAudio and cleared by release.
     */
    AudioHandler audioHandler;
    Handler handler;
    ModuleContainer messageBus;
    /**
     * Read only when the AudioHandler is built, so a change after startAudio affects the next
     * session.
     */
    boolean embedAec = false;

    DebugPreferences processor;

    public AudioModule(Context context) {
        this.context = context;
        handler = new AudioMessageHandler(this);

        processor = new DebugPreferences(this.context);
    }

    private void registerHeadsetReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dragoon.android.broadcast.audio");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // AudioCapture in this app sends it.
            context.registerReceiver(audioReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(audioReceiver, filter);
        }
    }

    private int getAudioFeature() {
        // Example: AEC disabled gives 110 and AEC enabled gives 111; when the processor is
        // available, bit 0x10 is added, giving 126 or 127.
        int audioFeature = 110;
        if (processor.isAecEnabled()) {
            audioFeature = 111;
        }
        if (processor.isAvailable()) {
            audioFeature |= 0x10;
        }
        AppLog.info("AudioProcessor.getAudioFeature audioFeature = " + audioFeature);
        return audioFeature;
    }

    public boolean switchSpeakerMute() {
        if(audioHandler!=null) {
            return audioHandler.toggleSpeakerMute();
        }
        return  false;
    }

    public boolean switchMicMute(boolean mute) {
        if(audioHandler!=null) {
          return audioHandler.toggleMicMute(mute);
        }
        return  false;

    }

    public void resumeAudioState() {
        if(audioHandler!=null) {
            audioHandler.resumeAudioState();
        }

    }

    public void setSpeakerMute(boolean mute) {
        if (audioHandler != null) {
            // Toggles only when the requested state differs from the current one, so repeated
            // calls with the same value do nothing.
            if (mute != audioHandler.isSpeakerMuted()) {
                AppLog.info("AudioModule, setSpeakerMute:" + mute);
                audioHandler.toggleSpeakerMute();
            }
        }
    }

    public void switchSpeakerOnMode(boolean mute) {
        if (audioHandler != null) {
            audioHandler.setSpeakerphone(mute);
        }
    }

    public boolean checkMicEnable() {
        if (audioHandler != null) {
            return  audioHandler.resumeCapture();
        }
        // With no session this reports true rather than a capture failure.
        return true;
    }

    public void setMicMute(boolean on) {
        if (audioHandler != null) {
            if (on != audioHandler.isMicMuted()) {
                audioHandler.toggleMicMute(false);
            }
        }
    }

    public boolean isMuteInput() {
        if (audioHandler != null) {
            return audioHandler.isMicMuted();
        }
        return false;
    }

    @Override
    public void destroy() {
        // Unregisters the receiver registered in setContainer; Android throws
        // IllegalArgumentException if setContainer never ran.
        context.unregisterReceiver(audioReceiver);
    }

    public boolean headsetOrBtConnected() {
        if (audioHandler != null) {
            return audioHandler.isAudioDeviceActive();
        }

        return false;
    }

    protected void startAudio() {
        if(audioHandler==null) {
            // Only the first call after a release builds a session and sends the two notices;
            // later calls do nothing until release.
            audioHandler = new AudioHandler(context , embedAec, messageBus);
            if(audioHandler!=null) {
                Message audioFeatureMessage = Message.obtain();
                audioFeatureMessage.what = 3031;
                // The feature value goes to the call module, then a ready notice with code 3022
                // goes to the activity proxy.
                audioFeatureMessage.getData().putInt("audioFeature", getAudioFeature());
                AudioModule.this.messageBus.routeMessage(getModuleTag(), ModuleTag.CALL_MODULE, audioFeatureMessage);

                Message audioReadyMessage = Message.obtain();
                audioReadyMessage.what = 3022;
                AudioModule.this.messageBus.routeMessage(getModuleTag(), ModuleTag.ACTIVITY_PROXY_MODULE, audioReadyMessage);

            }
        }
    }

    protected void release() {
        if(audioHandler!=null) {
            audioHandler.release();
            // Cleared before the 3023 notice is sent, so a second release finds null and sends
            // nothing.
            audioHandler = null;
            Message msg = Message.obtain();
            msg.what = 3023;

            AudioModule.this.messageBus.routeMessage(getModuleTag(), ModuleTag.ACTIVITY_PROXY_MODULE, msg);
        }
    }

    /**
     * Returns the module tag
     */
    @Override
    public ModuleTag getModuleTag() {
        return ModuleTag.AUDIO_MODULE;
    }

    /**
     * Receives the message from other modules
     */
    @Override
    public void onMessage(ModuleTag srcModuleTag, Message msg) {
        // Queues msg so it is handled later on the handler's thread, not inside the caller.
        handler.sendMessage(msg);
    }

    /**
     * sets the module container
     *
     * @param messageBus module container
     */
    @Override
    public void setContainer(ModuleContainer messageBus) {
        this.messageBus = messageBus;
        registerHeadsetReceiver();
    }


}
