/*
 * Receives each non-debug message from AppLog with its level.
 */
package android.logging;

public interface LogCallback {
	void onLog(LogLevel level, String str);
}
