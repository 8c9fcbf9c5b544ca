/*
 * Bridges the call SDK wrapper and the other modules of the module container: handleMessage
 * receives every message by its what code and either turns request messages into SDK calls or
 * turns SDK events into copies routed to the activity proxy, sharing and push modules. A
 * CallSessionManager keeps the list of call sessions, which the incoming, state, replace and drop
 * paths update and which isInCall reads to choose between idle and busy handling. The inner
 * CallConfigManager holds the network state, the call config string and whether the push module is
 * active, and derives from them whether a new outgoing call may be prepared. Public entry points
 * that touch shared state are synchronized on this processor, so a message is handled wholly
 * before the next synchronized call runs.
 */
package module.call;

import android.content.Context;
import android.logging.AppLog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.utils.MtaSDKWrapper;

import api.call.CallType;
import api.media.LayoutMode;
import api.types.CallException;
import api.types.CallInfo;
import api.types.CallMode;
import api.types.CallSession;
import api.types.CallState;
import api.types.FECCCommand;
import api.types.MakeCallResult;
import api.types.MediaType;
import api.types.PeerType;
import api.types.RemoteUri;

import com.valvirex.network.model.NetworkClass;
import com.valvirex.network.model.NetworkInfo2;
import com.valvirex.network.model.NetworkType;

import java.util.ArrayList;
import java.util.List;

import module.container.ModuleContainer;
import module.container.ModuleTag;
import module.call.sdk.extend.CallSdkObserverWrapExtend;
import module.call.sdk.extend.CallSdkWrapExtend;

public class CallModuleProcessor implements Handler.Callback {

    /**
     * Built from the module container in the constructor; this class only creates and holds it.
     */
    protected CallSdkObserverWrapExtend sdkObserverWarp;
    /**
     * Gate for the buzzer path: while this stays null, sendClickBuzzerMessage makes no SDK buzzer
     * calls.
     */
    private String BuzzerRingName;
    private ModuleContainer mModuleContainer;
    private Context mContext;
    /**
     * Taken from the wrapper's getInstance, so every processor shares the one SDK wrapper.
     */
    private CallSdkWrapExtend sdkWarp = CallSdkWrapExtend.getInstance();
    private CallSessionManager sessionManager;
    private CallConfigManager callConfigManager;


    /**
     * The session manager, observer and config manager must exist before initSdk, which reads
     * callConfigManager, and before initBuzzerRing.
     */
    public CallModuleProcessor(ModuleContainer container, Context context) {
        mModuleContainer = container;
        mContext = context;
        sessionManager = new CallSessionManager();
        sdkObserverWarp = new CallSdkObserverWrapExtend(mModuleContainer);
        callConfigManager = new CallConfigManager();
        initSdk();
        initBuzzerRing();
    }

    private void initBuzzerRing() {
    }

    /**
     * Pushes whatever network state and call config the config manager already holds to the SDK,
     * then fixes the SDK layout mode; each push is skipped when its value is absent, and the
     * network one also when its IP is null.
     */
    private void initSdk() {

        if (callConfigManager.netState != null && callConfigManager.netState.getIp() != null) {
            sdkWarp.notifyNetworkChanged(callConfigManager.netState);
        }

        if (callConfigManager.callConfig != null) {
            Message msg = Message.obtain();
            msg.obj = callConfigManager.callConfig;
            sdkWarp.setConfig(callConfigManager.callConfig);
        }

        sdkWarp.setLayoutConfig(LayoutMode.kLayoutModeNemoApp);

    }

    /**
     * Reads callIndex, mediaType and isMute from the bundle and passes them straight to the SDK
     * mute call; a missing int key reads as 0 and a missing boolean as false.
     */
    private void sendMuteMessage(Message msg) {
        int callIndex = msg.getData().getInt("callIndex");
        MediaType mediaType = (MediaType) msg.getData().getParcelable("mediaType");
        boolean isMute = msg.getData().getBoolean("isMute");
        sdkWarp.mute(callIndex, mediaType, isMute);
    }

