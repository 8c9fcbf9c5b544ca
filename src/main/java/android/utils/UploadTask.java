/*
 * Posts one file as an application/zip body on a background thread, showing a horizontal progress
 * dialog when a Context is given. doInBackground returns the response body, an empty string for a
 * success with no body, or null for any failure, including an HTTP status of 300 or above.
 * onPostExecute then deletes the source file on success if asked, and hands the result to the
 * TaskCallBack once.
 */
package android.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import vulture.utils.R;

public class UploadTask extends AsyncTask<File, String, String> {

    public static final String CONTENT_TYPE = "application/zip";
    private File uploadFile;
    private ProgressDialog mProgressDialog;
    private Context mContext;
    private String serverUrl;
    /**
     * When true, the uploaded file is deleted after a non-null result.
     */
    private boolean deleteSourceAfterUpload;
    private final static Logger LOGGER = Logger.getLogger(UploadTask.class.getName());
    private TaskCallBack callBack;

    public UploadTask(Context context, String url, boolean deleteLogAfterUpload, TaskCallBack callBack) {
        mContext = context;
        serverUrl = url;
        this.callBack = callBack;
        deleteSourceAfterUpload = deleteLogAfterUpload;
    }

    @Override
    protected String doInBackground(File... params) {

        // Only the first argument is used; a null file sends a POST with no body.
        uploadFile = params[0];
        String responseMessage = null;

        HttpClient httpclient = new DefaultHttpClient();
        HttpContext localContext = new BasicHttpContext();
        HttpPost httpPost = new HttpPost(serverUrl);

        try {
            if (uploadFile != null) {
                httpPost.setEntity(new ProgressFileEntity(uploadFile, CONTENT_TYPE, new ProgressFileEntity.ProgressListener() {

                    @Override
                    public void onProgress(int progress) {
                        // Progress travels as a string and is parsed back in onProgressUpdate; the
                        // dialog scale is set to 0 to 100.
                        publishProgress(String.valueOf(progress));
                    }
                }));
            }

            HttpResponse response = httpclient.execute(httpPost, localContext);
            // An error status is a failed upload, whatever body comes with it.
            if (response.getStatusLine().getStatusCode() >= HttpStatus.SC_MULTIPLE_CHOICES)
                throw new IOException(response.getStatusLine().toString());
            if (response.getEntity() != null)
                responseMessage = EntityUtils.toString(response.getEntity());

            if (responseMessage == null)
                responseMessage = "";

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "upload file failure with exception." + e.getMessage(), e);
            // null is the failure signal that onPostExecute and callers test for.
            responseMessage = null;
        }

        return responseMessage;
    }

    @Override
    protected void onPostExecute(String result) {

        // The dialog exists only when mContext was non-null in onPreExecute.
        if (mContext != null) {
            mProgressDialog.dismiss();
        }

        if (deleteSourceAfterUpload && result != null) {
            if (uploadFile != null) {
                if (uploadFile.exists())
                    uploadFile.delete();
            }
        }

        if (callBack != null) {
            callBack.onFinished(result);
            // Cleared so the callback cannot run a second time.
            callBack = null;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mContext != null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage(mContext.getString(R.string.uploading));
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            // cancel(true) interrupts doInBackground and onPostExecute then does not run, so the
            // callback is skipped and the file is kept.
            mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UploadTask.this.cancel(true);
                            dialog.dismiss();
                        }
                    });
            mProgressDialog.show();
        }
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        int num = Integer.parseInt(progress[0]);
        // Mirrors onPreExecute: the dialog exists only when a Context was given.
        if (mContext != null && uploadFile != null) {
            mProgressDialog.setProgress(num);
        }
    }
}
