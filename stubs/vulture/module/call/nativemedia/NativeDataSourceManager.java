// Stand-in for the native call engine's audio data sources (vulture.module.call.nativemedia).
// Captured frames are kept per source id; a source is read back at the real-time pace of its
// frames, as silence when nothing was put into it.
package vulture.module.call.nativemedia;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NativeDataSourceManager {

    private static final Map<String, ConcurrentLinkedQueue<byte[]>> SOURCES = new ConcurrentHashMap<>();

    /** Bytes put into, and asked of, each source so far. */
    public static final Map<String, Long> PUT_BYTES = new ConcurrentHashMap<>();
    public static final Map<String, Long> GOT_BYTES = new ConcurrentHashMap<>();

    public static void putAudioData(String sourceId, byte[] data, int length, int sampleRate, long timestampMs, int level) {
        byte[] frame = new byte[Math.min(length, data.length)];
        System.arraycopy(data, 0, frame, 0, frame.length);
        ConcurrentLinkedQueue<byte[]> queue = SOURCES.computeIfAbsent(sourceId, k -> new ConcurrentLinkedQueue<>());
        queue.add(frame);
        while (queue.size() > 50) {
            queue.poll();
        }
        PUT_BYTES.merge(sourceId, (long) frame.length, Long::sum);
    }

    public static boolean getAudioData(String sourceId, byte[] data, int length, int sampleRate, long timestampMs) {
        try {
            Thread.sleep(Math.max(1, 1000L * length / (2L * sampleRate)));
        } catch (InterruptedException e) {
            return false;
        }
        GOT_BYTES.merge(sourceId, (long) length, Long::sum);
        ConcurrentLinkedQueue<byte[]> queue = SOURCES.get(sourceId);
        byte[] frame = queue == null ? null : queue.poll();
        java.util.Arrays.fill(data, 0, length, (byte) 0);
        if (frame != null) {
            System.arraycopy(frame, 0, data, 0, Math.min(length, frame.length));
        }
        return true;
    }
}
