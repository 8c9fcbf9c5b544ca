// Stand-in for the native call engine's JNI entry (vulture.module.call.sdk.CallSdkJni). It loads no
// native library and carries no media: it answers the invokeSdk commands that module/call sends
// and calls the listener back, on its own engine thread, with the events the code handles (call
// state, layout, audio and video stream requests), built from the commands it was given.
package vulture.module.call.sdk;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CallSdkJni {

    public interface JniListener {
        String onJniMessage(String functionName, String paramJson);
    }

    private static final Gson GSON = new Gson();
    private static final ExecutorService ENGINE = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "CallSdkJni-engine");
        t.setDaemon(true);
        return t;
    });

    private static volatile JniListener listener;
    private static int lastCallIndex;
    /** Calls in progress: call index to remote uri. */
    private static final Map<Integer, String> calls = new HashMap<>();
    /** Every command received, as "name json". */
    private static final List<String> received = new CopyOnWriteArrayList<>();

    public static void initNativeLibraries() {
    }

    public static void setListener(JniListener l) {
        listener = l;
    }

    /** The commands received so far, each as "name json". */
    public static List<String> received() {
        return received;
    }

    public static byte[] takePictureBySourceId(String sourceId) {
        return null;
    }

    public static synchronized String invokeSdk(String name, String json) {
        received.add(name + " " + json);
        Map<String, Object> in = json == null || !json.startsWith("{") ? new HashMap<String, Object>()
                : GSON.<Map<String, Object>>fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
        Object index = in.get("callIndex");
        int callIndex = index instanceof Number ? ((Number) index).intValue() : -1;
        switch (name) {
            case "prepareCall":
                return "{\"callIndex\":" + (++lastCallIndex) + "}";
            case "makeCall":
                calls.put(callIndex, String.valueOf(in.get("uri")));
                callState(callIndex, "CALL_STATE_RINGBACK", "", calls.get(callIndex));
                connected(callIndex);
                break;
            case "answerCall":
                calls.put(callIndex, String.valueOf(in.get("uri")));
                connected(callIndex);
                break;
            case "dropCall":
                if (calls.containsKey(callIndex)) {
                    disconnected(callIndex, String.valueOf(in.get("reason")));
                }
                break;
            case "shutdownSdk":
                for (Integer i : new ArrayList<>(calls.keySet())) {
                    disconnected(i, "shutdown");
                }
                break;
            case "getStatistics":
                return calls.isEmpty() ? null : "{\"callCount\":" + calls.size() + "}";
            default:
                break;
        }
        return null;
    }

    private static void connected(int callIndex) {
        String uri = calls.get(callIndex);
        callState(callIndex, "CALL_STATE_CONNECTED", "", uri);
        Map<String, Object> cell = new HashMap<>();
        cell.put("dataSourceID", "video-" + callIndex);
        cell.put("remoteID", uri);
        cell.put("remoteName", Base64.getEncoder().encodeToString(uri.getBytes()));
        cell.put("participantId", callIndex);
        Map<String, Object> layout = new HashMap<>();
        layout.put("layoutIsLandscape", false);
        layout.put("showContent", false);
        layout.put("layoutInfos", new Object[]{cell});
        layout.put("participantsCount", 1);
        emit("onLayoutChanged", layout);
        emit("onAudioStreamRequested", source("audio-local-" + callIndex));
        emit("onAudioStreamReceived", source("audio-" + callIndex));
        Map<String, Object> video = source("video-" + callIndex);
        video.put("width", "640");
        video.put("height", "360");
        video.put("framerate", "30");
        emit("onVideoStreamRequested", video);
    }

    private static void disconnected(int callIndex, String reason) {
        String uri = calls.remove(callIndex);
        emit("onAudioStreamReleased", source("audio-local-" + callIndex));
        emit("onAudioStreamRemoved", source("audio-" + callIndex));
        emit("onVideoStreamReleased", source("video-" + callIndex));
        callState(callIndex, "CALL_STATE_DISCONNECTED", reason, uri);
    }

    private static void callState(int callIndex, String state, String reason, String uri) {
        Map<String, Object> out = new HashMap<>();
        out.put("callIndex", callIndex);
        out.put("state", state);
        out.put("reason", reason);
        out.put("remoteURI", uri);
        emit("onCallStateChanged", out);
    }

    private static Map<String, Object> source(String sourceId) {
        Map<String, Object> out = new HashMap<>();
        out.put("sourceId", sourceId);
        return out;
    }

    private static void emit(final String function, Map<String, Object> params) {
        final String json = GSON.toJson(params);
        ENGINE.execute(() -> {
            JniListener l = listener;
            if (l != null) {
                l.onJniMessage(function, json);
            }
        });
    }
}
