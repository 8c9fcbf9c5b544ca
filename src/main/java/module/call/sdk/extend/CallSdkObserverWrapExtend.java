/*
 * Bridges native call-SDK callbacks into Java: the native side hands onJniMessage a handler name
 * and a JSON string, and that method reflectively invokes the public handler of the same name that
 * takes one String. Each handler parses the JSON either into one of the private input holder
 * classes or into a map keyed by field name, and returns early with a warning when parsing yields
 * null. Otherwise it converts values where needed and forwards them to the CallSdkObserverWrapImpl
 * built in the constructor. Layout events also Base64-decode every remote name before forwarding.
 * Exceptions thrown inside a handler are caught and logged in onJniMessage instead of propagating
 * back to the native caller.
 */
package module.call.sdk.extend;

import android.logging.AppLog;
import android.utils.Base64Utils;

import api.media.LayoutType;
import api.media.SDKLayoutInfo;
import api.types.CallInfo;
import api.types.CallMode;
import api.types.CallState;
import api.types.CalleeStateInfo;
import api.types.ContentState;
import api.types.RecordingState;
import api.types.ReportEvent;

import app.json.ConfigEncoder;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import module.call.sdk.CallSdkObserverWrapImpl;
import module.container.ModuleContainer;

import vulture.module.call.sdk.CallSdkJni;

/**
 * Acts as the JNI listener. The public handler names and their single String parameter are what
 * dispatch matches against, so renaming a handler or changing its parameter type stops that
 * message from being delivered.
 */
public class CallSdkObserverWrapExtend implements CallSdkJni.JniListener {

    /**
     * Receives every forwarded event; assigned once in the constructor and never reassigned by
     * this class.
     */
    private CallSdkObserverWrapImpl sdk;
    /**
     * Reflected Map<String,String> type, captured once through an anonymous TypeToken subclass so
     * that all string-only handlers share it; handlers that need Integer, Boolean or ReportEvent
     * values build their own token on each call.
     */
    private static final Type STRINGMAP_TYPE = new TypeToken<Map<String, String>>() {
    }.getType();


    /**
     * Dispatches by exact name. getMethod searches only public methods, inherited ones included,
     * whose single parameter is String, so the private helper cannot be reached. Every handler
     * here returns void, so invoke yields null and this method returns null on success as well as
     * on failure.
     */
    @Override
    public String onJniMessage(String functionName, String paramJson) {
        AppLog.info("[DX_LOG] CallSdkObserverWrapExtend-> onJniMessage, function:" + functionName + " in:" + paramJson);
        try {
            // An unknown name makes getMethod throw NoSuchMethodException, and an exception inside
            // a handler arrives wrapped in InvocationTargetException; both reach the catch below.
            @SuppressWarnings("rawtypes") final Method method = CallSdkObserverWrapExtend.class.getMethod(functionName, String.class);
            if (method != null) {
                return (String) method.invoke(this, paramJson);
            } else {
                AppLog.error("cannot find method: " + functionName);
            }
        } catch (Exception e) {
            // Catches errors that handlers do not guard against, such as NumberFormatException
            // from Integer.parseInt on a missing key or IllegalArgumentException from an enum
            // valueOf, so one malformed message is logged and the next one is still dispatched.
            AppLog.error("Reflect function:" + functionName + " failure, exception is:", e);
        }
        return null;
    }

    /**
     * The impl is created before registration, so no dispatch can reach a handler while sdk is
     * still null.
     */
    public CallSdkObserverWrapExtend(ModuleContainer mc) {
        sdk = new CallSdkObserverWrapImpl(mc);
        bindCallSdk();
    }

    /**
     * Registers this instance through the static CallSdkJni.setListener; the constructor already
     * calls it, and being public it can be called again to register once more.
     */
    public void bindCallSdk() {
        CallSdkJni.setListener(this);
    }

    public void onIncommingCall(String paramJson) {
        // Expects an object with callIndex and callInfo. Only a null result from the parser is
        // handled here; the nested callInfo is dereferenced without a separate check.
        final CallSdkObserverWrapExtend.IncomingCallInput in = ConfigEncoder.fromJsonString(paramJson, CallSdkObserverWrapExtend.IncomingCallInput.class);
        if (in == null) {
            AppLog.warn("Can NOT call onIncommingCall, reason: args is null!");
            return;
        }
        final CallInfo callInfo = in.getCallInfo();
        callInfo.setAppend(callInfo.getAppend());
        sdk.onIncommingCall(in.getCallIndex(), callInfo);
    }


