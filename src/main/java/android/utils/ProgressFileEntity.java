/*
 * Sends a file as an HTTP body while telling a listener how far the upload has got: writeTo copies
 * the file in 4 KiB chunks and reports the running percentage after each chunk, on the thread that
 * writes the request.
 */
package android.utils;

import org.apache.http.entity.FileEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file request body that reports how much of it has been sent, in percent.
 */
public class ProgressFileEntity extends FileEntity {

    public interface ProgressListener {
        void onProgress(int percent);
    }

    private final ProgressListener listener;

    public ProgressFileEntity(File file, String contentType, ProgressListener listener) {
        super(file, contentType);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        long total = file.length();
        long sent = 0;
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) > -1) {
                out.write(buf, 0, len);
                sent += len;
                // Integer percent of bytes written so far, e.g. 4096 of 10000 bytes gives 40; a
                // length of 0 counts as 100 so nothing is divided by zero.
                listener.onProgress(total == 0 ? 100 : (int) (sent * 100 / total));
            }
            out.flush();
        } finally {
            in.close();
        }
    }
}
