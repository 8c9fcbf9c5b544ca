/*
 * Saves an ACRA crash report as a plain-text file in a public external-storage folder, then
 * restarts the app. `send` builds the file name from the current time (`getCrashFileName`,
 * `getStringForNow`), writes a fixed set of labeled report fields through `writeCrashFileContent`,
 * and flushes. Its finally block closes the writer and calls `RestartHandler.restartFromHome`, so
 * the restart happens whether or not writing succeeded.
 */
package android.utils;

import android.content.Context;
import android.logging.LogPaths;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSenderException;

public class ACRACrashSender {
	private static final Logger LOGGER = Logger.getLogger(ACRACrashSender.class.getName());
	private static final String DATE_FORMAT = "yyyyMMdd_HHmmss_SSS";
	/**
	 * `SimpleDateFormat` keeps internal state and is not thread-safe, so this shared instance is
	 * only used inside the synchronized `getStringForNow`.
	 */
	private static final DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");
	/**
	 * Names have the form "crash_" + timestamp + ".log". The timestamp has millisecond precision,
	 * so two reports in the same millisecond share one file, and the second one is appended to it.
	 */
	private static String getCrashFileName() {

		final StringBuilder fileName = new StringBuilder(23);
		fileName.append("crash_").append(getStringForNow()).append(".log");

		return fileName.toString();
	}

	public static synchronized String getStringForNow() {
		return dateFormat.format(new Date());
	}

	/**
	 * Writes one "LABEL:value" line per field in a fixed order. `Writer.append` writes the text
	 * "null" for a missing property. Two blank lines follow the stack trace, and the logcat
	 * section comes last with no trailing separator.
	 */
	private static void writeCrashFileContent(Writer writer, final CrashReportData crashReportData) throws IOException {
		// APP_VERSION_NAME
		writer.append("APP_VERSION_NAME:");
		writer.append(crashReportData.getProperty(ReportField.APP_VERSION_NAME));
		writer.append(LINE_SEPARATOR);

		// APP_VERSION_CODE
		writer.append("APP_VERSION_CODE:");
		writer.append(crashReportData.getProperty(ReportField.APP_VERSION_CODE));
		writer.append(LINE_SEPARATOR);

		// ANDROID_VERSION
		writer.append("ANDROID_VERSION:");
		writer.append(crashReportData.getProperty(ReportField.ANDROID_VERSION));
		writer.append(LINE_SEPARATOR);

		// PHONE_MODEL
		writer.append("PHONE_MODEL:");
		writer.append(crashReportData.getProperty(ReportField.PHONE_MODEL));
		writer.append(LINE_SEPARATOR);

		// PACKAGE_NAME
		writer.append("PACKAGE_NAME:");
		writer.append(crashReportData.getProperty(ReportField.PACKAGE_NAME));
		writer.append(LINE_SEPARATOR);

		// DEVICE_ID
		writer.append("DEVICE_ID:");
		writer.append(crashReportData.getProperty(ReportField.DEVICE_ID));
		writer.append(LINE_SEPARATOR);

		// BRAND
		writer.append("BRAND:");
		writer.append(crashReportData.getProperty(ReportField.BRAND));
		writer.append(LINE_SEPARATOR);

		// REPORT_ID
		writer.append("REPORT_ID:");
		writer.append(crashReportData.getProperty(ReportField.REPORT_ID));
		writer.append(LINE_SEPARATOR);

		// STACK_TRACE
		writer.append("STACK_TRACE:");
		writer.append(crashReportData.getProperty(ReportField.STACK_TRACE));
		writer.append(LINE_SEPARATOR);
		writer.append(LINE_SEPARATOR);
		writer.append(LINE_SEPARATOR);

		// LOGCAT
		writer.append("LOGCAT:");
		writer.append(crashReportData.getProperty(ReportField.LOGCAT));
	}

    public void send(Context context, CrashReportData report) throws ReportSenderException {
        FileWriter fileWriter = null;
        // The parent is the public storage directory named by `LogPaths.getRootDirName()`, and it
        // is not created here. If it is missing, creating or opening the file throws an
        // `IOException`, which is handled below.
        final File crashFile = new File(Environment.getExternalStoragePublicDirectory(LogPaths.getRootDirName()),
                getCrashFileName());
        try {
            try {
                // The result of `createNewFile` is ignored. The append-mode `FileWriter` opened
                // next works on an existing file either way.
                if (!crashFile.exists()) {
                    crashFile.createNewFile();
                }
                // append write
                fileWriter = new FileWriter(crashFile, true);
                writeCrashFileContent(fileWriter, report);
                fileWriter.flush();
            } catch (IOException e) {
                // The error is only logged, not wrapped in `ReportSenderException`, so control
                // continues to the finally block and the restart.
                LOGGER.log(Level.SEVERE, "Can not write crash file, exception is:", e);
            }
        } finally {
            // This runs even when file creation or writing failed, and even on unchecked
            // exceptions, so the app restart is never skipped.
            StreamUtil.closeQuietly(fileWriter);
            LOGGER.info("RestartHandler from ACRACrashSender");
            RestartHandler.restartFromHome();
        }
    }
}
