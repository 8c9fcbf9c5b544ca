/*
 * Gathers log, dump or crash files from a shared folder on external storage, zips them and posts
 * the archive to a server URL. The constructor fills mUpfiles once according to the UploadType.
 * One of the three start methods then runs a ZipTask into a fixed temp file, and its callback
 * calls startSendCommands, which builds the request URL and runs an UploadTask. When the upload
 * finishes, the caller's UploadResultCallback gets the response, the newest crash file is moved to
 * a backup name and the archive is deleted. zipFile and the task fields are shared across these
 * steps, so a second run on the same instance replaces them.
 */
package android.utils;

import android.content.Context;
import android.logging.LogPaths;
import android.os.Environment;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.jalvovia.BaseHttpTask;

import vulture.utils.R;

public class UploadLogUtil {

    /**
     * Root folder on public external storage; every path below, including the archive and the
     * crash backup, is built from it.
     */
    public static final File ROOT_LOG_FOLDER = Environment
            .getExternalStoragePublicDirectory(LogPaths.getRootDirName());
    private String LOG_FILE = LogPaths.getLogDirName();
    /**
     * Name of the archive file inside ROOT_LOG_FOLDER; each start method deletes any leftover copy
     * before zipping.
     */
    private static String ZIP_FILE = LogPaths.getTempDirName();

    /**
     * Matched with contains, so "crashbackup.log" does not match; the backup is never collected
     * again or removed by deleteCrashFiles.
     */
    private static String CRASH_FLAG = "crash_";
    private String DUMP_FILE_PREFIX = "media";
    /**
     * Caps both the number of crash files and the number of rotated log files in a crash upload.
     */
    private static final int CRASH_UPLOAD_LOGS = 2;
    /**
     * Cap on how many entries of mUpfiles startZipLast2Logs zips.
     */
    private static final int UPLOAD_LAST_LOGS = 4;
    private static final int CONTENT_BUFFER_LEN = 100;
    /**
     * After each upload the newest collected crash file is renamed to this path.
     */
    static final String CRASH_BACKUP = ROOT_LOG_FOLDER + "/crashbackup.log";

    Context mContext;
    private String mServerUrl;
    private List<File> mUpfiles = new ArrayList<File>();
    /**
     * Becomes true only when at least one collected crash file is a regular existing file; only
     * then are log files added.
     */
    private Boolean isCrash = false;
    File zipFile;
    /**
     * Newest crash file by modification time, or null when none was found.
     */
    File CrashFile = null;

    private ZipTask zipTask;
    private UploadTask uploadTask;
    UploadResultCallback callback;
    /**
     * Static, so it is shared by all instances; callers set it and any finished upload clears it.
     */
    static boolean UploadFromNconsole = false;

    /**
     * Collection runs only here, so mUpfiles reflects the folder at construction time. A null type
     * falls to the else branch and collects crashes.
     */
    public UploadLogUtil(Context context, UploadResultCallback uploadResultCallback, String url, UploadType type) {
        mContext = context;
        callback = uploadResultCallback;
        mServerUrl = url;
        if (type == UploadType.UploadTypeLog) {
            collectLog();
        } else if (type == UploadType.UploadTypeDump) {
            collectDump();
        } else {
            collectCrashWithLog();
        }
    }

    public static void SetUploadfromNconsole(boolean status) {
        UploadFromNconsole = status;
    }

    public static boolean isUploadfromNconsole() {
        return UploadFromNconsole;
    }

    public enum UploadType {
        UploadTypeLog,
        UploadTypeDump,
        UploadTypeCrashWithLog,
    }

