// Stand-in for the car camera's live video stream (a device): the play screen opens it with a frame
// listener; each frame handed to push() reaches that listener as the camera would deliver it, and
// end() tells it the stream has closed.
package device;

public class VideoSource {
    public interface FrameListener {
        void onFrame(int format, byte[] data, int width, int height, int length);
    }

    private static FrameListener listener;
    private static Runnable onEnd;

    public static synchronized void open(FrameListener frames, Runnable ended) {
        listener = frames;
        onEnd = ended;
    }

    public static synchronized void close() {
        listener = null;
        onEnd = null;
    }

    public static synchronized boolean isOpen() {
        return listener != null;
    }

    public static synchronized void push(byte[] jpeg, int width, int height) {
        if (listener != null) listener.onFrame(0, jpeg, width, height, jpeg.length);
    }

    public static synchronized void end() {
        Runnable ended = onEnd;
        close();
        if (ended != null) ended.run();
    }
}
