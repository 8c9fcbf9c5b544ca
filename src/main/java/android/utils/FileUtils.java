package android.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Copies the file, replacing the target. */
    public static void copyFile(File from, File to) throws IOException {
        // The target is created or truncated before the source is opened, so a source that cannot
        // be opened still leaves the target empty.
        OutputStream out = new FileOutputStream(to);
        try {
            copyFile(from, out);
        } finally {
            out.close();
        }
    }

    /** Writes the file's bytes to the stream, leaving the stream open. */
    public static void copyFile(File from, OutputStream out) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            byte[] buf = new byte[8192];
            int len;
            // read gives -1 only at end of file, so a zero-length file writes nothing.
            while ((len = in.read(buf)) > -1) {
                out.write(buf, 0, len);
            }
        } finally {
            in.close();
        }
    }
}
