// Stand-in for the video recorder (a device encoder): it writes each sample frame it is given, one
// after another, to its file and counts them.
package device;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoRecorder {
    public final File file;
    public int samples;
    private FileOutputStream out;

    public VideoRecorder(File file) throws IOException {
        this.file = file;
        out = new FileOutputStream(file);
    }

    public synchronized void writeSample(byte[] frame, int width, int height) {
        if (out == null || frame == null) return;
        try {
            out.write(frame);
            samples++;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void stop() throws IOException {
        if (out != null) out.close();
        out = null;
    }
}