    public void onCallStateChanged(String paramJson) {
        // The state field is typed CallState, so the JSON value has to match a constant name for
        // the parse to give a state.
        final CallSdkObserverWrapExtend.CallStateChangedInput in = ConfigEncoder.fromJsonString(paramJson, CallSdkObserverWrapExtend.CallStateChangedInput.class);
        if (in == null) {
            AppLog.warn("Can NOT call onCallStateChanged, reason: args is null!");
            return;
        }
        // Arguments go in the order the impl takes them: index, state, reason, meeting id, remote
        // URI.
        sdk.onCallStateChanged(in.getCallIndex(), in.getState(), in.getReason(), in.getMeetingId(), in.getRemoteURI());
    }

    public void onConfereeStateChanged(String paramJson) {
        // The remoteURI field holds a CalleeStateInfo object, not a string, and it is passed on
        // whole together with the call index.
        final CallSdkObserverWrapExtend.CalleeStateChangedInput in = ConfigEncoder.fromJsonString(paramJson, CallSdkObserverWrapExtend.CalleeStateChangedInput.class);
        if (in == null) {
            AppLog.warn("Can NOT call onConfereeStateChanged, reason: args is null!");
            return;
        }
        sdk.onConfereeStateChanged(in.getCallIndex(), in.getRemoteURI());
    }

    public void onLayoutChanged(String paramJson) {
        AppLog.warn("myonLayoutChanged = " + paramJson);
        // The raw payload is logged above before parsing, so it is visible even when parsing
        // fails.
        final CallSdkObserverWrapExtend.LayoutChangedInput in = ConfigEncoder.fromJsonString(paramJson, CallSdkObserverWrapExtend.LayoutChangedInput.class);
        if (in == null) {
            AppLog.warn("Can NOT call onLayoutChanged, reason: input is null!");
            return;
        }
        // 对布局信息中的remoteName进行base64解码
        in.setLayoutInfos(base64DecodeLayoutInfos(in.getLayoutInfos()));
        // Because decoding runs first, the impl gets decoded names and a non-null list, which is
        // empty when layoutInfos was missing or empty.
        sdk.onLayoutChanged(in.getType(), in.isLayoutIsLandscape(), in.isShowContent(), in.getLayoutInfos(), in.getParticipantsCount());
    }

    public void onAudioStreamRequested(String paramJson) {
        final Map<String, String> in = ConfigEncoder.fromJsonType(paramJson, STRINGMAP_TYPE);
        if (in == null) {
            AppLog.warn("Can NOT call onAudioStreamRequested, reason: args is null!");
            return;
        }
        // Only the sourceId key is read from the map. A missing key gives null, which is forwarded
        // unchecked; the other audio and video release handlers follow the same pattern.
        final String sourceId = in.get("sourceId");
        sdk.onAudioStreamRequested(sourceId);
    }

    public void onAudioStreamReleased(String paramJson) {
        final Map<String, String> in = ConfigEncoder.fromJsonType(paramJson, STRINGMAP_TYPE);
        if (in == null) {
            AppLog.warn("Can NOT call onAudioStreamReleased, reason: args is null!");
            return;
        }
        final String sourceId = in.get("sourceId");
        sdk.onAudioStreamReleased(sourceId);
    }

    public void onAudioStreamRemoved(String paramJson) {
        final Map<String, String> in = ConfigEncoder.fromJsonType(paramJson, STRINGMAP_TYPE);
        if (in == null) {
            AppLog.warn("Can NOT call onAudioStreamRemoved, reason: args is null!");
            return;
        }
        final String sourceId = in.get("sourceId");
        sdk.onAudioStreamRemoved(sourceId);
    }

    public void onAudioStreamReceived(String paramJson) {
        final Map<String, String> in = ConfigEncoder.fromJsonType(paramJson, STRINGMAP_TYPE);
        if (in == null) {
            AppLog.warn("Can NOT call onAudioStreamReceived, reason: args is null!");
            return;
        }
        // Unlike the sibling audio handlers, the lookup is inlined, but the key and the behaviour
        // are the same.
        sdk.onAudioStreamReceived(in.get("sourceId"));
    }

