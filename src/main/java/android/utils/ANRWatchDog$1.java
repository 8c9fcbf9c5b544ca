package android.utils;

final class ANRWatchDog$1 implements ANRWatchDog.ANRListener
{
    public void onAppNotResponding(ANRError error)
    {
        throw error;
    }
}
