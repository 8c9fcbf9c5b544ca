package android.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes files into one zip archive, each as an entry named after the file.
 */
public class ZipCompresser {

    private final ZipOutputStream out;

    public ZipCompresser(File zipFile) throws IOException {
        out = new ZipOutputStream(new FileOutputStream(zipFile));
    }

    public void push(File file) throws IOException {
        // Entries are named by file name only, so pushing two files with the same name makes
        // ZipOutputStream throw a duplicate-entry ZipException.
        out.putNextEntry(new ZipEntry(file.getName()));
        FileUtils.copyFile(file, out);
        out.closeEntry();
    }

    /** Completes and closes the archive. */
    public void finish() throws IOException {
        // close writes the central directory. Without it the archive cannot be read.
        out.close();
    }
}