    public void onVideoStreamRequested(String paramJson) {
        final Map<String, String> in = ConfigEncoder.fromJsonType(paramJson, STRINGMAP_TYPE);
        if (in == null) {
            AppLog.warn("Can NOT call onVideoStreamRequested, reason: args is null!");
            return;
        }
        final String sourceId = in.get("sourceId");
        // The map holds strings, so the dimensions are parsed here. For example
        // {"sourceId":"s1","width":"1280","height":"720","framerate":"30"} forwards ("s1", 1280,
        // 720, 30.0f). A missing width makes parseInt throw before anything is forwarded.
        final int width = Integer.parseInt(in.get("width"));
        final int height = Integer.parseInt(in.get("height"));
        final float framerate = Float.parseFloat(in.get("framerate"));
        sdk.onVideoStreamRequested(sourceId, width, height, framerate);
    }

    public void onVideoStreamReleased(String paramJson) {
        final Map<String, String> in = ConfigEncoder.fromJsonType(paramJson, STRINGMAP_TYPE);
        if (in == null) {
            AppLog.warn("Can NOT call onVideoStreamReleased, reason: args is null!");
            return;
        }
        final String sourceId = in.get("sourceId");
        sdk.onVideoStreamReleased(sourceId);
    }

    public void onWhiteboardStateChanged(String paramJson) {
        final Map<String, String> in = ConfigEncoder.fromJsonType(paramJson, STRINGMAP_TYPE);
        if (in == null) {
            AppLog.warn("onContentStateChanged, in " + paramJson + " can not be parsed");
            return;
        }
        // callIndex arrives as a string in the map and is parsed to int; the whiteboard data and
        // reason strings pass through unchanged.
        final int callIndex = Integer.parseInt(in.get("callIndex"));
        final String whiteboardData = in.get("whiteboardData");
        final String whiteboardReason = in.get("whiteboardReason");
        sdk.onWhiteboardStateChanged(callIndex, whiteboardData, whiteboardReason);
    }

    public void onContentStateChanged(String paramJson) {
        // Logs at info level, and a parse failure below is also logged at info rather than warn,
        // unlike the other handlers.
        AppLog.info("onContentStateChanged " + paramJson);

        final CallSdkObserverWrapExtend.ContentStateChangedInput in = ConfigEncoder.fromJsonString(paramJson, CallSdkObserverWrapExtend.ContentStateChangedInput.class);
        if (in == null) {
            AppLog.info("onContentStateChanged, in " + paramJson + " can not be parsed");
            return;
        }
        // Six fields go out in the order index, client id, content state, resource id, content
        // key, REST URL; contentState must match a ContentState constant name.
        sdk.onContentStateChanged(in.getCallIndex(), in.getClientId(), in.getContentState(), in.getContentResourceId(),
                in.getContentKey(), in.getRestUrl());
    }

    public void onActiveSpeakerChanged(String paramJson) {
        // Builds a Map<String,Integer> token on each call so the participant id is read as an
        // Integer without a string parse.
        Type type = new TypeToken<Map<String, Integer>>() {
        }.getType();
        final Map<String, Integer> in = ConfigEncoder.fromJsonType(paramJson, type);
        if (in != null) {
            sdk.onActiveSpeakerChanged(in.get("participantId"));
        } else {
            AppLog.warn("Can NOT call onMuteStatusChange, reason: args is null!");
        }
    }

    public void onVideoStatusChange(String paramJson) {
        Type type = new TypeToken<Map<String, Integer>>() {
        }.getType();
        // Same per-call Integer map; only the videoStatus key is used.
        final Map<String, Integer> in = ConfigEncoder.fromJsonType(paramJson, type);
        if (in != null) {
            sdk.onVideoStatusChange(in.get("videoStatus"));
        } else {
            AppLog.warn("Can NOT call onVideoStatusChange, reason: args is null!");
        }
    }

    public void onHowlingDetected(String paramJson) {
        Type type = new TypeToken<Map<String, Boolean>>() {
        }.getType();
        // Values are read as Boolean, so howlingDetected must be a JSON boolean rather than a
        // quoted string.
        final Map<String, Boolean> in = ConfigEncoder.fromJsonType(paramJson, type);
        if (in != null) {
            sdk.onHowlingDetected(in.get("howlingDetected"));
        } else {
            AppLog.warn("Can NOT call onHowlingDetected, reason: args is null!");
        }
    }


