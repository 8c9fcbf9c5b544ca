// Stand-in for the native call engine's JNI entry (vulture.module.call.sdk.CallSdkJni). It loads no
// native library and carries no media: it answers the invokeSdk commands that module/call sends
// and calls the listener back, on its own engine thread, with the events the code handles (call
// state, layout, audio and video stream requests, callee and recording states), built from the
// commands it was given: the remote answers at once, a callee added to a call joins it if its uri
// names a number not yet in the call, a device (HARD or NEMONO) in the call can be recorded, and a
// call that ends is reported by its detail record (CDR). An invitation in the call signalling the
// cloud pushes rings as an incoming call (a conference's as a conference call); answered in place
// of the call in progress, it replaces that call. It reports the statistics of the calls it holds
// and takes a picture (a blank frame of the stream's size, as PNG) of a source of one of them.
package vulture.module.call.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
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
    /** Incoming calls not answered yet: call index to the caller's uri. */
    private static final Map<Integer, String> offered = new HashMap<>();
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

    /** A picture of the source's current frame, if the source is a cell of a call held; else null. */
    public static synchronized byte[] takePictureBySourceId(String sourceId) {
        for (Map.Entry<Integer, List<String>> call : calls.entrySet()) {
            for (int i = 0; i < call.getValue().size(); i++) {
                if (cellSource(call.getKey(), i).equals(sourceId)) {
                    return png(640, 360);
                }
            }
        }
        return null;
    }

    private static Map<String, Object> map(String json) {
        return json == null || !json.startsWith("{") ? new HashMap<String, Object>()
                : GSON.<Map<String, Object>>fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
    }

    public static synchronized String invokeSdk(String name, String json) {
        received.add(name + " " + json);
        Map<String, Object> in = map(json);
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
                offered.remove(callIndex);
                if (Boolean.TRUE.equals(in.get("isReplace"))) {
                    for (Integer old : new ArrayList<>(calls.keySet())) {
                        if (old != callIndex) {
                            replaced(old, callIndex, in);
                        }
                    }
                }
                calls.put(callIndex, new ArrayList<>(Collections.singletonList(String.valueOf(in.get("uri")))));
                connected(callIndex);
                break;
            case "notifyCallMsgReceived": {
                Map<String, Object> message = map(String.valueOf(in.get("message")));
                if ("INVITE".equals(message.get("type"))) {
                    incoming(++lastCallIndex, String.valueOf(message.get("caller")), String.valueOf(message.get("callerName")));
                }
                break;
            }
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
                if (offered.containsKey(callIndex)) { // rejected
                    callState(callIndex, "CALL_STATE_DISCONNECTED", String.valueOf(in.get("reason")), offered.remove(callIndex));
                } else if (calls.containsKey(callIndex)) {
                    disconnected(callIndex, String.valueOf(in.get("reason")));
                }
                break;
            case "shutdownSdk":
                for (Integer i : new ArrayList<>(calls.keySet())) {
                    disconnected(i, "shutdown");
                }
                offered.clear();
                break;
            case "getStatistics":
                return calls.isEmpty() ? null : GSON.toJson(statistics());
            default:
                break;
        }
        return null;
    }

    /** The type part of a remote uri (SOFT, HARD, NEMONO, CONFNO). */
    private static String type(String uri) {
        return uri.contains("@") ? uri.substring(uri.indexOf('@') + 1).toUpperCase() : "SOFT";
    }

    /** Rings: an incoming call, or a conference call when the caller is a conference. */
    private static void incoming(int callIndex, String caller, String callerName) {
        offered.put(callIndex, caller);
        Map<String, Object> info = new HashMap<>();
        info.put("caller", false);
        info.put("callMode", "CallMode_AudioVideo");
        info.put("callState", "CALL_STATE_OFFERING");
        info.put("remoteName", callerName);
        info.put("remoteURI", caller);
        info.put("peerType", "PeerType_Peer");
        Map<String, Object> out = new HashMap<>();
        out.put("callIndex", callIndex);
        out.put("callInfo", info);
        emit(type(caller).equals("CONFNO") ? "onConfCall" : "onIncommingCall", out);
    }

    /** The call answered in place of the old one takes its place; the old one ends without a state of its own. */
    private static void replaced(int oldCallIndex, int callIndex, Map<String, Object> answer) {
        calls.remove(oldCallIndex);
        recordings.removeIf(r -> r.startsWith(oldCallIndex + " "));
        released(oldCallIndex);
        String uri = String.valueOf(answer.get("uri"));
        Map<String, Object> out = new HashMap<>();
        out.put("callIndex", callIndex);
        out.put("oldCallIndex", oldCallIndex);
        out.put("callMode", answer.get("callmode"));
        out.put("meetingId", type(uri).equals("CONFNO") ? uri.substring(0, uri.indexOf('@')) : "");
        out.put("remoteUri", uri);
        emit("onCallReplace", out);
    }

    /**
     * Counts of the calls held, their participants and media streams (two audio and one video a
     * call), and their layout, a line a cell, Base64-encoded as the engine sends it.
     */
    private static Map<String, Object> statistics() {
        int participants = 0;
        StringBuilder layout = new StringBuilder();
        for (Map.Entry<Integer, List<String>> call : calls.entrySet()) {
            List<String> peers = call.getValue();
            participants += peers.size();
            for (int i = 0; i < peers.size(); i++) {
                layout.append(cellSource(call.getKey(), i)).append(' ').append(peers.get(i)).append('\n');
            }
        }
        Map<String, Object> stats = new HashMap<>();
        stats.put("callCount", calls.size());
        stats.put("participants", participants);
        stats.put("streams", calls.size() * 3);
        stats.put("layoutStatistics", Base64.getEncoder().encodeToString(layout.toString().getBytes()));
        return stats;
    }

    /** The video source of the participant's cell. */
    private static String cellSource(int callIndex, int participant) {
        return "video-" + callIndex + (participant == 0 ? "" : "-" + participant);
    }

    /** A blank (black) width x height frame as PNG. */
    private static byte[] png(int width, int height) {
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        frame.recycle();
        return out.toByteArray();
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
            cell.put("dataSourceID", cellSource(callIndex, i));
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
        released(callIndex);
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

    private static void released(int callIndex) {
        emit("onAudioStreamReleased", source("audio-local-" + callIndex));
        emit("onAudioStreamRemoved", source("audio-" + callIndex));
        emit("onVideoStreamReleased", source("video-" + callIndex));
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
