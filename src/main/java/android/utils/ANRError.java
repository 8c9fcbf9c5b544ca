package android.utils;

/**
 * Thrown by ANRWatchDog's default listener when the main thread stops answering.
 */
public class ANRError extends Error {

    private static final long serialVersionUID = 1L;

    /**
     * An Error rather than an Exception, so handlers that catch Exception do not swallow it.
     */
    public ANRError() {
        super("Application Not Responding");
    }
}