    public void onConfMgmtStateChanged(String paramJson) {
        final CallSdkObserverWrapExtend.ConfMgmtStateChangedInput in = ConfigEncoder.fromJsonString(paramJson, CallSdkObserverWrapExtend.ConfMgmtStateChangedInput.class);
        if (in != null) {
            // A missing boolean deserializes to false, so the raw text is searched for the key to
            // tell an absent isChairmanMode from an explicit false. It is a plain substring test
            // over the whole JSON text.
            boolean hasChairman = paramJson.contains("isChairmanMode");
            // hasChairman is sent alongside the parsed flag, so the impl gets both whether
            // chairman mode was reported and its value.
            sdk.onConfMgmtStateChanged(in.getCallIndex(), in.getOperation(), hasChairman, in.getConfRole(), in.isChairmanMode(), in.isMuteIsDisabled(), in.isFeccIsDisabled(), in.isContentIsDisabled());
        } else {
            AppLog.warn("Can NOT call onConfMgmtStateChanged, reason: args is null!");
        }
    }

    public void onCallException(String paramJson) {
        final Map<String, String> in = ConfigEncoder.fromJsonType(paramJson, STRINGMAP_TYPE);
        if (in != null) {
            // The value is turned into a string and then parsed; a missing callIndex throws
            // NullPointerException here, which onJniMessage catches.
            final int callIndex = Integer.parseInt(in.get("callIndex").toString());
            final String exception = in.get("exception");
            sdk.onCallException(callIndex, exception);
        } else {
            AppLog.warn("Can NOT call onCallException, reason: args is null!");
        }
    }

    public void onCallReplace(String paramJson) {
        CallSdkObserverWrapExtend.onCallReplaceInput in = ConfigEncoder.fromJsonString(paramJson, CallSdkObserverWrapExtend.onCallReplaceInput.class);
        if (in != null) {
            // Forwards the new callIndex first and then the oldCallIndex it replaces, followed by
            // mode, meeting id and remote URI.
            sdk.onCallReplace(in.getCallIndex(), in.getOldCallIndex(), in.getCallMode(), in.getMeetingId(), in.getRemoteUri());
        } else {
            AppLog.warn("Can NOT call onCallReplace, reason: args is null!");
        }
    }

    public void onEventReport(String paramJson) {
        final Map<String, String> in = ConfigEncoder.fromJsonType(paramJson, STRINGMAP_TYPE);
        if (in != null) {
            // reportInfo is forwarded as a raw string, not parsed further.
            sdk.onEventReport(in.get("reportInfo"));
        } else {
            AppLog.warn("Can NOT call onCDRReport, reason: args is null!");
        }
    }

    public void onCDRReport(String paramJson) {
        // Every top-level value is deserialized as a ReportEvent object; only the reportEvent
        // entry is forwarded.
        Type type = new TypeToken<Map<String, ReportEvent>>() {
        }.getType();
        final Map<String, ReportEvent> in = ConfigEncoder.fromJsonType(paramJson, type);
        if (in != null) {
            sdk.onCDRReport(in.get("reportEvent"));
        } else {
            AppLog.warn("Can NOT call onCDRReport, reason: args is null!");
        }
    }

    public void onUploadFile(String paramJson) {
        final Map<String, String> in = ConfigEncoder.fromJsonType(paramJson, STRINGMAP_TYPE);
        if (in != null) {
            // The file type arrives as a string and is parsed to int; the comments string is
            // forwarded as is.
            final int uploadFileType = Integer.parseInt(in.get("uploadFileType"));
            final String uploadFileComments = in.get("uploadFileComments");
            sdk.onUploadFile(uploadFileType, uploadFileComments);
        } else {
            AppLog.warn("Can NOT call onCDRReport, reason: args is null!");
        }
    }
    /**
     * 录像相关
     */
    public void onRecordingStateChanged(String paramJson) {
        // state must name a RecordingState constant: valueOf throws NullPointerException when the
        // key is missing and IllegalArgumentException for an unknown name, and onJniMessage
        // catches both.
        final Map<String, String> in = ConfigEncoder.fromJsonType(paramJson, STRINGMAP_TYPE);
        if (in != null) {
            final String controlUri = in.get("controlUri");
            final RecordingState recordingState = RecordingState.valueOf(in.get("state"));
            final String reason = in.get("reason");
            sdk.onRecordingStateChanged(controlUri, recordingState, reason);
        } else {
            AppLog.warn("Can NOT call onRecordingStateChanged, reason: args is null!");
        }
    }

    public void onConfCall(String paramJson) {
        // Same payload shape as an incoming call, an index plus a CallInfo, and handled the same
        // way before going to onConfCall.
        final CallSdkObserverWrapExtend.onConfCallInput in = ConfigEncoder.fromJsonString(paramJson, CallSdkObserverWrapExtend.onConfCallInput.class);
        if (in != null) {
            final CallInfo callInfo = in.getCallInfo();
            callInfo.setAppend(callInfo.getAppend());
            sdk.onConfCall(in.getCallIndex(), callInfo);
        } else {
            AppLog.warn("Can NOT call onConfCall, reason: args is null!");
        }
    }

