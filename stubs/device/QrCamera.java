// Stand-in for the phone camera with its QR decoder (a device): the capture screen opens it with a
// listener, and each text handed to scan() reaches that listener as a decoded code.
package device;

public class QrCamera {
    public interface ScanListener {
        void onScanned(String text);
    }

    private static ScanListener listener;

    public static synchronized void open(ScanListener scans) {
        listener = scans;
    }

    public static synchronized void close() {
        listener = null;
    }

    public static synchronized boolean scan(String text) {
        if (listener == null) return false;
        listener.onScanned(text);
        return true;
    }
}
