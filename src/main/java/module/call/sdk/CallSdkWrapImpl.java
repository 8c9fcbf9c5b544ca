/*
 * Wraps a native call SDK behind ICallSdkWrap by turning each Java call into a named command with
 * a JSON argument. Most methods pack their arguments into a HashMap, encode it with ConfigEncoder
 * and pass it with a command name through invokeSdk, which logs it and forwards it to
 * CallSdkJni.invokeSdk. Only getStatistics and prepareCall read the returned string, decoding it
 * back into a map. takePictureBySourceId is the one method that calls CallSdkJni directly and
 * returns raw bytes. The class keeps no per-call state; call identity travels as the callIndex
 * value inside each payload.
 */
package module.call.sdk;

import android.logging.AppLog;
import android.utils.Base64Utils;

import api.media.LayoutMode;
import api.types.CallMode;
import api.types.FECCCommand;
import api.types.MediaType;
import api.types.PeerType;
import api.types.VideoStreamRequest;

import app.json.ConfigEncoder;

import com.valvirex.network.model.NetworkClass;
import com.valvirex.network.model.NetworkInfo2;
import com.valvirex.network.model.NetworkType;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import vulture.module.call.sdk.CallSdkJni;

public class CallSdkWrapImpl implements ICallSdkWrap {

    /**
     * Reflected generic type for a String-to-Integer map, built once through an anonymous
     * TypeToken subclass so the type arguments survive erasure; prepareCall passes it to
     * ConfigEncoder.fromJsonType.
     */
    private static final Type INTEGER_MAP_TYPE = new TypeToken<Map<String, Integer>>() {}.getType();

    protected CallSdkWrapImpl() {
    }

    /**
     * Single path for every JSON command: it may log the payload, then returns whatever string the
     * JNI call returns, which most callers discard.
     */
    private String invokeSdk(String cmdName, String json) {
        // parameters containing crypto data are not logged
        if (json != null && !(json.indexOf("crypto") >= 0)) {
            AppLog.info(String.format("CallSdkWrapImpl->invokeSdk, function:%s, in:%s", cmdName, json));
        }
        return CallSdkJni.invokeSdk(cmdName, json);
    }

    /**
     * Starts or stops playing the sound file at the given path.
     */
    @Override
    public void Buzzer(int index, boolean on, String uri) {

        // Both branches send the same single-field payload and differ only in the command name;
        // index is not included in it.
        HashMap<String, Object> params = new HashMap<>();
        params.put("filePath", uri);
        if (on) {
            invokeSdk("startPlaySound", ConfigEncoder.toJson(params));
        } else {
            invokeSdk("stopPlaySound", ConfigEncoder.toJson(params));
        }
    }

