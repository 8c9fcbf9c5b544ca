/*
 * Gives the rest of the app a call-control API that does no call work itself. Each public command
 * packs its arguments into a Message, with a what code from CallMsg or a literal number plus
 * Bundle keys, obj or arg1, and hands it to callThread for the CallModuleProcessor built in
 * setContainer to read. setContainer must run first: until then, and after destroy, commands are
 * logged and dropped, and the direct reads isInCall and getOngoingSession need mProcessor to
 * exist. answerCall and prepareCall queue the debug switches from setDebugConfig ahead of their
 * own message, and destroy queues SHUTDOWN_SDK before stopping the thread once.
 */
package module.call;

import android.content.Context;
import android.logging.AppLog;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.utils.ThreadedHandler;

import api.prefs.DebugPreferences;
import api.types.CallMode;
import api.types.CallSession;
import api.types.FECCCommand;
import api.types.MediaType;
import api.types.PeerType;
import api.types.RemoteUri;
import api.types.VideoStreamRequest;

import java.util.ArrayList;
import java.util.Map;

import module.call.sdk.extend.CallSdkWrapExtend;
import module.container.Module;
import module.container.ModuleContainer;
import module.container.ModuleTag;

public class CallModule implements Module {

    private final String THREAD_NAME = "CallModuleThread";

    /**
     * Held only while stopping the thread, so two concurrent destroy calls cannot both stop it and
     * queue the shutdown twice.
     */
    private Object mModuleLock = new Object();

    /**
     * Null before setContainer and after stopCallThread; both onMessage methods test it and drop
     * the message with an error log when it is null.
     */
    private ThreadedHandler callThread;

    /**
     * Created in setContainer with the container and context; isInCall and getOngoingSession call
     * it directly on the caller's thread instead of going through the message queue.
     */
    private CallModuleProcessor mProcessor;

    private ModuleContainer mModuleContainer;

    private Context mContext;

    public CallModule(Context context) {
        mContext = context;
    }

    /**
     * Shared exit for every command method below: a message is queued only while callThread
     * exists, so commands issued before setContainer or after destroy are lost, not buffered.
     */
    private void onMessage(Message message) {
        if (callThread != null) {
            callThread.sendMessage(message);
        } else {
            AppLog.error("CallModule, onMessage, callThread is NULL!");
        }
    }

    /**
     * Reads DebugPreferences afresh on each call and queues one enable message per setting.
     * Because it runs before the call message is sent, these settings are queued ahead of the
     * prepare or answer request. Without debug access the defaults are lip sync on and every audio
     * dump and the speaker test off; enableMpDump is only queued when debug is unavailable.
     */
    private void setDebugConfig() {
        final DebugPreferences debugPreferences = new DebugPreferences(mContext);
        if (debugPreferences.isDebugAvailable()) {
            enableLipSync(debugPreferences.isLipSyncEnabled());
        } else {
            enableLipSync(true);
        }

        if (debugPreferences.isDebugAvailable()) {
            enableAudioAEDump(debugPreferences.isAudioAeDumpEnabled());
            enableAudioIODump(debugPreferences.isAudioIoDumpEnabled());
            enableAudioCodecDump(debugPreferences.isAudioCodecDumpEnabled());
            enableAudioSpeakerTest(debugPreferences.isSpeakerTestEnabled());
        } else {
            enableAudioAEDump(false);
            enableAudioIODump(false);
            enableAudioCodecDump(false);
            enableAudioSpeakerTest(false);
            enableMpDump(false);
        }
        if (debugPreferences.isDebugAvailable()) {
            enableDBA(debugPreferences.isDbaEnabled());
        } else {
            enableDBA(true);
        }
        enableDBA(debugPreferences.isDbaEnabled());

        enableNewFc(debugPreferences.isNewFcEnabled());
    }

    /**
     * Used only by stopCallThread, inside the lock and after its null check, so callThread is
     * known to be non-null here.
     */
    private void shutdownSdk() {
        Message message = Message.obtain();
        message.what = CallMsg.SHUTDOWN_SDK;
        callThread.sendMessage(message);
    }