    /**
     * The tracking event is recorded on every click, whether or not the SDK was told anything.
     */
    private void sendClickBuzzerMessage(Message msg) {
        int callIndex = msg.getData().getInt("callIndex");
        boolean isPlay = msg.getData().getBoolean("isPlay");
        String remoteUri = msg.getData().getString("remoteUri");
        String callEventType = msg.getData().getString("callEventType");
        String content = msg.getData().getString("content");
        if (BuzzerRingName != null) {
            sdkWarp.Buzzer(callIndex, isPlay, BuzzerRingName);
            // The call event is sent only when starting playback; a stop request only reaches
            // Buzzer.
            if (isPlay) {
                sdkWarp.callEventType(callIndex, isPlay, BuzzerRingName, remoteUri, callEventType, content);
            }
        }

        MtaSDKWrapper.trackCustomKVEvent("buzzer_click", "buzzer");
    }

    public synchronized boolean isInCall() {
        return sessionManager.isInCall();
    }

    /**
     * Builds and routes a result message to the UI in both branches, so the UI always hears back,
     * with a call index on success or the config manager's failure type otherwise.
     */
    public synchronized void prepareCall(RemoteUri uri, PeerType peerType, CallMode mode, String phone, String callerNumber, String localType) {
        MakeCallResult result;

        // WORKING is only set when net state is non-null, call config is non-null and the push
        // module is active, which is what lets makeCall read netState without a null check. Before
        // any of the three change methods has run, the status is null and this takes the failure
        // branch.
        if (callConfigManager.getCurrentStatus() == CallModule.CallModuleStatus.WORKING && !isInCall()) {
            // Drops every session the manager still lists before a new index is taken, so a stale
            // entry cannot linger beside the new call.
            disconnectCalls("drop exists calls for prepare new call.");
            int callIndex = prepareCall();

            // The UI learns the index before makeCall creates the session and starts the SDK call.
            sendPrepareCallIndexToUI(callIndex);
            makeCall(callIndex, uri, peerType, mode, phone, callerNumber, localType);
            result = MakeCallResult.Succeed();
            result.setCallIndex(callIndex);
        } else {
            result = MakeCallResult.Failure(callConfigManager.getFailureType());
        }

        Bundle bundle = new Bundle();
        Message message = Message.obtain();
        message.what = 3038;
        bundle.putParcelable("prepareCallResult", result);
        message.setData(bundle);
        sendMessageToUI(message);
        AppLog.info("prepareCall, result:" + result.toString());
    }

    public synchronized CallSession getOngoingSession() {
        return sessionManager.getOnGoingSession();
    }

    /**
     * Reads the answer parameters from the bundle and hands them to the SDK unchanged; missing
     * boolean keys read as false, and the unboxed booleans are boxed again only to be passed on.
     */
    private void answerCall(Message message) {
        int callIndex = message.getData().getInt("callIndex");
        String content = message.getData().getString("uri");
        PeerType peerType = message.getData().getParcelable("peertype");
        Boolean nocallcontrol = message.getData().getBoolean("nocallcontrol");
        CallMode callMode = message.getData().getParcelable("callmode");
        Boolean isRreplace = message.getData().getBoolean("isReplace");

        sdkWarp.answerCall(callIndex, content, peerType, nocallcontrol, callMode, isRreplace);
    }

    /**
     * SDK drop comes first, then the session is removed from the manager, so a later isInCall sees
     * the call gone.
     */
    public void dropCall(int callIndex, String reason) {
        AppLog.info("CallModuleProcessor dropCall, callIndex:" + callIndex + ", reason:" + reason);
        sdkWarp.dropCall(callIndex, reason);
        sessionManager.dropCallSession(callIndex);
    }

