/*
 * Turns each call SDK callback into an Android Message and passes it to the container's
 * routeMessage with CALL_MODULE and a destination module tag. Each callback obtains a pooled
 * Message, sets a numeric what code the receiver dispatches on, and packs its arguments either
 * into the data Bundle or into obj. Where one event goes to several modules, copies made with
 * Message.obtain(message), which carry what, obj and a copy of the data Bundle, are routed so no
 * two routes share one instance. The only state is the container passed in at construction.
 */
package module.call.sdk;

import android.logging.AppLog;
import android.os.Bundle;
import android.os.Message;
import android.utils.BaseUtils;

import api.media.LayoutType;
import api.media.SDKLayoutInfo;
import api.types.CallInfo;
import api.types.CallMode;
import api.types.CallState;
import api.types.CalleeStateInfo;
import api.types.ContentState;
import api.types.RecordingState;
import api.types.ReportEvent;

import java.util.ArrayList;

import module.container.ModuleContainer;
import module.container.ModuleTag;

/**
 * Callbacks for incoming calls, state changes, conference events, message sends and exceptions are
 * final; a subclass can override only the remaining ones.
 */
public class CallSdkObserverWrapImpl implements ICallSdkObserverWrap {
    private ModuleContainer mModuleContainer;

    /**
     * The container must be non-null before any callback arrives, since every method routes
     * through it without a check.
     */
    public CallSdkObserverWrapImpl(ModuleContainer container) {
        this.mModuleContainer = container;
    }