    /**
     * Stop CallThread.
     * Synchronized so that the thread is only stopped once.
     */
    private void stopCallThread() {
        // Unlocked fast path for a thread that is already stopped; the check is repeated under
        // mModuleLock because another thread may stop it between the two reads.
        if (callThread == null) {
            return;
        }
        synchronized (mModuleLock) {
            if (callThread != null) {
                AppLog.info("Stoping CallThread...");
                shutdownSdk();
                callThread.stop();
                // Clearing the field sends later commands into the null branch of onMessage and
                // makes a second destroy return early.
                callThread = null;
                AppLog.info("CallThread quitted by received message: ModuleMsg.Push.PUSH_INACTIVE");
            }
        }
    }

    /**
     * The Bundle carries phone, callIndex and the callOther list; getData creates the Bundle on
     * first use, so all three puts land in the same one.
     */
    public void addother(int callIndex, String phone, ArrayList<String> callOther) {
        Message message = Message.obtain();
        message.what = CallMsg.ADD_OTHER;
        message.getData().putString("phone", phone);
        message.getData().putInt("callIndex", callIndex);
        message.getData().putStringArrayList("callOther", callOther);
        onMessage(message);
    }

    /**
     * Unlike prepareCall, the URI goes in as a plain string under uri, taken from
     * remoteUri.getUri(), so a null remoteUri fails here before anything is queued. setDebugConfig
     * runs after the bundle is built but before onMessage, so its messages sit ahead of
     * ANSWER_CALL.
     */
    public void answerCall(int callIndex, RemoteUri remoteUri, PeerType peerType, CallMode callMode, boolean isReplace) {
        Bundle bundle = new Bundle();
        bundle.putInt("callIndex", callIndex);
        bundle.putString("uri", remoteUri.getUri());
        bundle.putParcelable("peertype", peerType);
        bundle.putParcelable("callmode", callMode);
        bundle.putBoolean("isReplace", isReplace);
        Message message = Message.obtain();
        message.what = CallMsg.ANSWER_CALL;
        message.setData(bundle);
        setDebugConfig();
        onMessage(message);
    }

    /**
     * Uses the same callIndex and callOther keys as addother, but without the phone.
     */
    public void cancelAddother(int callIndex, ArrayList<String> callOther) {
        Message message = Message.obtain();
        message.what = CallMsg.CANCEL_ADDOTHER;
        message.getData().putInt("callIndex", callIndex);
        message.getData().putStringArrayList("callOther", callOther);
        onMessage(message);
    }

    public void changeCallMode(int callIndex, CallMode callmode) {
        Message message = Message.obtain();
        message.what = CallMsg.CHANGE_CALL_MODE;
        message.getData().putInt("callIndex", callIndex);
        message.getData().putParcelable("callmode", callmode);
        onMessage(message);
    }

    /**
     * The uri argument is stored under the key remoteUri, so the receiving side must read that
     * key.
     */
    public void clickBuzzer(int callIndex, boolean isPlay, String uri, String callEventType, String content) {
        Message message = Message.obtain();
        message.what = CallMsg.CLICK_BUZZER;
        message.getData().putInt("callIndex", callIndex);
        message.getData().putBoolean("isPlay", isPlay);
        message.getData().putString("remoteUri", uri);
        message.getData().putString("callEventType", callEventType);
        message.getData().putString("content", content);
        onMessage(message);
    }

    /**
     * Uses the literal what code 3042 instead of a CallMsg constant; contentStop uses 3043, and
     * both carry only callIndex.
     */
    public void contentStart(int callIndex) {
        Message message = Message.obtain();
        message.what = 3042;
        message.getData().putInt("callIndex", callIndex);
        onMessage(message);
    }

    public void contentStop(int callIndex) {
        Message message = Message.obtain();
        message.what = 3043;
        message.getData().putInt("callIndex", callIndex);
        onMessage(message);
    }

    public void dropCall(int callIndex, String reason) {
        Message message = Message.obtain();
        message.what = CallMsg.DROP_CALL;
        message.getData().putInt("callIndex", callIndex);
        message.getData().putString("reason", reason);
        onMessage(message);
    }
    /**
     * Each enable method autoboxes its flag into obj as a Boolean and fills no Bundle, so the flag
     * travels in obj and not in getData.
     */
    public void enableAudioAEDump(boolean enable) {
        Message message = Message.obtain();
        message.what = CallMsg.ENABLE_AUDIO_AE_DUMP;
        message.obj = enable;
        onMessage(message);
    }