    /**
     * Same SDK-then-session order as dropCall, but over the whole session list and without logging
     * each drop.
     */
    public void sdkDropCall(String reason) {
        List<CallSession> sessionList = sessionManager.getCallSessionList();
        for (CallSession callSession : sessionList) {
            sdkWarp.dropCall(callSession.getCallIndex(), reason);
            sessionManager.dropCallSession(callSession.getCallIndex());
        }
    }

    private int prepareCall() {
        return sdkWarp.prepareCall();
    }

    /**
     * The session is created with true here, whereas the incoming and conference paths pass false.
     * uri must be non-null, since getUri is called on it directly.
     */
    private void makeCall(int callIndex, RemoteUri uri, PeerType peerType, CallMode mode, String phone, String callerNumber, String localType) {
        sdkWarp.makeCall(callIndex, uri.getUri(), peerType, false, mode, phone, callerNumber, localType);
        sessionManager.createCallSession(callIndex, mode, true);

        // Tracks a "non_wifi" event only on mobile networks, labelling it "observer" for observer
        // mode and "call" for every other mode.
        if (callConfigManager.netState.getNetworkType() == NetworkType.MOBILE) {
            MtaSDKWrapper.trackCustomKVEvent("non_wifi", mode == CallMode.CallMode_Observer ? "observer" : "call");
        }
    }