    public void onCallMsgSendRequest(String paramJson) {
        final Map<String, String> in = ConfigEncoder.fromJsonType(paramJson, STRINGMAP_TYPE);
        if (in != null) {
            // The message value is forwarded unchanged and may be null if the key is absent.
            final String msg = in.get("message");
            sdk.onCallMsgSendRequest(msg);
        } else {
            AppLog.warn("Can NOT call onCallMsgSendRequest, reason: args is null!");
        }
    }

    ////////////////////////////////////////私有函数///////////////////////////////////////

    /**
     * 布局信息中的remoteName进行base64解码
     */
    private ArrayList<SDKLayoutInfo> base64DecodeLayoutInfos(ArrayList<SDKLayoutInfo> layoutInfos) {
        // Null and empty inputs both give a fresh empty list, so callers never receive null.
        if (layoutInfos == null || layoutInfos.isEmpty()) {
            return new ArrayList<>();
        }

        // Decodes in place on the parsed objects and returns the same list, so for a non-empty
        // list the caller's setLayoutInfos stores the reference it already had.
        for (SDKLayoutInfo sdkLi : layoutInfos) {
            sdkLi.setRemoteName(Base64Utils.decode(sdkLi.getRemoteName(), ""));
        }

        return layoutInfos;
    }

    /**
     * Payload for a call replacement: the new call index, the index it supersedes, and the mode,
     * meeting id and URI of the new call.
     */
    private class onCallReplaceInput {
        private CallMode callMode;
        private int oldCallIndex;
        private String meetingId;
        private String remoteUri;
        private int callIndex;

        public int getCallIndex() {
            return callIndex;
        }

        public CallMode getCallMode() {
            return callMode;
        }

        public String getMeetingId() {
            return meetingId;
        }

        public int getOldCallIndex() {
            return oldCallIndex;
        }

        public String getRemoteUri() {
            return remoteUri;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public void setCallMode(CallMode callMode) {
            this.callMode = callMode;
        }

        public void setMeetingId(String meetingId) {
            this.meetingId = meetingId;
        }

        public void setOldCallIndex(int oldCallIndex) {
            this.oldCallIndex = oldCallIndex;
        }

        public void setRemoteUri(String remoteUri) {
            this.remoteUri = remoteUri;
        }
    }

    /**
     * Payload for onConfCall; it has the same fields as IncomingCallInput but is a separate type.
     */
    private class onConfCallInput {
        private int callIndex;
        private CallInfo callInfo;

        public int getCallIndex() {
            return callIndex;
        }

        public CallInfo getCallInfo() {
            return callInfo;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public void setCallInfo(CallInfo callInfo) {
            this.callInfo = callInfo;
        }


    }

    /**
     * Payload for content sharing changes; contentState is an enum, the other identifiers are
     * plain ints and strings.
     */
    private class ContentStateChangedInput {
        private int callIndex;
        private int clientId;
        private ContentState contentState;
        private String contentResourceId;
        private String contentKey;
        private String restUrl;

        public int getCallIndex() {
            return callIndex;
        }

        public int getClientId() {
            return clientId;
        }

        public String getContentKey() {
            return contentKey;
        }

        public String getContentResourceId() {
            return contentResourceId;
        }

        public ContentState getContentState() {
            return contentState;
        }

        public String getRestUrl() {
            return restUrl;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public void setClientId(int clientId) {
            this.clientId = clientId;
        }

        public void setContentKey(String contentKey) {
            this.contentKey = contentKey;
        }

        public void setContentResourceId(String contentResourceId) {
            this.contentResourceId = contentResourceId;
        }

        public void setContentState(ContentState contentState) {
            this.contentState = contentState;
        }

        public void setRestUrl(String restUrl) {
            this.restUrl = restUrl;
        }

        @Override
        public String toString() {
            // Lists every field for logging; no code in this class calls it.
            return "ContentStateChangedInput [callIndex=" + callIndex + ", clientId=" + clientId + ", contentState="
                    + contentState + ", contentResourceId=" + contentResourceId + ", contentKey=" + contentKey
                    + ", restUrl=" + restUrl + "]";
        }


    }

