/*
 * Log severities, each holding an integer from 0 (Error) to 3 (Debug), read through getValue().
 */
package android.logging;

public enum LogLevel
{
    LogLevel_Error(0),
    LogLevel_Warn(1),
    LogLevel_Info(2),
    LogLevel_Debug(3);
    
    private int value;

    private LogLevel(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return this.value;
    }
}