    @Override
    public final void onIncommingCall(int callIndex, CallInfo callInfo) {
        // Message.obtain reuses a pooled instance, and getData creates its Bundle on first use, so
        // the puts below need no explicit Bundle.
        Message message = Message.obtain();
        message.what = 3002;
        message.getData().putSerializable("callInfo", callInfo);
        message.getData().putInt("callIndex", callIndex);
        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.CALL_MODULE, message);
    }

    @Override
    public final void onCallStateChanged(int callIndex, CallState callState, String reason, String meetingId, String callURI) {
        // callState must be non-null because name() is called on it for this log; null strings
        // format as "null".
        AppLog.info(String.format("onCallStateChanged, state:%s, reason:%s, meetingId:%s, remoteURI:%s", callState.name(), reason, meetingId, callURI));
        // The message built here is never routed itself; each of the recipients below gets its own
        // copy.
        Message message = Message.obtain();
        message.what = 3003;
        message.getData().putString("meetingId", meetingId);
        message.getData().putString("uri", callURI);
        message.getData().putInt("callIndex", callIndex);
        message.getData().putString("reason", reason);
        message.getData().putSerializable("state", callState);
        // notify audio module
        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.AUDIO_MODULE, Message.obtain(message));
        // notify call module
        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.CALL_MODULE, Message.obtain(message));
        // notify push module
        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.PUSH_MODULE, Message.obtain(message));
        // notify business module
        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.BUSINESS_MODULE, Message.obtain(message));
        // notify floating window module
        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.FLOATING_WINDOW_MODULE, Message.obtain(message));

    }

    @Override
    public final void onConfCall(int callIndex, CallInfo callInfo) {
        Message message = Message.obtain();
        message.what = 3036;
        message.getData().putSerializable("callInfo", callInfo);
        message.getData().putInt("callIndex", callIndex);
        // Same keys as onIncommingCall plus isSvcOrHard, always true here, under a different what
        // code.
        message.getData().putBoolean("isSvcOrHard", true);
        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.CALL_MODULE, message);
    }

    @Override
    public final void onConfereeStateChanged(int callIndex, CalleeStateInfo calleeState) {
        Message message = Message.obtain();
        message.what = 3035;
        message.getData().putSerializable("CalleeStateInfo", calleeState);
        message.getData().putInt("callIndex", callIndex);
        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.CALL_MODULE, message);

    }

    @Override
    public final void onConfMgmtStateChanged(int callIndex, String operation, boolean parse_chairman_mode, int conf_role, boolean chairmanMode, boolean muteDisabled, boolean feccDisabled, boolean contentDisabled) {
        Message message = Message.obtain();
        message.what = 3041;
        message.getData().putInt("callIndex", callIndex);
        message.getData().putString("operation", BaseUtils.toStr(operation, ""));
        // parse_chairman_mode and chairmanMode go under separate keys, and conf_role is stored as
        // confRole.
        message.getData().putBoolean("parse_chairman_mode", parse_chairman_mode);
        message.getData().putBoolean("chairmanMode", chairmanMode);
        message.getData().putInt("confRole", conf_role);
        message.getData().putBoolean("muteDisabled", muteDisabled);
        message.getData().putBoolean("feccDisabled", feccDisabled);
        message.getData().putBoolean("contentDisabled", contentDisabled);

        // notify audio module
        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.AUDIO_MODULE, Message.obtain(message));

        // notify call module
        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.CALL_MODULE, Message.obtain(message));

        // notify push module
        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.PUSH_MODULE, Message.obtain(message));
    }


    @Override
    public void onCallReplace(int newCallIndex, int oldCallIndex, CallMode callMode, String meetingId, String remoteAddress){
        Message message = Message.obtain();
        message.what = 3037;
        // The new index takes the usual callIndex key and the replaced one goes under
        // oldCallIndex; callMode is stored as a Parcelable.
        message.getData().putInt("callIndex", newCallIndex);
        message.getData().putInt("oldCallIndex", oldCallIndex);
        message.getData().putString("meetingId", meetingId);
        message.getData().putString("remoteUri", remoteAddress);
        message.getData().putParcelable("callmode", callMode);
        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.CALL_MODULE, message);
    }

    @Override
    public void onActiveSpeakerChanged(int activeSpeakerId) {
        Message message = Message.obtain();
        message.what = 3017;
        // Goes only to the activity proxy module; the call module does not receive speaker changes
        // from here.
        message.getData().putInt("participantId", activeSpeakerId);
        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, message);
    }

    @Override
    public final void onCallMsgSendRequest(String message) {
        AppLog.info("onCallMsgSendRequest, message:" + message);
        Message msg = Message.obtain();
        // Uses what 1005 rather than the 30xx codes of the other callbacks, and carries the raw
        // string in obj, so the push module reads it from obj, not the Bundle.
        msg.what = 1005;
        msg.obj = message;
        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.PUSH_MODULE, msg);
    }

    @Override
    public void onCDRReport(ReportEvent event) {
        // event must be non-null, as its getters are called for this log.
        AppLog.info("onCDRReport, event.type:" + event.getCollection() + ", id is:" + event.getId() + ", content is:" + event.getContent() + ", details is:" + event.getDetails());

        Message message = Message.obtain();
        message.what = 3013;
        message.obj = event;

        // The original message goes to the business module and a copy to the activity proxy
        // module.
        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.BUSINESS_MODULE, message);
        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, Message.obtain(message));

    }

    @Override
    public void onEventReport(String message) {
        AppLog.info("onCDRReport:" + message);

        Message msg = Message.obtain();
        msg.what = 3029;
        // String payload in obj, routed to the same two modules as onCDRReport under its own what
        // code.
        msg.obj = message;

        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.BUSINESS_MODULE, msg);
        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, Message.obtain(msg));
    }

    @Override
    public void onAudioStreamReleased(String sourceId) {
        AppLog.info("onAudioStreamReleased, sourceId:" + sourceId);

        Message message = Message.obtain();
        message.what = 3010;
        // Released and removed audio events carry sourceId in obj, while requested and received
        // ones put it in the Bundle under sourceId, so receivers must read each what code from the
        // matching place.
        message.obj = sourceId;

        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.AUDIO_MODULE, message);

    }

    @Override
    public void onAudioStreamRequested(String sourceId) {
        AppLog.info("onAudioStreamRequested, sourceId:" + sourceId);

        // setData installs this Bundle as the message data, which has the same effect as the
        // getData puts used elsewhere.
        Bundle bundle = new Bundle();
        bundle.putString("sourceId", sourceId);
        Message message = Message.obtain();
        message.what = 3009;
        message.setData(bundle);

        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.AUDIO_MODULE, message);

    }

    @Override
    public void onAudioStreamReceived(String sourceId) {
        AppLog.info("onAudioStreamReceived, sourceId:" + sourceId);

        Bundle bundle = new Bundle();
        bundle.putString("sourceId", sourceId);
        Message message = Message.obtain();
        message.what = 3011;
        message.setData(bundle);

        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.AUDIO_MODULE, message);

    }

    @Override
    public void onAudioStreamRemoved(String sourceId) {
        AppLog.info("onAudioStreamRemoved, sourceId:" + sourceId);

        Message message = Message.obtain();
        message.what = 3012;
        message.obj = sourceId;

        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.AUDIO_MODULE, message);

    }

    @Override
    public void onVideoStreamRequested(String sourceId, int width, int height, float framerate) {
        AppLog.info("onVideoStreamRequested, sourceId:" + sourceId +", width:" + width +", height:" + height +", framerate:" + framerate);

        // Requested resolution and frame rate travel with the id, for example 1280, 720 and 30.0,
        // read back as int, int and float.
        Bundle bundle = new Bundle();
        bundle.putString("sourceId", sourceId);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        bundle.putFloat("framerate", framerate);

        Message message = Message.obtain();
        message.what = 3005;
        message.setData(bundle);

        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, message);

    }

    @Override
    public void onVideoStreamReleased(String sourceId) {
        AppLog.info("onVideoStreamReleased, sourceId:" + sourceId);

        Message message = Message.obtain();
        message.what = 3006;
        // Release carries only the id, in obj rather than in the Bundle used by the request.
        message.obj = sourceId;

        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, message);

    }

    @Override
    public void onRecordingStateChanged(String from, RecordingState state, String reason) {
        AppLog.info("onRecordingStateChanged, state:" + state + ", reason is:" + reason);
        Bundle bundle = new Bundle();
        // RecordingState is stored as a Parcelable, and the from argument is stored under
        // controlUri.
        bundle.putParcelable("state", state);
        bundle.putString("reason", reason);
        bundle.putString("controlUri", from);
        Message message = Message.obtain();
        message.what = 3004;
        message.setData(bundle);

        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, message);
    }

    @Override
    public void onVideoStatusChange(int videoStatus) {

        AppLog.info("onVideoStatusChange, videoStatus:" + videoStatus);

        Message message = Message.obtain();
        message.what = 3033;
        // The raw status integer is passed on unchanged; its meaning is left to the activity proxy
        // module.
        message.getData().putInt("videoStatus", videoStatus);

        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, message);

    }

    @Override
    public final void onCallException(int callIndex, String exception) {
        // Logged at warn level, unlike the info logs elsewhere; only the call module receives the
        // exception text.
        AppLog.warn("onCallException, exception:" + exception);

        Message message = Message.obtain();
        message.what = 3021;
        message.getData().putString("exception", exception);
        message.getData().putInt("callIndex", callIndex);

        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.CALL_MODULE, message);

    }

    @Override
    public void onHowlingDetected(boolean hasHowl) {

        AppLog.info("onHowlingDetected, detected:" + hasHowl);

        Message message = Message.obtain();
        message.what = 3026;
        // Sent to the activity proxy module only, with the flag under howlingDetected.
        message.getData().putBoolean("howlingDetected", hasHowl);

        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, message);

    }

    @Override
    public void onLayoutChanged(LayoutType layOut, boolean isCurPage, boolean isFirstPage, ArrayList<SDKLayoutInfo> layoutInfos, int callIndex) {

        // The arguments are packed unchanged under the Bundle keys below, and layoutInfos goes in
        // as a Parcelable list.
        Message message = Message.obtain();
        message.what = 3025;
        message.getData().putBoolean("isLandscape", isCurPage);
        message.getData().putBoolean("isShowContent", isFirstPage);
        message.getData().putParcelableArrayList("layoutInfos", layoutInfos);
        message.getData().putInt("participantsCount", callIndex);

        // The call module gets the original and the floating window module a copy; both refer to
        // the same layoutInfos list object, since the Bundle copy is shallow.
        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.CALL_MODULE, message);
        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.FLOATING_WINDOW_MODULE, Message.obtain(message));
    }

    @Override
    public void onUploadFile(int type, String metrics) {

        AppLog.info("onUploadFile: type " + type + ", commets:" + metrics);

        // Only the business module receives upload requests, with the type and text under
        // uploadFileType and uploadComments.
        Message message = Message.obtain();
        message.what = 3032;
        message.getData().putInt("uploadFileType", type);
        message.getData().putString("uploadComments", metrics);

        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.BUSINESS_MODULE, message);
    }

    @Override
    public void onContentStateChanged(int serviceType, int clientId, ContentState state, String resourceId, String key, String restUrl) {

        AppLog.info("onContentStateChanged: state " + state + " resourceId " + resourceId + " key " + key + " restUrl " + restUrl + " callIndex " + serviceType + " clientId " + clientId);

        // Content state goes to the call module only; the state object is stored as a Parcelable
        // and the strings under content-prefixed keys.
        Message message = Message.obtain();
        message.what = 3040;
        message.getData().putParcelable("contentState", state);
        message.getData().putString("contentResourceId", resourceId);
        message.getData().putString("contentKey", key);
        message.getData().putString("contentRestURL", restUrl);
        message.getData().putInt("callIndex", serviceType);
        message.getData().putInt("contentClientId", clientId);

        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.CALL_MODULE, message);
    }

    @Override
    public void onWhiteboardStateChanged(int error, String resource, String key) {

        AppLog.info("onWhiteboardStateChanged: callIndex " + error + " data " + resource + " reason " + key);

        Message message = Message.obtain();
        message.what = 3046;

        message.getData().putInt("callIndex", error);
        message.getData().putString("whiteboardData", resource);
        message.getData().putString("whiteboardReason", key);

        // The whiteboard update goes to the sharing module alone, the only callback here that
        // targets it.
        mModuleContainer.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.SHARING_MODULE, Message.obtain(message));
    }
}
