package android.utils;

/**
 * A listener that will be called if the watchdog thread is interrupted.
 */
public interface ANRWatchDog$InterruptionListener
{
    /**
     * Called whenever the watchdog thread is interrupted.
     *
     * @param exception The InterruptedException raised by the Thread.sleep call.
     */
    void onInterrupted(InterruptedException exception);
}