    private void collectCrashWithLog() {

        if (ROOT_LOG_FOLDER.exists() && ROOT_LOG_FOLDER.isDirectory()) {
            List<File> crashFiles = new ArrayList<File>();
            for (File logFile : ROOT_LOG_FOLDER.listFiles()) {
                if (logFile.getName().contains(CRASH_FLAG)) {
                    crashFiles.add(logFile);
                }
            }
            if (!crashFiles.isEmpty()) {
                // Newest crash file first
                Collections.sort(crashFiles, new Comparator<File>() {

                    @Override
                    public int compare(File file, File newFile) {
                        // Returns 1 when the second file is newer, so the sort is descending:
                        // times 10, 30, 20 become 30, 20, 10.
                        return (newFile.lastModified() > file.lastModified()) ? 1 :
                                (newFile.lastModified() < file.lastModified()) ? -1 : 0;
                    }
                });
                CrashFile = crashFiles.get(0);

                // Takes the smaller of the list size and 2: three crash files give the two newest,
                // one gives just that one.
                int count = crashFiles.size() >= CRASH_UPLOAD_LOGS ? CRASH_UPLOAD_LOGS : crashFiles.size();
                for (int i = 0; i < count; i++) {
                    File crashFile = crashFiles.get(i);
                    if (crashFile.isFile() && crashFile.exists()) {
                        mUpfiles.add(crashFile);
                        isCrash = true;
                    }
                }
            }
        }

        if (isCrash) {
            // Adds the base log and LOG_FILE.1 when they exist, after the crash files, so crash
            // files always come first in mUpfiles.
            for (int i = 0; i < CRASH_UPLOAD_LOGS; i++) {
                File logFile = new File(ROOT_LOG_FOLDER + "/" + LOG_FILE + (i == 0 ? "" : "." + String.valueOf(i)));
                if (logFile.exists()) {
                    mUpfiles.add(logFile);
                }
            }
        }

    }

    private void collectDump() {
        if (ROOT_LOG_FOLDER.exists() && ROOT_LOG_FOLDER.isDirectory()) {
            for (File logFile : ROOT_LOG_FOLDER.listFiles()) {
                // Prefix match only, so any entry starting with the prefix, a directory included,
                // is added.
                if (logFile.getName().startsWith(DUMP_FILE_PREFIX)) {
                    mUpfiles.add(logFile);
                }
            }
        }
    }

    private void collectLog() {

        // Probes the base name, then suffixes .1 through .7; missing names are skipped, so
        // existing files keep that order with the gaps closed.
        for (int i = 0; i < 8; i++) {
            File logFile = new File(ROOT_LOG_FOLDER + "/" + LOG_FILE + (i == 0 ? "" : "." + String.valueOf(i)));
            if (logFile.exists()) {
                mUpfiles.add(logFile);
            }
        }
    }