    public void enableAudioCodecDump(boolean enable) {
        Message message = Message.obtain();
        message.what = CallMsg.ENABLE_AUDIO_CODEC_DUMP;
        message.obj = enable;
        onMessage(message);
    }

    public void enableAudioIODump(boolean enable) {
        Message message = Message.obtain();
        message.what = CallMsg.ENABLE_AUDIO_IO_DUMP;
        message.obj = enable;
        onMessage(message);
    }

    public void enableAudioSpeakerTest(boolean enable) {
        Message message = Message.obtain();
        message.what = CallMsg.ENABLE_SPEAKER_TEST;
        message.obj = enable;
        onMessage(message);
    }

    public void enableDBA(boolean enable) {
        Message message = Message.obtain();
        message.what = CallMsg.ENABLE_DBA;
        message.obj = enable;
        onMessage(message);
    }

    public void enableLipSync(boolean enable) {
        Message message = Message.obtain();
        message.what = CallMsg.ENABLE_LIP_SYNC;
        message.obj = enable;
        onMessage(message);
    }

    public void enableMpDump(boolean enable) {
        Message message = Message.obtain();
        message.what = CallMsg.ENABLE_MP_DUMP;
        message.obj = enable;
        onMessage(message);
    }

    public void enableNewFc(boolean enable) {
        Message message = Message.obtain();
        message.what = CallMsg.ENABLE_NEW_FC;
        message.obj = enable;
        onMessage(message);
    }

    /**
     * The callindex argument travels under participantId and param under angle, next to the
     * FECCCommand parcelable.
     */
    public void farEndHardwareControl(int callindex, FECCCommand cmd, int param) {
        Message message = Message.obtain();
        message.what = CallMsg.FECC_CONTROL;
        message.getData().putInt("participantId", callindex);
        message.getData().putParcelable("command", cmd);
        message.getData().putInt("angle", param);
        onMessage(message);
    }

    /**
     * Bypasses callThread and reads the CallSdkWrapExtend singleton on the caller's thread, so it
     * does not depend on setContainer having run.
     */
    public Map<String, Object> getStatistics() {
        return CallSdkWrapExtend.getInstance().getStatistics();
    }

    /**
     * Hold, resume, layout request and dump save carry no call index, only their what code.
     */
    public void holdCall() {
        Message message = Message.obtain();
        message.what = CallMsg.HOLD_CALL;
        onMessage(message);
    }

    /**
     * Reads the processor directly; mProcessor is null until setContainer, so this must not be
     * called before it.
     */
    public boolean isInCall() {
        return mProcessor.isInCall();
    }

    /**
     * muteAudio and muteVideo share the MUTE code; the mediaType parcelable, audio or people
     * video, tells them apart.
     */
    public void muteAudio(int callIndex, boolean isMute) {
        Message message = Message.obtain();
        message.what = CallMsg.MUTE;
        message.getData().putInt("callIndex", callIndex);
        message.getData().putParcelable("mediaType", MediaType.MeidaType_Audio);
        message.getData().putBoolean("isMute", isMute);
        onMessage(message);
    }

    public void muteVideo(int callIndex, boolean isMute) {
        Message message = Message.obtain();
        message.what = CallMsg.MUTE;
        message.getData().putInt("callIndex", callIndex);
        message.getData().putParcelable("mediaType", MediaType.MeidaType_PeopleVideo);
        message.getData().putBoolean("isMute", isMute);
        onMessage(message);
    }

    public CallSession getOngoingSession() {
        return mProcessor.getOngoingSession();
    }

    /**
     * Entry point the container uses to deliver messages from other modules; the sender tag is
     * ignored and the message is queued unchanged, so it must use a what code the processor
     * handles.
     */
    @Override
    public void onMessage(ModuleTag arg0, Message message) {
        if (callThread != null) {
            callThread.sendMessage(message);
        } else {
            AppLog.error("CallModule, onMessage, callThread is NULL!");
        }
    }

