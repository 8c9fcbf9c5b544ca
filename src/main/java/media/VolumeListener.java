/*
 * Callback that receives a new volume level as an int.
 */
package media;

public interface VolumeListener {
    void onVolumeChanged(int volume);
}
