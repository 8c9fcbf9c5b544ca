/*
 * Runs on AudioModule's handler and acts on bus messages by their what code. Codes 3009 and 3011
 * create the audio session if needed and hand it a stream source. Codes 3010 and 3012 hand a
 * source to the session to drop, and 3010 also tears the session down. Code 3034 is forwarded to
 * the business module, and 4030 applies echo-cancellation and input-source settings to the
 * module's preferences object; all state lives on the AudioModule passed in.
 */
package module.audio;

import android.media.MediaRecorder;
import android.os.Message;
import android.utils.SafeHandler;

import android.logging.AppLog;
import module.container.ModuleTag;

final class AudioMessageHandler extends SafeHandler<AudioModule> {

    AudioMessageHandler(AudioModule module) {
        super(module);
    }

    @Override
    public void handleMessage(AudioModule container, Message msg) {
        switch (msg.what) {
            case 3009:
                // startAudio runs first so audioHandler exists before the null check; here the
                // source id comes from the data bundle, not msg.obj.
                container.startAudio();
                if (container.audioHandler != null) {
                    String sourceId = msg.getData().getString("sourceId");
                    container.audioHandler.handleStreamRequested(sourceId);
                }
                break;
            case 3010:
                if (container.audioHandler != null ) {
                    String sourceId = (String) msg.obj;
                    container.audioHandler.handleStreamReleased(sourceId);
                    // release drops audioHandler and sends its end notice, so it must come after
                    // handleStreamReleased; with no session, nothing is released.
                    container.release();
                }
                break;
            case 3011:

                container.startAudio();
                if (container.audioHandler != null) {
                    String sourceId = msg.getData().getString("sourceId");
                    container.audioHandler.handleStreamReceived(sourceId);
                }
                break;

            case 3012:
                if(container.audioHandler!=null) {
                    String sourceId = (String) msg.obj;
                    // Unlike 3010, the session stays alive after this stream is removed.
                    container.audioHandler.handleStreamRemoved(sourceId);
                }
                break;

            case 3026:
                if (container.audioHandler!= null) {
                }
                break;
            case 3034:
                // A fresh Message with the same code is routed instead of msg, which is still
                // being dispatched to this handler.
                Message bluetoothMsg = Message.obtain();
                bluetoothMsg.what = 3034;
                container.messageBus.routeMessage(container.getModuleTag(), ModuleTag.BUSINESS_MODULE, bluetoothMsg);
                break;
            case 4030:
            {
                // Both extras are trimmed, so blank strings count as absent and skip their section
                // below.
                String isEmbedAecStr = msg.getData().getString("embedAEC").trim();
                String audioTypeString = msg.getData().getString("audioSource").trim();
                AppLog.info("AudioProcessor.handleMessage embedAEC = " + isEmbedAecStr + ", " + "audioSource = " + audioTypeString);
                if(!isEmbedAecStr.isEmpty()) {

                    // embedAec is only ever set to true here; any other non-empty value leaves the
                    // earlier setting, so once true it stays true for this module.
                    if (isEmbedAecStr.equalsIgnoreCase("true")) {
                        container.embedAec = true;
                    }

                    // Built-in echo cancellation turns off the processor's own AEC and its dump;
                    // otherwise the processor's AEC is enabled.
                    if (container.embedAec) {
                        container.processor.setAecEnabled(false);
                        container.processor.setAudioAeDumpEnabled(false);
                    } else {
                        container.processor.setAecEnabled(true);
                    }
                }

                if(!audioTypeString.isEmpty()) {
                    // Example: "1" matches MediaRecorder.AudioSource.MIC and selects mic input,
                    // "7" selects voice communication, any other number clears both flags, and
                    // non-numeric text throws NumberFormatException.
                    int audioType = Integer.parseInt(audioTypeString);
                    if(audioType == MediaRecorder.AudioSource.MIC) {
                        container.processor.setAudioInputMic(true);
                        container.processor.setAudioInputCommunication(false);
                    }
                    else if (audioType == MediaRecorder.AudioSource.VOICE_COMMUNICATION){
                        container.processor.setAudioInputMic(false);
                        container.processor.setAudioInputCommunication(true);
                    }
                    else {
                        container.processor.setAudioInputMic(false);
                        container.processor.setAudioInputCommunication(false);
                    }
                }
            }
                break;
        }
    }
}
