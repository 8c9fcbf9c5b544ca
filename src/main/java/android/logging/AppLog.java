/*
 * Static logging front end. Every overload joins tag, message and stack trace into one string and
 * calls log(level, message). That method forwards to the registered LogCallback; when no callback
 * is registered, or echoToLogcat is on, it also writes to logcat under a fixed tag with an
 * elapsed-realtime prefix. Debug-level messages are dropped before either path, so the debug
 * overloads produce no output.
 */
package android.logging;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.Locale;

public class AppLog {
    private static LogCallback listener;
    private static boolean echoToLogcat;

    static {
        echoToLogcat = false;
        listener = null;
    }

    public AppLog() {
    }

    public static void log(LogLevel level, String message) {
        // Null messages and Debug-level messages are discarded here.
        if (null != message && !LogLevel.LogLevel_Debug.equals(level)) {
            if (null != listener) {
                listener.onLog(level, message);
            }

            if (echoToLogcat || null == listener) {
                StringBuffer buffer = new StringBuffer();
                // The prefix is milliseconds since boot, giving output such as "(12345) -
                // message".
                buffer.append("(").append(SystemClock.elapsedRealtime())
                        .append(") - ").append(message);
                message = buffer.toString();

                switch (level) {
                case LogLevel_Info:
                    Log.i("NEMO_UI", message);
                    return;
                case LogLevel_Warn:
                    Log.w("NEMO_UI", message);
                    return;
                case LogLevel_Debug:
                    Log.d("NEMO_UI", message);
                    return;
                case LogLevel_Error:
                    Log.e("NEMO_UI", message);
                    return;
                }
            }
        }
    }

    public static void log(LogLevel level, String tag, String message) {
        // Example: tag "Net" and message "down" give "Net: down".
        String result = String.format(Locale.US, "%s: %s", new Object[] { tag,
                message });
        log(level, result);
    }

    public static void log(LogLevel level, String tag, String message,
            Throwable t) {
        String result = String.format(Locale.US, "%s: %s",
                new Object[] { tag, message });
        // The stack trace is appended directly after the message, with no separator.
        result += Log.getStackTraceString(t);
        log(level, result);
    }

    public static void log(LogLevel level, String message, Throwable t) {
        message += Log.getStackTraceString(t);
        log(level, message);
    }

    public static void setLogListener(Context context,
            LogCallback logCallback) {
        // Replaces any earlier callback. Passing null sends output back to logcat.
        listener = logCallback;
    }

    public static void info(String message) {
        log(LogLevel.LogLevel_Info, message);
    }

    public static void info(String tag, String message) {
        log(LogLevel.LogLevel_Info, tag, message);
    }

    public static void info(String message, Throwable t) {
        log(LogLevel.LogLevel_Info, message, t);
    }

    public static void debug(String message) {
        log(LogLevel.LogLevel_Debug, message);
    }

    public static void debug(String message, Throwable t) {
        log(LogLevel.LogLevel_Debug, message, t);
    }

    /** A failure caught by the caller: logged as an error with its stack trace. */
    public static void exception(String message, Throwable t) {
        error(message, t);
    }

    public static void error(String message, Throwable t) {
        log(LogLevel.LogLevel_Error, message, t);
    }

    public static void error(String message) {
        log(LogLevel.LogLevel_Error, message);
    }

    public static void error(String tag, String message) {
        log(LogLevel.LogLevel_Error, tag, message);
    }

    public static void warn(String message) {
        log(LogLevel.LogLevel_Warn, message);
    }

    public static void warn(String tag, String message, Throwable t) {
        log(LogLevel.LogLevel_Warn, tag, message, t);
    }

    public static void warn(String tag, String message) {
        log(LogLevel.LogLevel_Warn, tag, message);
    }

    public static void infoWithDefaultTag(String message) {
        log(LogLevel.LogLevel_Info, "mzd", message);
    }
}
