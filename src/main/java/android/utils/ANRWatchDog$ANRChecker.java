package android.utils;

public interface ANRWatchDog$ANRChecker
{
    /**
     * Runs on the SDKChecker handler thread. Blocking longer than the watchdog timeout counts as
     * an ANR.
     */
    void check();
}
