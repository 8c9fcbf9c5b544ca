/*
 * Declares the callbacks through which call, conference, content, recording, layout, audio and
 * video stream and whiteboard events are reported. Events about a call carry its callIndex, stream
 * events carry a sourceId string, and participant events carry a participantId int. onCallReplace
 * carries both the old and the new callIndex, so a listener can move its state from the old call
 * to the new one.
 */
package module.call.sdk;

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

public interface ICallSdkObserverWrap {
    void onActiveSpeakerChanged(int participantId);

    void onAudioStreamReceived(String sourceId);

    void onAudioStreamReleased(String sourceId);

    void onAudioStreamRemoved(String sourceId);

    void onAudioStreamRequested(String sourceId);

    void onCDRReport(ReportEvent event);

    void onCallException(int callIndex, String reason);

    void onCallMsgSendRequest(String message);

    void onCallReplace(int callIndex, int newCallIndex, CallMode callMode, String remoteUri, String reason);

    void onCallStateChanged(int callIndex, CallState state, String reason, String remoteUri, String extra);

    void onConfCall(int callIndex, CallInfo callInfo);

    void onConfMgmtStateChanged(int callIndex, String operation, boolean muted, int status, boolean audioDisabled, boolean videoDisabled, boolean contentDisabled, boolean recordingEnabled);

    void onConfereeStateChanged(int callIndex, CalleeStateInfo calleeState);

    void onContentStateChanged(int callIndex, int participantId, ContentState state, String remoteUri, String reason, String extra);

    void onEventReport(String event);

    void onHowlingDetected(boolean detected);

    void onIncommingCall(int callIndex, CallInfo callInfo);

    /**
     * Reports the full layout as a list together with the content flag, the thumbnail flag and the
     * offset, which correspond to what setContentMode and setLayoutOffset configure on
     * ICallSdkWrap.
     */
    void onLayoutChanged(LayoutType layoutType, boolean hasContent, boolean isThumbnail, ArrayList<SDKLayoutInfo> layoutInfos, int offset);

    void onRecordingStateChanged(String remoteUri, RecordingState state, String reason);

    void onUploadFile(int type, String path);

    void onVideoStatusChange(int status);

    void onVideoStreamReleased(String sourceId);

    /**
     * Asks for a video stream with a target width, height and frame rate; onVideoStreamReleased
     * with the same sourceId ends that request.
     */
    void onVideoStreamRequested(String sourceId, int width, int height, float frameRate);

    void onWhiteboardStateChanged(int callIndex, String state, String data);
}
