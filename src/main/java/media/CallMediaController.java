package media;

import android.app.Activity;
import android.logging.AppLog;
import android.os.Bundle;
import android.view.Surface;

/**
 * Local video of a call: which camera is used, whether capture runs, the orientation it is sent
 * in and the stream size the engine asked for. The camera itself is a device this class does not
 * drive: capture is only tracked here, frames travel inside the call engine.
 */
public class CallMediaController {

    private final Activity activity;
    private final CallSessionListener sessionListener;
    private boolean capturing;
    private boolean frontCamera = true;
    private boolean released;
    private int rotation;
    private Bundle requestedStream;

    public CallMediaController(Activity activity, CallSessionListener sessionListener) {
        this.activity = activity;
        this.sessionListener = sessionListener;
    }

    public void startVideo() {
        // Once released, start is ignored, and nothing ever clears released.
        if (!released) {
            capturing = true;
        }
    }

    public void stopVideo() {
        capturing = false;
    }

    public void release() {
        capturing = false;
        released = true;
    }

    /**
     * Reads the display rotation the local video is sent in.
     */
    public void updateOrientation() {
        // A Surface.ROTATION_* value. Only ROTATION_0 is logged as portrait.
        rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        AppLog.info("CallMediaController, orientation " + (rotation == Surface.ROTATION_0 ? "portrait" : "rotated " + rotation));
    }

    public void switchCamera(CameraReadyListener listener) {
        // Only the tracked flag flips. The listener is told at once, on the caller's thread.
        frontCamera = !frontCamera;
        if (listener != null) {
            listener.onCameraReady();
        }
    }

    /**
     * Keeps the engine's request (sourceId, width, height, framerate) for the local stream.
     */
    public void onStreamRequested(Bundle data) {
        // Kept by reference, replacing any earlier request.
        requestedStream = data;
        AppLog.info("CallMediaController, stream requested " + data);
    }
}