    /**
     * Payload for layout changes. layoutInfos holds Base64-encoded remote names until
     * onLayoutChanged replaces it with the decoded list.
     */
    private class LayoutChangedInput {
        private LayoutType type;
        private boolean layoutIsLandscape;
        private boolean showContent;
        private ArrayList<SDKLayoutInfo> layoutInfos;
        private int participantsCount;

        public ArrayList<SDKLayoutInfo> getLayoutInfos() {
            return layoutInfos;
        }

        public int getParticipantsCount() {
            return participantsCount;
        }

        public LayoutType getType() {
            return type;
        }

        public boolean isLayoutIsLandscape() {
            return layoutIsLandscape;
        }

        public boolean isShowContent() {
            return showContent;
        }

        public void setLayoutInfos(ArrayList<SDKLayoutInfo> layoutInfos) {
            this.layoutInfos = layoutInfos;
        }

        public void setLayoutIsLandscape(boolean layoutIsLandscape) {
            this.layoutIsLandscape = layoutIsLandscape;
        }

        public void setParticipantsCount(int participantsCount) {
            this.participantsCount = participantsCount;
        }

        public void setShowContent(boolean showContent) {
            this.showContent = showContent;
        }

        public void setType(LayoutType type) {
            this.type = type;
        }


    }

    /**
     * Pairs a call index with the state object of one remote party.
     */
    private class CalleeStateChangedInput {
        private int callIndex;
        private CalleeStateInfo remoteURI;

        public int getCallIndex() {
            return callIndex;
        }

        public CalleeStateInfo getRemoteURI() {
            return remoteURI;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public void setRemoteURI(CalleeStateInfo remoteURI) {
            this.remoteURI = remoteURI;
        }
    }

    /**
     * 信令的状态改变事件
     */
    private class CallStateChangedInput {
        private int callIndex;
        /**
         * Holds the converted enum; the getter returns it with no further conversion.
         */
        private CallState state;
        private String reason;
        private String meetingId;
        private String remoteURI;

        public int getCallIndex() {
            return callIndex;
        }

        public String getMeetingId() {
            return meetingId;
        }

        public String getReason() {
            return reason;
        }

        public String getRemoteURI() {
            return remoteURI;
        }

        public CallState getState() {
            return state;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public void setMeetingId(String meetingId) {
            this.meetingId = meetingId;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setRemoteURI(String remoteURI) {
            this.remoteURI = remoteURI;
        }

        /**
         * Takes the state as a name and converts it with CallState.valueOf, which throws for null
         * or for a name that is not a constant.
         */
        public void setState(String state) {
            this.state = CallState.valueOf(state);
        }


    }

    private class IncomingCallInput {
        private int callIndex;
        private CallInfo callInfo;

        public int getCallIndex() {
            return callIndex;
        }

        public CallInfo getCallInfo() {
            return callInfo;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public void setCallInfo(CallInfo callInfo) {
            this.callInfo = callInfo;
        }


    }

    /**
     * Payload for conference management changes. Its public boolean fields default to false when a
     * key is absent, which is why the handler also checks the raw text for isChairmanMode.
     */
    private class ConfMgmtStateChangedInput {
        private int callIndex;
        private String operation;
        /**
         * False both when the key is absent and when it is explicitly false; only the substring
         * test in onConfMgmtStateChanged tells the two apart.
         */
        public boolean isChairmanMode;
        /**
         * Role passed on as a plain int with no mapping in this class.
         */
        public int confRole;
        public boolean muteIsDisabled;
        public boolean feccIsDisabled;
        public boolean contentIsDisabled;

        public int getCallIndex() {
            return callIndex;
        }

        public int getConfRole() {
            return confRole;
        }

        public String getOperation() {
            return operation;
        }

        public boolean isChairmanMode() {
            return isChairmanMode;
        }

        public boolean isContentIsDisabled() {
            return contentIsDisabled;
        }

        public boolean isFeccIsDisabled() {
            return feccIsDisabled;
        }

        public boolean isMuteIsDisabled() {
            return muteIsDisabled;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public void setChairmanMode(boolean isChairmanMode) {
            this.isChairmanMode = isChairmanMode;
        }

        public void setConfRole(int confRole) {
            this.confRole = confRole;
        }

        public void setContentIsDisabled(boolean contentIsDisabled) {
            this.contentIsDisabled = contentIsDisabled;
        }

        public void setFeccIsDisabled(boolean feccIsDisabled) {
            this.feccIsDisabled = feccIsDisabled;
        }

        public void setMuteIsDisabled(boolean muteIsDisabled) {
            this.muteIsDisabled = muteIsDisabled;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }
    }

}
