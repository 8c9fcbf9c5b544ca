/*
 * Compresses a list of files into one target archive on a background thread, showing a
 * non-cancelable spinner when a Context is given, then passes a status string to the TaskCallBack
 * once. Success is reported as "succeed", which UploadLogUtil compares against; every failure path
 * returns a string starting with "failure".
 */
package android.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import vulture.utils.R;

public class ZipTask extends AsyncTask<File, String, String> {

    private final static Logger LOGGER = Logger.getLogger(ZipTask.class.getName());
    private ProgressDialog mProgressDialog;
    private Context mContext;
    /**
     * Target archive path that ZipCompresser is created on.
     */
    private File emptyZipFile;
    private TaskCallBack callBack;

    public ZipTask(Context context, TaskCallBack callBack, File emptyZipFile) {
        mContext = context;
        this.callBack = callBack;
        this.emptyZipFile = emptyZipFile;
    }

    @Override
    protected String doInBackground(File... files) {

        String result = "";
        ZipCompresser compresser = null;

        // With nothing to zip, it returns before any ZipCompresser is created.
        if (files == null || files.length < 1) {
            LOGGER.info("Zip file empty exception.");
            return "failure with Zip file empty.";
        }

        try {
            compresser = new ZipCompresser(emptyZipFile);
            for (File file : files) {
                // Missing files are skipped silently; if none exist the result is still "succeed".
                if (file.exists()) {
                    LOGGER.info("Zip start compress: " + file.getName());
                    compresser.push(file);
                }
            }
            result = "succeed";
        } catch (Exception e) {
            LOGGER.info("Zip file failure, exception:" + e);
            result = "failure with Exception.";
        } finally {
            // finish runs on both paths; if it throws, its return replaces any earlier result,
            // "succeed" included.
            if (compresser != null) {
                try {
                    compresser.finish();
                } catch (IOException e) {
                    LOGGER.info("Zip file failure, finish err, exception:" + e);
                    return "failure with Exception, finish err.";
                }
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {

        if (mProgressDialog != null) {
            // Dismiss errors are logged and swallowed so the callback still runs.
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                LOGGER.info("mProgressDialog.dismiss() error, e: " + e);
            }
        }

        if (callBack != null) {
            callBack.onFinished(result);
            callBack = null;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mContext != null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage(mContext.getString(R.string.ziping));
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {
    }
}
