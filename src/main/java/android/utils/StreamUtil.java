package android.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public final class StreamUtil {

    private StreamUtil() {
    }

    /** Closes the stream, ignoring a failure to close. */
    public static void closeQuietly(Closeable closeable) {
        try {
            // Only IOException is ignored. A null closeable still throws NullPointerException.
            closeable.close();
        } catch (IOException e) {
            // nothing left to do with a stream that cannot close
        }
    }
}
