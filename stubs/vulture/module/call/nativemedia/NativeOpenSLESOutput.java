// Stand-in for the native call engine's OpenSL ES playback (vulture.module.call.nativemedia): it
// records which source it plays and whether it is muted; no native audio is opened.
package vulture.module.call.nativemedia;

public class NativeOpenSLESOutput {

    private String sourceId;
    private boolean muted;

    public void start(String sourceId) {
        this.sourceId = sourceId;
    }

    public void stop() {
        sourceId = null;
    }

    public void setMute(boolean mute) {
        muted = mute;
    }
}