    @Override
    public void addOtherCallee(int index, String append, ArrayList<String> uri) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("callIndex", index);
        // A null list is sent as the string "-1" in place of a JSON array, so the receiver sees a
        // different value type for this case.
        if (uri == null) {
            params.put("urilist", "-1");
        } else {
            params.put("urilist", uri);
        }
        // The caller number is JSON-encoded on its own and then stored as a string inside the
        // outer payload, so "123" ends up as an escaped {"caller_number":"123"} string under
        // "append"; a null append becomes an empty string rather than being left out.
        String encodeAppend = null;
        Map<String, Object> appendMap = new HashMap<>();
        if (append != null) {
            appendMap.put("caller_number", append);
            encodeAppend = ConfigEncoder.toJson(appendMap);
        }
        if (encodeAppend != null) {
            params.put("append", encodeAppend);
        } else {
            params.put("append", "");
        }
        invokeSdk("addOtherCallee", ConfigEncoder.toJson(params));
    }

    @Override
    public void answerCall(int index, String uri, PeerType peerType, Boolean nocallcontrol, CallMode callMode, Boolean isReplace) {

        // peerType must be non-null because name() is called on it; callMode is passed as the enum
        // itself, so its JSON form is whatever ConfigEncoder produces for an enum.
        HashMap<String, Object> params = new HashMap<>();
        params.put("callIndex", index);
        params.put("uri", uri);
        params.put("peertype", peerType.name());
        params.put("nocallcontrol", nocallcontrol);
        params.put("callmode", callMode);
        params.put("isReplace", isReplace);
        invokeSdk("answerCall", ConfigEncoder.toJson(params));
    }

    @Override
    public void callEventType(int index, boolean replace, String randomId, String remoteUri, String type, String body) {
        HashMap<String, Object> params = new HashMap<>();
        // Only callIndex, remoteUri, type and body reach the payload; type is sent under the key
        // "callEventType" and body under "content".
        params.put("callIndex", index);
        params.put("remoteUri", remoteUri);
        params.put("callEventType", type);
        params.put("content", body);
        invokeSdk("callEventNotify", ConfigEncoder.toJson(params));
    }

    @Override
    public void cancelAddCallee(int index, ArrayList<String> uris) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("callIndex", index);
        if (uris == null) {
            params.put("urilist", "-1");
        } else {
            params.put("urilist", uris);
        }
        invokeSdk("cancelAddCallee", ConfigEncoder.toJson(params));
    }

    @Override
    public void changeCallMode(int index, CallMode callMode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("callIndex", index);
        params.put("callmode", callMode);
        invokeSdk("changeCallMode", ConfigEncoder.toJson(params));
    }

    @Override
    public void contentStart(int callIndex) {
        // clientId and shareType are fixed at 1; contentStop sends the same clientId.
        HashMap<String, Object> params = new HashMap<>();
        params.put("callIndex", callIndex);
        params.put("clientId", 1);
        params.put("shareType", 1);
        invokeSdk("contentStart", ConfigEncoder.toJson(params));
    }

    @Override
    public void contentStop(int callIndex) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("callIndex", callIndex);
        params.put("clientId", 1);
        invokeSdk("contentStop", ConfigEncoder.toJson(params));
    }

    @Override
    public void dropCall(int callIndex, String cause) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("reason", cause);
        params.put("callIndex", callIndex);
        invokeSdk("dropCall", ConfigEncoder.toJson(params));
    }

    @Override
    public void enableAEC(boolean aecOn) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("enabled", aecOn);
        invokeSdk("enableAudioAEC", ConfigEncoder.toJson(params));
    }

    @Override
    public void enableDBA(boolean dba) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("enabled", dba);
        invokeSdk("enableDBA", ConfigEncoder.toJson(params));
    }

    @Override
    public void enableHowlingDetect(boolean howlingDetectSopn) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("enabled", howlingDetectSopn);
        invokeSdk("enableHowlingDetect", ConfigEncoder.toJson(params));
    }

    @Override
    public void enableLipSync(boolean on) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("enabled", on);
        invokeSdk("enableLipSync", ConfigEncoder.toJson(params));
    }

    @Override
    public void enableMpDump(boolean dmpOn) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("enabled", dmpOn);
        invokeSdk("enableMpDump", ConfigEncoder.toJson(params));
    }

    @Override
    public void farEndHardwareControl(int controlSourceId, FECCCommand feccCommand, int angle) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("participantId", controlSourceId);
        params.put("command", feccCommand);
        params.put("angle", angle);
        invokeSdk("farEndHardwareControl", ConfigEncoder.toJson(params));
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<String, Object> getStatistics() {
        Map<String, Object> map;
        // A null reply from the SDK gives a null result rather than an empty map.
        String str = invokeSdk("getStatistics", null);
        if (str != null) {
            map = (Map<String, Object>) ConfigEncoder.fromJsonType(str, new TypeToken<Map<String, Object>>() {
            }.getType());
        } else {
            map = null;
        }
        // The layoutStatistics entry arrives as a string and is replaced in place with the result
        // of Base64Utils.decode, so callers get the decoded form under the same key; other entries
        // are returned as parsed.
        if (map != null && map.containsKey("layoutStatistics")) {
            String layoutStatistics = (String) map.get("layoutStatistics");
            if (layoutStatistics != null) {
                map.put("layoutStatistics", Base64Utils.decode(layoutStatistics, ""));
            }
        }
        return map;
    }

    @Override
    public void holdCall() {
        invokeSdk("holdCall", null);
    }

    @Override
    public void makeCall(int index, String remoteUri, PeerType peerType, Boolean nocallcontrol, CallMode callMode, String reason, String append, String localType) {
        HashMap<String, Object> params = new HashMap<>();
        // The reason argument is sent under the key "tel", and append gets the same nested-JSON
        // encoding as in addOtherCallee.
        params.put("uri", remoteUri);
        params.put("callIndex", index);
        params.put("peertype", peerType.name());
        params.put("nocallcontrol", nocallcontrol);
        params.put("callmode", callMode);
        params.put("tel", reason);
        String encodeAppend = null;
        Map<String, Object> appendMap = new HashMap<>();
        if (append != null) {
            appendMap.put("caller_number", append);
            encodeAppend = ConfigEncoder.toJson(appendMap);
        }
        if (encodeAppend != null) {
            params.put("append", encodeAppend);
        } else {
            params.put("append", "");
        }
        params.put("localType", localType);

        invokeSdk("makeCall", ConfigEncoder.toJson(params));
    }

    @Override
    public void mute(int index, MediaType mediaType, boolean mute) {
        // mediaType is passed as the enum, so the SDK receives ConfigEncoder's enum form rather
        // than a name() string.
        HashMap<String, Object> params = new HashMap<>();
        params.put("callIndex", index);
        params.put("mediaType", mediaType);
        params.put("isMute", mute);
        invokeSdk("mute", ConfigEncoder.toJson(params));
    }

    @Override
    public void notifyCDRResult(boolean success, int index) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("isSuccess", success);
        params.put("id", index);
        invokeSdk("notifyCDRResult", ConfigEncoder.toJson(params));
    }

    @Override
    public void notifyCallMsgReceived(String message) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("message", message);
        invokeSdk("notifyCallMsgReceived", ConfigEncoder.toJson(params));
    }

    @Override
    public void notifyCallMsgSendFailed() {
        invokeSdk("notifyCallMsgSendFailed", null);
    }

    @Override
    public void notifyNetworkChanged(NetworkInfo2 networkInfo) {
        // A null networkInfo sends nothing at all; otherwise a null IP or SSID is sent as an empty
        // string, so "address" and "networkKey" are always present.
        if (networkInfo != null) {
            HashMap<String, Object> params = new HashMap<>();

            if (networkInfo.getIp() == null) {
                params.put("address", "");
            } else {
                params.put("address", networkInfo.getIp());
            }
            // WIFI maps to 1; MOBILE maps to 2, 4, 5 or 7 by mobile class (3G, 2G, 4G, and the 3G
            // China Mobile class respectively).
            NetworkType networkType = networkInfo.getNetworkType();
            if (networkType == NetworkType.WIFI) {
                params.put("networkType", 1);
            } else if (networkType == NetworkType.MOBILE) {
                if (networkInfo.getMobileClass() == NetworkClass.CLASS_3G) {
                    params.put("networkType", 2);
                } else if (networkInfo.getMobileClass() == NetworkClass.CLASS_2G) {
                    params.put("networkType", 4);
                } else if (networkInfo.getMobileClass() == NetworkClass.CLASS_4G) {
                    params.put("networkType", 5);
                } else if (networkInfo.getMobileClass() == NetworkClass.CLASS_3G_CHINA_MOBILE) {
                    params.put("networkType", 7);
                }
            }

            // Any case not matched above, such as a mobile network whose class is none of the four
            // listed or a type other than WIFI and MOBILE, falls back to 0, so the key is always
            // sent.
            if (!params.containsKey("networkType")) {
                params.put("networkType", 0);
            }
            if (networkInfo.getSsid() == null) {
                params.put("networkKey", "");
            } else {
                params.put("networkKey", networkInfo.getSsid());
            }

            invokeSdk("notifyNetworkChanged", ConfigEncoder.toJson(params));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public int prepareCall() {
        // The reply is parsed as a String-to-Integer map and its "callIndex" entry is unboxed into
        // the int that later call commands use as their callIndex.
        String str = invokeSdk("prepareCall", null);
        Map<String, Integer> map = (Map<String, Integer>) ConfigEncoder.fromJsonType(str, INTEGER_MAP_TYPE);
        return map.get("callIndex");
    }

    @Override
    public void requestLayoutInfo() {
        invokeSdk("requestLayoutInfo", null);
    }

    @Override
    public void requestVideoStreams(ArrayList<VideoStreamRequest> stream) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("videoStreamRequests", stream);
        invokeSdk("requestVideoStreams", ConfigEncoder.toJson(params));
    }

    @Override
    public void resumeCall() {
        invokeSdk("resumeCall", null);
    }

    @Override
    public void saveDump() {
        // An empty map is encoded instead of passing null, so the SDK receives an empty JSON
        // object and the payload passes the logging check.
        HashMap<String, Object> params = new HashMap<>();

        invokeSdk("saveDump", ConfigEncoder.toJson(params));
    }

    @Override
    public void setAudioConfig(String string, int val) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", string);
        params.put("value", val);
        invokeSdk("setAudioConfig", ConfigEncoder.toJson(params));
    }

    @Override
    public void setAudioEvent(String string) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("audioEvent", string);
        invokeSdk("setAudioEvent", ConfigEncoder.toJson(params));
    }

    @Override
    public void setAudioFeature(int feature) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("audioFeature", feature);
        invokeSdk("setAudioFeature", ConfigEncoder.toJson(params));
    }

    @Override
    public void setConfig(String extraConfig) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("config", extraConfig);
        invokeSdk("setConfig", ConfigEncoder.toJson(params));
    }

    @Override
    public void setContentMode(boolean mode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("isThumbnail", mode);
        invokeSdk("setContentMode", ConfigEncoder.toJson(params));
    }

    @Override
    public void setLayoutConfig(LayoutMode mode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("layoutMode", mode);
        invokeSdk("setLayoutConfig", ConfigEncoder.toJson(params));
    }

    @Override
    public void setLayoutForceTarget(int target) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("participantId", target);
        invokeSdk("setLayoutForceTarget", ConfigEncoder.toJson(params));
    }

    @Override
    public void setLayoutOffset(int offset) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("layoutOffset", offset);
        invokeSdk("setLayoutOffset", ConfigEncoder.toJson(params));
    }

    @Override
    public void shutdownSdk() {
        invokeSdk("shutdownSdk", null);
    }

    @Override
    public void startRecording(int callIndex, String uri) {
        // Unlike stopRecording, a null uri here is placed in the payload as null instead of being
        // replaced with "-1".
        HashMap<String, Object> params = new HashMap<>();
        params.put("callIndex", callIndex);
        params.put("remoteUri", uri);
        invokeSdk("requestStartRecording", ConfigEncoder.toJson(params));
    }

    @Override
    public void stopRecording(int callIndex, String uri) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("callIndex", callIndex);
        // A null remoteUri is sent as the string "-1".
        if (uri == null) {
            params.put("remoteUri", "-1");
        } else {
            params.put("remoteUri", uri);
        }
        invokeSdk("requestStopRecording", ConfigEncoder.toJson(params));
    }

    @Override
    public byte[] takePictureBySourceId(String sourceId) {
        // Goes straight to the JNI layer, skipping invokeSdk, so nothing is logged and the picture
        // comes back as a byte array instead of JSON.
        return CallSdkJni.takePictureBySourceId(sourceId);
    }

    @Override
    public void upgradeCall(CallMode callMode) {
        HashMap<String, Object> params = new HashMap<>();
        // Here the mode is sent as its name() string, whereas changeCallMode and answerCall pass
        // the enum value itself; callMode must be non-null.
        params.put("callmode", callMode.name());
        invokeSdk("upgradeCall", ConfigEncoder.toJson(params));
    }

    @Override
    public void whiteboardStart(int callIndex, String host) {
        // Sized for the two entries it will hold.
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("callIndex", callIndex);
        params.put("whiteboardData", host);
        invokeSdk("whiteboardStart", ConfigEncoder.toJson(params));
    }

}
