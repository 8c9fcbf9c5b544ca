/*
 * Holds process-wide directory names for logs, cache and temporary files, all set together by
 * configure(). configure() also resolves externalDir as the public external-storage directory
 * named by the root. Until configure() runs, the getters return null and externalDir is null.
 */
package android.logging;

import android.os.Environment;

import java.io.File;

public class LogPaths {
	private static String rootDirName;
	private static String logDirName;
	private static String cacheDirName;
	private static String tempDirName;
	public static final String LINE_SEPARATOR = System
			.getProperty("line.separator");
	public static File externalDir;

	public static String getRootDirName() {
		return rootDirName;
	}

	public static void configure(String rootDirName, String logDirName,
			String cacheDirName, String tempDirName) {
		LogPaths.rootDirName = rootDirName;
		LogPaths.logDirName = logDirName;
		LogPaths.cacheDirName = cacheDirName;
		LogPaths.tempDirName = tempDirName;
		LogPaths.externalDir = Environment
				.getExternalStoragePublicDirectory(getRootDirName());
	}

	public static String getLogDirName() {
		return logDirName;
	}

	public static String getCacheDirName() {
		return cacheDirName;
	}

	public static String getTempDirName() {
		return tempDirName;
	}

}
