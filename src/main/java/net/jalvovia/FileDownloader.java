/*
 * Downloads a URL into a local file with HttpURLConnection, either directly through downloadFile
 * or through downloadFileAsync, which wraps the call in a DownloadTask. The destination is created
 * with createNewFile, so a download aimed at an existing path stops with
 * DuplicatedDownloadException and leaves that file as it was. Until the copy finishes, the new
 * file is tracked in created, and the finally block deletes it if the download fails or is empty.
 * A response code that is not a success returns the response without touching the disk.
 */
package net.jalvovia;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Future;
import java.util.logging.Logger;

import net.jalvovia.response.HttpResponse2;

/**
 * File download implemented with {@code java.net.HttpURLConnection}.
 */
public class FileDownloader extends BaseHttpTask {
	static final Logger logger = Logger.getLogger(FileDownloader.class.getName());
	  
    protected static HttpResponse2 downloadFile(URL url, String  destFile) throws Exception {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        HttpURLConnection connection = null;
        HttpResponse2 resp = null;
        File created = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            // A stalled connect or read fails after 10 seconds, and any file created so far is
            // deleted.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoInput(true);
            connection.setDoOutput(false);
            connection.connect();
            resp = new HttpResponse2();
            resp.setCode(connection.getResponseCode());
            if (resp.isSuccess()) {
                File file = new File(destFile);
                // destFile must include a parent directory, because getParentFile returns null for
                // a bare file name.
                file.getParentFile().mkdirs();
                // createNewFile checks and creates in one step, so of two concurrent downloads to
                // the same path only one passes.
                if (!file.createNewFile()) {
                    logger.warning("cancel duplicate download file: " + destFile);
                    throw new DuplicatedDownloadException();
                }
                // While created is set, the finally block will delete this file.
                created = file;
                inputStream = new BufferedInputStream(connection.getInputStream());
                outputStream = new BufferedOutputStream(new FileOutputStream(file));
                byte[] buf = new byte[1024];
          
                int sum = 0;
                int len = 0;
                
                while (true) {
                    len = inputStream.read(buf);
                    if (len > -1) {
                        outputStream.write(buf, 0, len);
                        sum = sum + len;
                    } else {
                        break;
                    }
                }
                
                if (sum == 0) {
                    // The created file is removed in the finally block, so a retry to the same
                    // path can proceed.
                    throw new EmptyDownloadException();
                }

                outputStream.flush();
                // Clearing this is what keeps the finished file; an exception anywhere earlier
                // leaves it set.
                created = null;
                return resp;
            } 
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            try {
                if (null != outputStream) {
                    outputStream.close();
                }
            } finally {
                if (created != null) {
                    created.delete();
                }
            }
        }
        // Reached only for a response that is not a success; the response holds the code and no
        // file is made.
        return resp;
    }

    public static Future<HttpResponse2> downloadFileAsync(URL url, String  destFile, DownloadCallback callback) {
        // Failures reach both the callback and Future.get, except duplicates, which reach only the
        // Future.
        return executor.submit(new DownloadTask(url, destFile, callback));
    }
}
