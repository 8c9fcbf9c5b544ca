package android.utils;

/**
 * The listener to notify ANR event
 */
public interface ANRWatchDog$ANRListener
{
    /**
     * Called whenever an ANR is detected.
     *
     * @param error The error raised by the detected ANR.
     */
    void onAppNotResponding(ANRError error);
}