    /**
     * Zips only the first UPLOAD_LAST_LOGS entries of mUpfiles. inWifi is passed on as the upload
     * flag, so with false the archive is built but no request is sent.
     */
    public void startZipLast2Logs(final String comments, final Boolean inWifi) {

        zipFile = new File(ROOT_LOG_FOLDER, ZIP_FILE);
        if (zipFile.exists()) {
            zipFile.delete();
        }
        zipTask = new ZipTask(mContext,
                new TaskCallBack() {
                    @Override
                    public void onFinished(String result) {
                        if (mContext != null && result != null) {
                            // "succeed" is the string ZipTask returns on success; any other result
                            // is shown after "Zip".
                            if (result.equalsIgnoreCase("succeed")) {
                                Toast toast = Toast.makeText(mContext, mContext.getResources().getString(R.string.zip_success), 3000);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else {
                                Toast toast = Toast.makeText(mContext, "Zip " + result, 3000);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                        // Runs even after a zip failure; startSendCommands returns early when the
                        // archive is missing.
                        startSendCommands(comments, true, inWifi);

                    }
                }, zipFile);

        // With nothing collected no task runs, so neither the zip toasts nor the
        // UploadResultCallback ever fire.
        if (mUpfiles.size() == 0) {
            if (mContext != null)
                Toast.makeText(mContext, "Logs not found!", Toast.LENGTH_SHORT).show();
        } else {
            List<File> latestFiles = new ArrayList<File>();
            for (int i = 0; i < UPLOAD_LAST_LOGS; i++) {
                if (i < mUpfiles.size()) {
                    latestFiles.add(mUpfiles.get(i));
                }
            }
            zipTask.execute(latestFiles.toArray(new File[0]));
        }
    }

    /**
     * Same flow as startZipLast2Logs, but zips every collected file and always uploads.
     */
    public void startZipUploadLogs(final String comments) {
        zipFile = new File(ROOT_LOG_FOLDER, ZIP_FILE);
        if (zipFile.exists()) {
            zipFile.delete();
        }
        zipTask = new ZipTask(mContext,
                new TaskCallBack() {
                    @Override
                    public void onFinished(String result) {
                        if (mContext != null && result != null) {
                            if (result.equalsIgnoreCase("succeed")) {
                                Toast toast = Toast.makeText(mContext, mContext.getResources().getString(R.string.zip_success), 3000);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else {
                                Toast toast = Toast.makeText(mContext, "Zip " + result, 3000);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                        startSendCommands(comments, true, true);
                    }
                }, zipFile);
        if (mUpfiles.size() == 0) {
            if (mContext != null)
                Toast.makeText(mContext, "Logs not found!", Toast.LENGTH_SHORT).show();
        } else {
            zipTask.execute(mUpfiles.toArray(new File[0]));
        }
    }

    /**
     * A cancelled AsyncTask skips onPostExecute, so no TaskCallBack runs: the result callback is
     * never notified and UploadFromNconsole is not cleared.
     */
    public void cancel() {
        if (zipTask != null) {
            zipTask.cancel(true);
        }
        if (uploadTask != null) {
            uploadTask.cancel(true);
        }
    }

    public void checkCrashAndUploadLogs() {
        checkCrashAndUploadLogs("Oh,Crash!");
    }

    /**
     * Silent variant: no zip toasts, and nothing happens at all when mUpfiles is empty.
     */
    public void checkCrashAndUploadLogs(final String comments) {
        zipFile = new File(ROOT_LOG_FOLDER, ZIP_FILE);
        if (zipFile.exists()) {
            zipFile.delete();
        }
        zipTask = new ZipTask(mContext,
                new TaskCallBack() {

                    @Override
                    public void onFinished(String result) {
                        startSendCommands(comments, true, true);
                    }
                }, zipFile);
        if (mUpfiles.size() > 0) {
            zipTask.execute(mUpfiles.toArray(new File[0]));
        }
    }

    public void startSendCommands(String comments, Boolean withLog, Boolean upload) {

        String url = mServerUrl;
        byte[] content = null;
        try {
            // Joined with "&", so the comments parameter follows whatever query mServerUrl already
            // carries; if encoding throws, the URL is sent without it.
            url = url + "&comments=" + URLEncoder.encode(comments, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        if (withLog) {
            zipFile = new File(ROOT_LOG_FOLDER, ZIP_FILE);
            // With withLog set and no archive present, nothing is uploaded and no callback fires.
            if (!zipFile.exists()) {
                return;
            }
            // Read at most the first CONTENT_BUFFER_LEN bytes of the zip for the request URL
            try {
                FileInputStream fis = new FileInputStream(zipFile);
                // Size is the smaller of available() and 100: a 40-byte archive gives a 40-byte
                // array, a 5000-byte one gives 100 bytes. content stays null when withLog is false
                // or the read throws.
                content = new byte[fis.available() < CONTENT_BUFFER_LEN ? fis.available() : CONTENT_BUFFER_LEN];
                fis.read(content);
                fis.close();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        // With upload false the method only reads the archive and leaves it in place.
        if (upload) {

            url = BaseHttpTask.buildUrl(url, content);
            uploadTask = new UploadTask(mContext, url, true, new TaskCallBack() {

                @Override
                public void onFinished(String result) {
                    if (callback != null) {
                        callback.onResult(result);
                    }
                    // The old backup is removed first so renameTo has a free target; only the
                    // single newest crash file is moved, older ones stay on disk.
                    final File backupfile = new File(CRASH_BACKUP);
                    if (backupfile.exists())
                        backupfile.delete();

                    if (CrashFile != null && CrashFile.exists())
                        CrashFile.renameTo(backupfile);

                    if (mContext != null && result != null) {
                        // A null result means the upload failed, so no result toast is shown for
                        // it.
                        if (withLog == true) {
                            Toast toast = Toast.makeText(mContext, mContext.getResources().getString(R.string.upload_result, result), 3000);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }

                    // UploadTask already deletes the archive on a non-null result; this line also
                    // removes it after a failed upload.
                    zipFile.delete();
                    UploadFromNconsole = false;
                }
            });

            uploadTask.execute(zipFile);
        }
    }

    /**
     * Deletes every entry whose name contains CRASH_FLAG; the backup file is left.
     */
    public static void deleteCrashFiles() {
        if (ROOT_LOG_FOLDER.exists() && ROOT_LOG_FOLDER.isDirectory()) {
            for (File logFile : ROOT_LOG_FOLDER.listFiles()) {
                if (logFile.getName().contains(CRASH_FLAG)) {
                    logFile.delete();
                }
            }
        }
    }

    public interface UploadResultCallback {
        void onResult(String result);
    }
}
