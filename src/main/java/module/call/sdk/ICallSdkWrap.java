/*
 * Declares the commands the application can send to the call SDK: placing, answering, holding and
 * dropping calls, adding callees, muting, content sharing, recording, layout, audio settings,
 * network changes and diagnostics. Most calls address a call by an int index; prepareCall is the
 * method declared here that returns such an index, and takePictureBySourceId and getStatistics are
 * the only other methods that return data.
 */
package module.call.sdk;

import api.media.LayoutMode;
import api.types.CallMode;
import api.types.FECCCommand;
import api.types.MediaType;
import api.types.PeerType;
import api.types.VideoStreamRequest;

import com.valvirex.network.model.NetworkInfo2;

import java.util.ArrayList;
import java.util.Map;

public interface ICallSdkWrap {
    void Buzzer(int index, boolean on, String uri);

    void addOtherCallee(int index, String append, ArrayList<String> uri);

    void answerCall(int index, String uri, PeerType peerType, Boolean nocallcontrol, CallMode callMode, Boolean isReplace);

    void callEventType(int index, boolean replace, String randomId, String remoteUri, String type, String body);

    void cancelAddCallee(int index, ArrayList<String> uris);

    void changeCallMode(int index, CallMode callMode);

    void contentStart(int callIndex);

    void contentStop(int callIndex);

    void dropCall(int callIndex, String cause);

    void enableAEC(boolean aecOn);

    void enableDBA(boolean dba);

    void enableHowlingDetect(boolean enabled);

    void enableLipSync(boolean on);

    void enableMpDump(boolean dmpOn);

    void farEndHardwareControl(int controlSourceId, FECCCommand feccCommand, int angle);

    /**
     * Returns key-value statistics, or null when none are available.
     */
    Map<String, Object> getStatistics();

    void holdCall();

    void makeCall(int index, String remoteUri, PeerType peerType, Boolean nocallcontrol, CallMode callMode, String reason, String append, String localType);

    void mute(int index, MediaType mediaType, boolean mute);

    void notifyCDRResult(boolean success, int index);

    void notifyCallMsgReceived(String message);

    void notifyCallMsgSendFailed();

    void notifyNetworkChanged(NetworkInfo2 networkInfo);

    /**
     * Returns the callIndex that identifies the new call in the index-taking methods such as
     * makeCall, answerCall and dropCall.
     */
    int prepareCall();

    void requestLayoutInfo();

    void requestVideoStreams(ArrayList<VideoStreamRequest> stream);

    void resumeCall();

    void saveDump();

    void setAudioConfig(String name, int value);

    void setAudioEvent(String audioEvent);

    void setAudioFeature(int feature);

    void setConfig(String extraConfig);

    void setContentMode(boolean mode);

    void setLayoutConfig(LayoutMode mode);

    void setLayoutForceTarget(int target);

    void setLayoutOffset(int offset);

    void shutdownSdk();

    /**
     * uri names the remote side to record; stopRecording accepts null for it.
     */
    void startRecording(int callIndex, String uri);

    void stopRecording(int callIndex, String uri);

    /**
     * Returns the captured image as raw bytes for the stream given by sourceId.
     */
    byte[] takePictureBySourceId(String sourceId);

    void upgradeCall(CallMode callMode);

    void whiteboardStart(int callIndex, String host);
}