    /**
     * Stores remoteUri as a Parcelable under remoteUri, cameraOrientation under localType and the
     * callType argument under caller_number; like answerCall it queues the debug switches first.
     */
    public void prepareCall(RemoteUri remoteUri, PeerType peertype, CallMode callmode, String phone, String callType, String cameraOrientation) {
        Bundle bundle = new Bundle();
        Message message = Message.obtain();
        message.what = CallMsg.PREPARE_CALL;
        bundle.putParcelable("remoteUri", remoteUri);
        bundle.putParcelable("peertype", peertype);
        bundle.putParcelable("callmode", callmode);
        bundle.putString("phone", phone);
        bundle.putString("localType", cameraOrientation);
        bundle.putString("caller_number", callType);
        message.setData(bundle);
        setDebugConfig();
        onMessage(message);
    }

    public void requestLayoutInfo() {
        Message message = Message.obtain();
        message.what = CallMsg.REQUEST_LAYOUT_INFO;
        onMessage(message);
    }

    public void requestVideoStreams(ArrayList<VideoStreamRequest> requests) {
        Message message = Message.obtain();
        message.what = CallMsg.REQUEST_VIDEO_STREAM;
        message.getData().putParcelableArrayList("videoStreamRequests", requests);
        onMessage(message);
    }

    public void resumeCall() {
        Message message = Message.obtain();
        message.what = CallMsg.RESUME_CALL;
        onMessage(message);
    }

    public void saveDump() {
        Message message = Message.obtain();
        message.what = 3039;
        onMessage(message);
    }

    public void sdkDropCall(String reason) {
        Message message = Message.obtain();
        message.what = CallMsg.SDK_DROP_CALL;
        message.getData().putString("reason", reason);
        onMessage(message);
    }

    /**
     * Builds the processor and then the thread around it, so every command sent before this point
     * has been dropped; the thread is created with background priority.
     */
    @Override
    public void setContainer(ModuleContainer moduleContainer) {
        this.mModuleContainer = moduleContainer;
        mProcessor = new CallModuleProcessor(this.mModuleContainer, mContext);

        callThread = ThreadedHandler.create(THREAD_NAME, Process.THREAD_PRIORITY_BACKGROUND, mProcessor);
    }

    public void setContentMode(boolean thumbnail) {
        Message message = Message.obtain();
        message.what = CallMsg.SET_CONTENT_MODE;
        message.getData().putBoolean("contentThumbNail", thumbnail);
        onMessage(message);
    }

    /**
     * The target travels in arg1 instead of the Bundle.
     */
    public void setLayoutForceTarget(int target) {
        Message message = Message.obtain();
        message.what = CallMsg.REQUEST_FORCE_LAYOUT;
        message.arg1 = target;
        onMessage(message);
    }

    /**
     * The recording directory goes under the key remoteUri; stopRecording uses the same keys.
     */
    public void startRecording(int callIndex, String recordDir) {
        Message message = Message.obtain();
        message.getData().putInt("callIndex", callIndex);
        message.getData().putString("remoteUri", recordDir);
        message.what = CallMsg.START_RECORDING;
        onMessage(message);
    }

    public void stopRecording(int callIndex, String recordDir) {
        Message message = Message.obtain();
        message.what = CallMsg.STOP_RECORDING;
        message.getData().putInt("callIndex", callIndex);
        message.getData().putString("remoteUri", recordDir);
        onMessage(message);
    }

    /**
     * Only stops the call thread; mProcessor and the container reference stay set, so isInCall
     * still reaches the processor afterwards.
     */
    @Override
    public void destroy() {
        stopCallThread();
    }


    /**
     * Literal what code 3028, with the file path in obj.
     */
    public void takeVideoCellScreenShot(String path) {
        Message message = Message.obtain();
        message.what = 3028;
        message.obj = path;
        onMessage(message);
    }

    /**
     * Carries only the call mode, with no call index.
     */
    public void upgradeCall(CallMode callMode) {
        Message message = Message.obtain();
        message.what = CallMsg.UPGRADE_CALL;
        message.getData().putParcelable("callmode", callMode);
        onMessage(message);
    }

    @Override
    public ModuleTag getModuleTag() {
        return ModuleTag.CALL_MODULE;
    }

    enum CallModuleStatus {
        WORKING,

        NOT_WORKING
    }

}
