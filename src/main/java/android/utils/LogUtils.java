/*
 * Sets up `java.util.logging` from a raw resource and launches or inspects the `logcat` tool
 * through shell commands. `initializeLogging` loads the logging configuration and logs the app
 * version. `startWriteLog` starts a background logcat that writes rotating files under the public
 * log folder. `queryLogcat` runs "ps logcat", and `parseLogCatIds` keeps the first column of each
 * row. `hasMyLogcat` checks those values against this app's uid.
 */
package android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.logging.LogPaths;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import vulture.utils.R;

public class LogUtils {
	private static final Logger LOGGER = Logger.getLogger(LogUtils.class.getName());

	private static final String[] EMPTY_STRING_ARRAY = new String[0];

	private static final String FILE_COUNT = "8";
	private static final String FILE_SIZE = "10240";

	public static final String FORMAT = "threadtime";
	public static final String LOG_LEVEL = "E";
	/**
	 * This is a logcat filter spec: each tag:level pair keeps that tag at or above the level, and
	 * "*:S" silences every other tag.
	 */
	public static final String FLITER = "NEMO_UI:E WebSocketParser:E DEBUG:I AndroidRuntime:E *:S";

	private static final String LOGCAT_CMD = "logcat";
	private static final String PS_CMD = "ps logcat";

	private LogUtils() {
	}

	/**
	 * Joins the arguments with single spaces, so `buildCmd("logcat", "-v", "threadtime")` gives
	 * "logcat -v threadtime". `Runtime.exec(String)` splits the command on whitespace again, so
	 * `FLITER` becomes one argument per filterspec.
	 */
	private static String buildCmd(String logcat, String... args) {
		StringBuilder cmd = new StringBuilder();
		cmd.append(logcat);
		for (String arg : args) {
			cmd.append(' ').append(arg);
		}
		return cmd.toString();
	}

	public static void clearAllLogs() {}

	/**
	 * Returns an empty string when `context` is null or the package lookup fails.
	 */
	private static String getVersion(Context context) {
		String versionname = "";
		if(context!=null){
			PackageManager manager = context.getPackageManager();
			PackageInfo info;
			try {
				info = manager.getPackageInfo(context.getPackageName(), 0);
				versionname = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		return versionname;
	}

	private static boolean hasMyLogcat(String[] ids) {
		boolean found = false;
		// App uids start at 10000, so uid 10057 gives 57, and a row value like "u0_a57" matches
		// because it contains "57". `Math.abs` keeps the number positive for system uids below
		// 10000.
		int checkid = android.os.Process.myUid() - 10000;
		checkid = Math.abs(checkid);

		for (String id : ids) {
			if (id.contains(String.valueOf(checkid))) {
				found = true;
				break;
			}
		}

		return found;
	}

	public static void initializeLogging(Context context) {
		// read the logging configuration with this class's loader
		Thread.currentThread().setContextClassLoader(LogUtils.class.getClassLoader());
		InputStream ins = context.getResources().openRawResource(R.raw.logging);
		try {
			// `readConfiguration` resets existing handlers and levels before it applies the
			// resource, so call this before anything depends on custom logger setup.
			LogManager.getLogManager().readConfiguration(ins);
			LOGGER.info("Main service configure logging succcessfully!");
			LOGGER.info("My version is " + getVersion(context));
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "Can't initalize java.util.logging", e);
		} finally {
			try {
				if (ins != null) {
					ins.close();
				}
			} catch (IOException e) {
				LOGGER.log(Level.SEVERE, "Can't close inputstream used to read logging configuration");
			}
		}

	}

	private static String[] parseLogCatIds(List<String> lines) {
		if (lines.size() == 0) {
			return EMPTY_STRING_ARRAY;
		}
		// Splits on runs of whitespace and keeps the first column, the user name in ps output. A
		// line that starts with whitespace yields an empty first element.
		Pattern pattern = Pattern.compile("\\s+");
		List<String> logcats = new ArrayList<String>(lines.size());
		for (String line : lines) {
			String[] infos = pattern.split(line);
			logcats.add(infos[0]);
		}

		return logcats.toArray(new String[0]);
	}

	private static String[] queryLogcat() {
		Process process = null;

		try {
			// If starting the process fails, the error is logged and the null check below returns
			// an empty array.
			process = Runtime.getRuntime().exec(PS_CMD);
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "Query logcat error: ", e);
		}

		if (process == null) {
			return EMPTY_STRING_ARRAY;
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

		List<String> lines = new ArrayList<String>();

		try {
			// skip the first line (header)
			reader.readLine();
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}

		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "parse command line error: ", e);
		} finally {
			// The output has been read to the end, or reading failed, before the process is
			// destroyed and the reader closed.
			process.destroy();
			try {
				reader.close();
			} catch (IOException e) {
				// do nothing
			}
		}

		if (lines.size() == 0) {
			return EMPTY_STRING_ARRAY;
		}

		return parseLogCatIds(lines);
	}

	public static void startLogging() {
	}

	private static void startWriteLog() {
		// If the folder cannot be created, that is only logged, and logcat is still started with
		// the same output path.
		File pubDir = Environment.getExternalStoragePublicDirectory(LogPaths.getRootDirName());
		if (!pubDir.exists()) {
			if (!pubDir.mkdirs()) {
				LOGGER.severe("cannot create log folder.");
			}
		}
		File outFile = new File(pubDir, LogPaths.getCacheDirName());
		String outPath = outFile.getAbsolutePath();
		try {
			// "-r" rotates the output file at `FILE_SIZE` kilobytes and "-n" keeps `FILE_COUNT`
			// rotated files, which caps disk use at about 8 × 10 MB.
			String cmd = buildCmd(LOGCAT_CMD, "-v", FORMAT, "-f", outPath, "-r", FILE_SIZE, "-n", FILE_COUNT, "-s",
					FLITER);
			// The returned `Process` is neither kept nor waited on, so logcat runs on its own
			// after this method returns.
			Runtime.getRuntime().exec(cmd);
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "start logcat error: ", e);
		}
	}
}
