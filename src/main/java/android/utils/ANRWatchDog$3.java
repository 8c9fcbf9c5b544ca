package android.utils;

final class ANRWatchDog$3 implements ANRWatchDog.ANRChecker
{
    public void check()
    {
    }
}