    private void sendPrepareCallIndexToUI(int callIndex) {
        Message message = Message.obtain();
        message.what = 3020;
        message.arg1 = callIndex;
        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, message);
    }

    /**
     * Routes a copy made by Message.obtain(message), so the caller keeps its own message; any
     * change to what must be made before this call to reach the copy.
     */
    private void sendMessageToUI(Message message) {
        Message msg = Message.obtain(message);
        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
    }

    private void sendMessageToSharingModule(int msgWhat) {
        Message message = Message.obtain();
        message.what = msgWhat;
        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.SHARING_MODULE, message);
    }

    private void sendMessage2Push(Message msg) {
        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.PUSH_MODULE, msg);
    }

    /**
     * Idle: the UI gets the call index, a session is created in audio-video mode with false, and
     * the original message is forwarded. Busy: the message is relabelled and forwarded if a
     * session is ongoing, otherwise the new call is dropped with reason "busy".
     */
    private void handleIncomingCall(Message msg) {
        int callIndex = msg.getData().getInt("callIndex");
        if (!isInCall()) {  //Idle state
            sendPrepareCallIndexToUI(callIndex);
            sessionManager.createCallSession(callIndex, CallMode.CallMode_AudioVideo, false);
            sendMessageToUI(msg);

            // Only analytics depend on callInfo; a null value is logged and the call still
            // proceeds. Remote types other than SOFT and HARD are not tracked.
            CallInfo callInfo = (CallInfo)msg.getData().getSerializable("callInfo");
            if (callInfo == null) {
                AppLog.info("callinfo == null");
            } else {
                RemoteUri uri = new RemoteUri(callInfo.getRemoteURI());
                if (uri.getRemoteType() == CallType.SOFT) {
                    MtaSDKWrapper.trackCustomKVEvent("call_mode", "dail_in_from_S");
                } else if (uri.getRemoteType() == CallType.HARD) {
                    MtaSDKWrapper.trackCustomKVEvent("call_mode", "dail_in_from_H");
                }
            }
        } else {  //Busy state
            CallSession onGoingSession = sessionManager.getOnGoingSession();
            if (onGoingSession != null) {
                // msg.what is changed in place and a copy of the message is routed to the UI.
                msg.what = 3036;
                sendMessageToUI(msg);
            } else {
                dropCall(callIndex, "busy");
            }
        }
    }

    /**
     * The session state is updated before isInCall is checked, so the sharing module is told with
     * code 3047 exactly when this state change leaves no call in progress.
     */
    private void handleCallStateChanged(Message msg, CallState callState, String reason, int callIndex, String meetingId) {
        sessionManager.updateCallState(callIndex, meetingId, callState);
        if (!isInCall()) {
            sendMessageToSharingModule(3047);
        }
        sendMessageToUI(msg);
        // Runs after the UI copy is sent, so the UI gets the state change before any push-module
        // request goes out.
        reConnectWsAccordingToReason(reason);

    }

    /**
     * Compares against the exception's getName value; any other reason, including null, sends
     * nothing.
     */
    private void reConnectWsAccordingToReason(String reason) {
        if (CallException.EXCEPTION_SIGNAL_TIMEOUT.getName().equals(reason)) {
            Message message = Message.obtain();
            message.what = 4005;
            sendMessage2Push(message);
        }
    }

    private void handleConfereeStateChanged(Message msg) {
        sendMessageToUI(msg);
    }

    private void handleStartWhiteBoard(Message msg) {
        // The whiteboard call index comes in arg1 and the string payload in obj, not in the bundle
        // as other handlers use; a non-String obj fails the cast.
        int whiteCallIndex = msg.arg1;
        String wss = (String) msg.obj;
        AppLog.info("handleStartWhiteBoard " + whiteCallIndex + " data " + wss);
        sdkWarp.whiteboardStart(whiteCallIndex, wss);
    }

    /**
     * callIndex comes from arg2 and the outcome from arg1; any arg1 other than 4321 reports
     * failure, so arg1 0 on a bare message gives isSuccess false.
     */
    private void handleCDRResult(Message msg) {
        if (msg != null) {
            int callIndex = msg.arg2;
            //msg.arg1 == 4321  success!
            boolean isSuccess = msg.arg1 == 4321;
            sdkWarp.notifyCDRResult(isSuccess, callIndex);
        }
    }

    /**
     * The request arrives as code 3028 with a media id string in obj, and the reply to the UI
     * reuses 3028 with the snapshot bytes in obj.
     */
    private void takeShotForParticipant(String mediaId) {
        byte[] shot = sdkWarp.takePictureBySourceId(mediaId);
        Message message = Message.obtain();
        message.what = 3028;
        message.obj = shot;
        sendMessageToUI(message);
    }

    private void handleContentStateChanged(Message msg) {
        Message msg2Share = Message.obtain(msg);
        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, msg2Share);
    }

    /**
     * The begin event here pairs with the end event in stopRecording, both keyed "recording".
     */
    private void startRecording(Message message) {
        int callIndex = message.getData().getInt("callIndex");
        String recordingUri = message.getData().getString("remoteUri");
        sdkWarp.startRecording(callIndex, recordingUri);

        MtaSDKWrapper.trackCustomBeginKVEvent("recording", "recording");
    }

    private void stopRecording(Message msg) {
        int callIndex = msg.getData().getInt("callIndex");
        String recordingUri = msg.getData().getString("remoteUri");
        sdkWarp.stopRecording(callIndex, recordingUri);

        MtaSDKWrapper.trackCustomEndKVEvent("recording", "recording");
    }

    /**
     * The bundle key "participantId" supplies the stream id and "angle" supplies the step passed
     * to the SDK.
     */
    private void handleFECCControl(Message msg) {
        int streamId = msg.getData().getInt("participantId");
        FECCCommand command = msg.getData().getParcelable("command");
        int step = msg.getData().getInt("angle");

        sdkWarp.farEndHardwareControl(streamId, command, step);
    }

    /**
     * The UI copy is sent first; the layout list is then stored in the session manager and may be
     * null if the key is absent.
     */
    private void handleLayoutChanged(Message msg) {
        sendMessageToUI(msg);

        ArrayList layoutInfos = msg.getData().getParcelableArrayList("layoutInfos");
        sessionManager.setLayoutInfo(layoutInfos);
    }

    /**
     * Mute events from call management reach the UI only while a call is in progress; otherwise
     * they are dropped silently.
     */
    private void handleCallMgmtMute(Message message) {
        if (isInCall()) {
            sendMessageToUI(message);
        }
    }

    /**
     * Always returns true, so the Handler treats every code as handled, including unknown ones
     * that fall to default. Because this method and prepareCall are both synchronized on this, the
     * nested call re-enters the same lock.
     */
    @Override
    public synchronized boolean handleMessage(Message msg) {
        // Messages whose text contains "crypto" are handled but never logged.
        if(msg.toString().indexOf("crypto")<0){
            AppLog.info("[DX_LOG] CallThreadCallback-> handleMessage:"+msg.toString());
        }

        switch (msg.what) {
            case 3002:
                handleIncomingCall(msg);
                break;
            case 3003:
                handleCallStateChanged(msg,
                        (CallState) msg.getData().getSerializable("state"),
                        msg.getData().getString("reason"),
                        msg.getData().getInt("callIndex"),
                        msg.getData().getString("meetingId"));
                break;
            case 3021:
                String reason = msg.getData().getString("exception");
                handleCallException(msg.getData().getInt("callIndex"), reason);
                break;
            case 3025:
                handleLayoutChanged(msg);
                break;
            case CallMsg.STOP_RECORDING:
                stopRecording(msg);
                break;
            case CallMsg.START_RECORDING:
                startRecording(msg);
                break;
            //------------------------------------------------------------- sending to sdk
            case CallMsg.PREPARE_CALL:
                // A missing "remoteUri" parcelable leaves uri null, which fails in makeCall only
                // if the module is WORKING.
                String callerNumber = msg.getData().getString("caller_number");
                RemoteUri uri = msg.getData().getParcelable("remoteUri");
                PeerType peerType = msg.getData().getParcelable("peertype");
                CallMode callMode = msg.getData().getParcelable("callmode");
                String phone = msg.getData().getString("phone");
                String localType = msg.getData().getString("localType");
                prepareCall(uri, peerType, callMode, phone, callerNumber, localType);
                break;
            case CallMsg.ANSWER_CALL:
                answerCall(msg);
                break;
            case CallMsg.REQUEST_LAYOUT_INFO:
                sdkWarp.requestLayoutInfo();
                break;
            case 3042:
                sdkWarp.contentStart(msg.getData().getInt("callIndex"));
                break;
            case 3043:
                sdkWarp.contentStop(msg.getData().getInt("callIndex"));
                break;
            case CallMsg.REQUEST_FORCE_LAYOUT:
                sdkWarp.setLayoutForceTarget(msg.arg1);
                break;
            case CallMsg.FECC_CONTROL:
                handleFECCControl(msg);
                break;
            case 3028:
                takeShotForParticipant((String) msg.obj);
                break;
            case CallMsg.HOLD_CALL:
                sdkWarp.holdCall();
                break;
            case CallMsg.RESUME_CALL:
                sdkWarp.resumeCall();
                break;
            case CallMsg.ENABLE_DBA:
                // These Boolean casts unbox msg.obj, so a null obj throws NullPointerException out
                // of handleMessage.
                boolean isEnable = (Boolean) msg.obj;
                sdkWarp.enableDBA(isEnable);
                break;
            case CallMsg.ENABLE_LIP_SYNC:
                boolean isEnableLipSync = (Boolean) msg.obj;
                sdkWarp.enableLipSync(isEnableLipSync);
                break;
            case CallMsg.ENABLE_MP_DUMP:
                boolean isEnableDump = (Boolean) msg.obj;
                sdkWarp.enableMpDump(isEnableDump);
                break;
            case CallMsg.DROP_CALL:
                // The DROP_CALL path goes through dropCall and is logged, unlike SDK_DROP_CALL
                // which drops every session without logging.
                int callIndex = msg.getData().getInt("callIndex");
                reason = msg.getData().getString("reason");
                dropCall(callIndex, reason);
                break;
            case CallMsg.MUTE:
                sendMuteMessage(msg);
                break;
            case CallMsg.UPGRADE_CALL:
                CallMode callModeReq = msg.getData().getParcelable("callmode");
                sdkWarp.upgradeCall(callModeReq);
                break;
            case CallMsg.REQUEST_VIDEO_STREAM:
                sdkWarp.requestVideoStreams(msg);
                break;
            // Marks the push module active, which can move the status to WORKING, and resends the
            // stored network state to the SDK, even if that is null.
            case 1000:
                callConfigManager.pushModuleStatusChanged(true);
                sdkWarp.notifyNetworkChanged(callConfigManager.getNetState());
                break;
            // Marks the push module inactive, forcing NOT_WORKING, and sends the SDK an unknown
            // network with empty strings instead of the stored state.
            case 1001:
                callConfigManager.pushModuleStatusChanged(false);
                sdkWarp.notifyNetworkChanged(new NetworkInfo2(NetworkType.UN_KNOWN, "", "", NetworkClass.CLASS_UNKNOWN));
                break;
            case 3030:
                String audioEvent = msg.getData().getString("audioEvent");
                boolean isMuteFromConfMg = msg.getData().getBoolean("isMuteFromConfMg", false);
                //不是主动设置音频的操作
                if(isMuteFromConfMg){
                    break;
                }

                sdkWarp.setAudioEvent(audioEvent);
                break;
            case 3031:
                int audioFeature = msg.getData().getInt("audioFeature");
                sdkWarp.setAudioFeature(audioFeature);
                break;
            case CallMsg.SHUTDOWN_SDK:
                sdkWarp.shutdownSdk();
                break;
            case 3041:
                handleCallMgmtMute(msg);
                break;
            case 3037:
                int newCallIndex = msg.getData().getInt("callIndex");
                int oldCallIndex = msg.getData().getInt("oldCallIndex");
                handleCallReplace(msg, newCallIndex, oldCallIndex);
                break;
            case 3035:
                handleConfereeStateChanged(msg);
                break;
            case 3048:
                handleStartWhiteBoard(msg);
                break;
            case CallMsg.ENABLE_NEW_FC:
                boolean isFc = (Boolean) msg.obj;
                sdkWarp.setAudioConfig("enableNewFc", isFc ? 1 : 0);
                break;
            case 2000:
                // The state is stored and the status recomputed even when the info or its IP is
                // null; only the SDK notification is skipped then.
                NetworkInfo2 networkInfo = (NetworkInfo2) msg.obj;
                callConfigManager.netStateChanged(networkInfo);
                if (callConfigManager.netState != null
                         && callConfigManager.netState.getIp() != null) {
                    sdkWarp.notifyNetworkChanged(callConfigManager.netState);
                }
                break;
            case CallMsg.CHANGE_CALL_MODE:
                changeCallMode(msg);
                break;
            // Conference messages arriving as 3036 go to handleConfCall, while busy incoming calls
            // are relabelled 3036 only on their way to the UI.
            case 3036:
                handleConfCall(msg);
                break;
            case CallMsg.ADD_OTHER:
                callIndex = msg.getData().getInt("callIndex");
                phone = msg.getData().getString("phone");
                ArrayList<String> callOther = msg.getData().getStringArrayList("callOther");
                sdkWarp.addOtherCallee(callIndex, phone, callOther);
                break;
            case CallMsg.CANCEL_ADDOTHER:
                callIndex = msg.getData().getInt("callIndex");
                ArrayList<String> cancelCallerId = msg.getData().getStringArrayList("callOther");
                sdkWarp.cancelAddCallee(callIndex, cancelCallerId);
                break;
            case CallMsg.CLICK_BUZZER:
                sendClickBuzzerMessage(msg);
                break;
            case CallMsg.SET_CONTENT_MODE:
                boolean isThumbnail = msg.getData().getBoolean("contentThumbNail");
                sdkWarp.setContentMode(isThumbnail);
                break;

            case 4020:
                // msg.obj must be non-null, since toString is called on it; the status is
                // recomputed before the new config reaches the SDK.
                callConfigManager.callConfigChanged(msg.obj.toString());
                sdkWarp.setConfig(callConfigManager.callConfig);
                break;
            case 3024:
                boolean enabled = msg.getData().getBoolean("enabled");
                sdkWarp.enableAEC(enabled);
                break;
            case 3027:
                boolean howlingEnable = msg.getData().getBoolean("enabled");
                sdkWarp.enableHowlingDetect(howlingEnable);
                break;
            case 1005:
                sdkWarp.notifyCallMsgReceived(String.valueOf(msg.obj));

                break;
            case 3039:
                sdkWarp.saveDump();
                break;
            case 4021:
                handleCDRResult(msg);
                break;
            case CallMsg.SDK_DROP_CALL:
                String dropCallKey = msg.getData().getString("reason");
                sdkDropCall(dropCallKey);
                break;
            case 3040:
                handleContentStateChanged(msg);
                break;
            case CallMsg.ENABLE_AUDIO_AE_DUMP:
                boolean aeDumpEnable = (Boolean) msg.obj;
                sdkWarp.setAudioConfig("enableAudioAEDump", aeDumpEnable ? 1 : 0);
                break;
            case CallMsg.ENABLE_AUDIO_IO_DUMP:
                boolean cpayEnable = (Boolean) msg.obj;
                sdkWarp.setAudioConfig("enableAudioIODump", cpayEnable ? 1 : 0);
                break;
            case CallMsg.ENABLE_AUDIO_CODEC_DUMP:
                boolean codecDumpEnable = (Boolean) msg.obj;
                sdkWarp.setAudioConfig("enableAudioCodecDump", codecDumpEnable ? 1 : 0);
                break;
            case CallMsg.ENABLE_SPEAKER_TEST:
                boolean speakerTest = (Boolean) msg.obj;
                sdkWarp.setAudioConfig("enableSpeakerTest", speakerTest ? 1 : 0);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * CallException.valueOf throws IllegalArgumentException for a name that is not a constant and
     * NullPointerException for null, and either leaves handleMessage uncaught. Call-count
     * exceptions only print session info; the host, config, port and network ones drop every call
     * and send code 4005 to the push module.
     */
    private void handleCallException(int callIndex, String reason) {
        CallException exception = CallException.valueOf(reason);
        switch (exception) {
            case exception_ExceedMaxCalls:
            case exception_CallExist:
            case exception_CallNotExist:
                sessionManager.printInfo();
                break;
            case exception_HostUnknown:
            case exception_ConfigError:
            case EXCEPTION_ALLOCATE_PORT:
            case exception_NetworkDisconnect:
                disconnectCalls("exception_ConfigError");
                Message msg = Message.obtain();
                msg.what = 4005;
                mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.PUSH_MODULE, msg);
                break;
            default:
                break;
        }
    }

    /**
     * Guards against a null or empty list before looping; every drop goes through dropCall, so
     * each is logged and removed from the manager.
     */
    private void disconnectCalls(String reason) {
        AppLog.info("CallModuleProcessor disconnectCalls, reason:" + reason);
        List<CallSession> callList = sessionManager.getCallSessionList();
        if (callList != null && callList.size() > 0) {
            for (CallSession session : callList) {
                dropCall(session.getCallIndex(), reason);
            }
        }
    }

    /**
     * Outside a call the replace message is ignored, neither remapped nor forwarded.
     */
    private void handleCallReplace(Message msg, int newCallIndex, int oldCallIndex) {
        if (isInCall()) {
            sessionManager.updateCallIndex(newCallIndex, oldCallIndex);
            sendMessageToUI(msg);
        }
    }

    /**
     * Mirrors handleIncomingCall: when idle, the conference message is relabelled 3002 before the
     * UI copy is made, so the UI handles it as an incoming call; when busy it is forwarded as is
     * or dropped with "busy".
     */
    private void handleConfCall(Message msg) {
        int callIndex = msg.getData().getInt("callIndex");
        if (!isInCall()) {
            sendPrepareCallIndexToUI(callIndex);
            sessionManager.createCallSession(callIndex, CallMode.CallMode_AudioVideo, false);
            msg.what = 3002;
            sendMessageToUI(msg);
        } else {
            CallSession onGoingSession = sessionManager.getOnGoingSession();
            if (onGoingSession != null) {
                sendMessageToUI(msg);
            } else {
                dropCall(callIndex, "busy");
            }
        }
    }

    /**
     * The SDK is told first; the stored session mode changes only if a session with that index
     * exists, so an unknown index still reaches the SDK.
     */
    public void changeCallMode(Message msg) {
        int callIndex = msg.getData().getInt("callIndex");
        CallMode callMode = msg.getData().getParcelable("callmode");
        sdkWarp.changeCallMode(callIndex, callMode);
        CallSession callSession = sessionManager.getCallSession(callIndex);
        if (callSession != null) {
            callSession.setCallMode(callMode);
        }
    }

    /**
     * Holds the three inputs that decide whether a new call may be prepared; each setter stores
     * its value and recomputes status and failure type at once.
     */
    class CallConfigManager {
        public String callConfig;
        public NetworkInfo2 netState;
        public boolean pushModuleActive;
        private CallModule.CallModuleStatus currentStatus;
        private MakeCallResult.FailureType failureType;

        /**
         * Checks run in fixed order and the first that fails sets the reason: no network, then no
         * config, then push inactive. For example, an "Unavailable" IP with a null config reports
         * NO_NETWORK only; with all three satisfied the status is WORKING and the failure type
         * UN_KNOWN.
         */
        private void updateCurrentStatus() {
            CallModule.CallModuleStatus tempStatus = CallModule.CallModuleStatus.WORKING;
            MakeCallResult.FailureType tempFailureType = MakeCallResult.FailureType.UN_KNOWN;
            // A null IP does not count as unavailable here; only a null state or the exact string
            // "Unavailable" does.
            if (netState == null || "Unavailable".equals(netState.getIp())) {
                tempStatus = CallModule.CallModuleStatus.NOT_WORKING;
                tempFailureType = MakeCallResult.FailureType.NO_NETWORK;
            } else {
                if (callConfig == null) {
                    tempStatus = CallModule.CallModuleStatus.NOT_WORKING;
                    tempFailureType = MakeCallResult.FailureType.NO_CALL_CONFIG;
                } else {
                    if (!pushModuleActive) {
                        tempStatus = CallModule.CallModuleStatus.NOT_WORKING;
                        tempFailureType = MakeCallResult.FailureType.PUSH_MODULE_NOT_ACTIVE;
                    }
                }
            }

            // Both values are assigned together after the checks, so the status and its reason
            // always come from the same evaluation.
            currentStatus = tempStatus;
            failureType = tempFailureType;
            AppLog.info("CallModule status updated, status:" + currentStatus.toString() + ", reason:" + failureType.toString());
        }

        public void callConfigChanged(String config) {
            this.callConfig = config;
            updateCurrentStatus();
        }

        public CallModule.CallModuleStatus getCurrentStatus() {
            return currentStatus;
        }

        public MakeCallResult.FailureType getFailureType() {
            return failureType;
        }

        public NetworkInfo2 getNetState() {
            return netState;
        }

        public void netStateChanged(NetworkInfo2 networkInfo) {
            this.netState = networkInfo;
            updateCurrentStatus();
        }

        public void pushModuleStatusChanged(boolean active) {
            this.pushModuleActive = active;
            updateCurrentStatus();
        }
    }

}
