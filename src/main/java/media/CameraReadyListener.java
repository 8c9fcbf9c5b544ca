/*
 * Called by CallMediaController.switchCamera once the camera has switched.
 */
package media;

public interface CameraReadyListener {
    void onCameraReady();
}
