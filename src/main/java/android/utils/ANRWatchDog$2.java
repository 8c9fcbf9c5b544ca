package android.utils;

final class ANRWatchDog$2 implements ANRWatchDog.InterruptionListener
{
    public void onInterrupted(InterruptedException exception)
    {
        ANRWatchDog.LOGGER.info("Interrupted: " + exception.getMessage());
    }
}
