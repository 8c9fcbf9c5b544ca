package android.utils;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Identity of the hosting app (fingerprint of the certificate its APK is signed with) and the
 * request signature that the SDK's HTTP layer puts on its URLs.
 */
public final class Signature {

    private static String apkPath;

    private Signature() {
    }

    public static void init(String path) {
        apkPath = path;
    }

    /**
     * SHA-1 of the APK's signing certificate as upper-case hex, or "" if the APK carries no
     * certificate that can be read.
     */
    public static String getFingerprint() {
        try {
            // init must have set the APK path first.
            Certificate certificate = readCertificate(apkPath);
            if (certificate == null) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(certificate.getEncoded())) {
                // Each byte becomes two hex digits, so a SHA-1 gives 40 characters.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (IOException e) {
            return "";
        } catch (GeneralSecurityException e) {
            return "";
        }
    }

    private static Certificate readCertificate(String path) throws IOException {
        // Opened with verification on, so each entry that is read through has its certificates
        // checked against the signature files.
        JarFile jar = new JarFile(path, true);
        try {
            byte[] buf = new byte[8192];
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                // META-INF holds the signature files, which are not signed themselves. The first
                // other file entry decides the result.
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                // certificates are known only once the entry has been read through
                InputStream in = jar.getInputStream(entry);
                try {
                    while (in.read(buf) > -1) {
                    }
                } finally {
                    in.close();
                }
                Certificate[] certificates = entry.getCertificates();
                // Only the first certificate of that entry is used.
                return certificates == null || certificates.length == 0 ? null : certificates[0];
            }
            return null;
        } finally {
            jar.close();
        }
    }

    /** HMAC-SHA256 of the key bytes, keyed with the key id. */
    public static byte[] signatrue(byte[] keyId, byte[] key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // The key id is the HMAC key and the key bytes are the message. Swapping them changes
            // the result.
            mac.init(new SecretKeySpec(keyId, "HmacSHA256"));
            return mac.doFinal(key);
        } catch (GeneralSecurityException e) {
            // An unknown algorithm or a rejected key surfaces as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
