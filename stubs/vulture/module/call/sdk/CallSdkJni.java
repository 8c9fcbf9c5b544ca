// Stand-in for the native call engine's JNI entry (vulture.module.call.sdk.CallSdkJni). It loads no
// native library and carries no media: it answers the invokeSdk commands that module/call sends
// and calls the listener back, on its own engine thread, with the events the code handles (call
// state, layout, audio and video stream requests, callee and recording states), built from the
// commands it was given: the remote answers at once, a callee added to a call joins it if its uri
// names a number not yet in the call, a device (HARD or NEMONO) in the call can be recorded, and a
// call that ends is reported by its detail record (CDR).
package vulture.module.call.sdk;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
    /** Calls in progress: call index to the remote uris in it, the called or calling one first. */
    private static final Map<Integer, List<String>> calls = new HashMap<>();
    /** Devices being recorded, as "callIndex uri". */
    private static final Set<String> recordings = new HashSet<>();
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
                calls.put(callIndex, new ArrayList<>(Collections.singletonList(String.valueOf(in.get("uri")))));
                callState(callIndex, "CALL_STATE_RINGBACK", "", String.valueOf(in.get("uri")));
                connected(callIndex);
                break;
            case "answerCall":
                calls.put(callIndex, new ArrayList<>(Collections.singletonList(String.valueOf(in.get("uri")))));
                connected(callIndex);
                break;
            case "addOtherCallee":
                if (calls.containsKey(callIndex) && in.get("urilist") instanceof List) {
                    boolean joined = false;
                    for (Object uri : (List<?>) in.get("urilist")) {
                        boolean ok = String.valueOf(uri).matches("\\d+@\\w+") && !calls.get(callIndex).contains(uri);
                        if (ok) {
                            calls.get(callIndex).add(String.valueOf(uri));
                        }
                        joined |= ok;
                        Map<String, Object> state = new HashMap<>();
                        state.put("isSuccess", ok);
                        state.put("remoteURI", uri);
                        state.put("reason", ok ? "" : "invalid or already in call");
                        Map<String, Object> out = new HashMap<>();
                        out.put("callIndex", callIndex);
                        out.put("remoteURI", state);
                        emit("onConfereeStateChanged", out);
                    }
                    if (joined) {
                        layout(callIndex);
                    }
                }
                break;
            case "requestStartRecording": {
                String uri = String.valueOf(in.get("remoteUri"));
                String type = type(uri);
                if (calls.containsKey(callIndex) && calls.get(callIndex).contains(uri) && (type.equals("HARD") || type.equals("NEMONO"))) {
                    recordings.add(callIndex + " " + uri);
                    recording(uri, "RECORDING_STATE_STARTING", "");
                    recording(uri, "RECORDING_STATE_ACTING", "");
                } else {
                    recording(uri, "RECORDING_STATE_IDLE", "RECORD_REASON_REMOTE_NO_NEMO");
                }
                break;
            }
            case "requestStopRecording":
                if (recordings.remove(callIndex + " " + in.get("remoteUri"))) {
                    recording(String.valueOf(in.get("remoteUri")), "RECORDING_STATE_IDLE", "");
                }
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

    /** The type part of a remote uri (SOFT, HARD, NEMONO, CONFNO). */
    private static String type(String uri) {
        return uri.contains("@") ? uri.substring(uri.indexOf('@') + 1).toUpperCase() : "SOFT";
    }

    private static void connected(int callIndex) {
        callState(callIndex, "CALL_STATE_CONNECTED", "", calls.get(callIndex).get(0));
        layout(callIndex);
        emit("onAudioStreamRequested", source("audio-local-" + callIndex));
        emit("onAudioStreamReceived", source("audio-" + callIndex));
        Map<String, Object> video = source("video-" + callIndex);
        video.put("width", "640");
        video.put("height", "360");
        video.put("framerate", "30");
        emit("onVideoStreamRequested", video);
    }

    /**
     * One cell a participant, the first the main one. A call with more than one participant or
     * with a device or conference in it is laid out landscape (SVC or device call), a call to a
     * single soft client portrait.
     */
    private static void layout(int callIndex) {
        List<String> peers = calls.get(callIndex);
        List<Object> cells = new ArrayList<>();
        boolean landscape = peers.size() > 1;
        for (int i = 0; i < peers.size(); i++) {
            String uri = peers.get(i);
            landscape |= !type(uri).equals("SOFT");
            Map<String, Object> cell = new HashMap<>();
            cell.put("dataSourceID", "video-" + callIndex + (i == 0 ? "" : "-" + i));
            cell.put("remoteID", uri);
            cell.put("remoteName", Base64.getEncoder().encodeToString(uri.getBytes()));
            cell.put("remoteType", type(uri));
            cell.put("participantId", callIndex * 100 + i);
            cell.put("layoutVideoState", "kLayoutStateReceived");
            cells.add(cell);
        }
        Map<String, Object> layout = new HashMap<>();
        layout.put("layoutIsLandscape", landscape);
        layout.put("showContent", false);
        layout.put("layoutInfos", cells);
        layout.put("participantsCount", peers.size());
        emit("onLayoutChanged", layout);
    }

    private static void recording(String uri, String state, String reason) {
        Map<String, Object> out = new HashMap<>();
        out.put("controlUri", uri);
        out.put("state", state);
        out.put("reason", reason);
        emit("onRecordingStateChanged", out);
    }

    private static void disconnected(int callIndex, String reason) {
        String uri = calls.remove(callIndex).get(0);
        recordings.removeIf(r -> r.startsWith(callIndex + " "));
        emit("onAudioStreamReleased", source("audio-local-" + callIndex));
        emit("onAudioStreamRemoved", source("audio-" + callIndex));
        emit("onVideoStreamReleased", source("video-" + callIndex));
        callState(callIndex, "CALL_STATE_DISCONNECTED", reason, uri);
        Map<String, Object> content = new HashMap<>(); // the ended call's detail record (CDR)
        content.put("module", "call");
        content.put("content", uri + ";" + reason);
        Map<String, Object> cdr = new HashMap<>();
        cdr.put("collection", "CallEvent");
        cdr.put("id", callIndex);
        cdr.put("content", content);
        Map<String, Object> out = new HashMap<>();
        out.put("reportEvent", cdr);
        emit("onCDRReport", out);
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
