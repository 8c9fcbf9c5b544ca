/*
 * X509 trust manager given to the websocket client that accepts a server only when its leaf
 * certificate's encoding matches, byte for byte, the resource websocket.cer beside this class. The
 * resource is reread on every check.
 */
package module.push;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.X509TrustManager;

/**
 * Trusts only a server certificate equal to the bundled one.
 */
final class PinnedCertTrustManager implements X509TrustManager {

    protected byte[] loadPinnedCertificate() {
        InputStream inputStream = getClass().getResourceAsStream("websocket.cer");
        byte[] certbytes = null;
        try {
            // Reads until the end of the stream; if the resource is missing the stream is null.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            certbytes = out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null after a read error; Arrays.equals then fails against the real encoding, so
        // the server is rejected.
        return certbytes;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        boolean verifyResult = false;
        // A null or empty chain leaves verifyResult false and is rejected.
        if (chain != null && chain.length > 0) {
            // Only the first chain entry, the server's own certificate, is compared; the rest of
            // the chain is ignored.
            byte[] encoded = chain[0].getEncoded();
            byte[] pinnedCertificateBytes = loadPinnedCertificate();
            if (Arrays.equals(pinnedCertificateBytes, encoded)) {
                verifyResult = true;
            }
        }
        if (!verifyResult) {
            throw new CertificateException("verify server certificate failed.");
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
