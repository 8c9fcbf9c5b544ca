/*
 * Builds request-signing material from an access key id and a secret key, and both methods cut the
 * key to its first 100 bytes. sign passes the UTF-8 id bytes and the truncated key to
 * Signature.signatrue. sha256Digest hashes the id, the nonce and the key, concatenated in that
 * order.
 */
package net.selvarel.signature;

import android.utils.Signature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureHelper {
    public static Charset UTF_8 = Charset.forName("UTF-8");

    private static String DIGEST_ALGORITHM = "SHA-256";

    public static byte[] sign(String accessKeyId, byte[] key) {
        byte[] keyIdBytes = accessKeyId.getBytes(UTF_8);
        ByteArrayOutputStream keysOutput = new ByteArrayOutputStream();
        // A null key contributes nothing. Longer keys are cut at 100 bytes, so a 150-byte key
        // gives the same result as its first 100 bytes.
        if (key != null) {
            try {
                if (key.length >= 100) {
                    keysOutput.write(key, 0, 100);
                } else {
                    keysOutput.write(key);
                }
            } catch (IOException e) {
                // won't happen
            }
        }
        return Signature.signatrue(keyIdBytes, keysOutput.toByteArray());
    }

    public static byte[] sha256Digest(String accessKeyId, byte[] key, String nonce) {
        byte[] keyIdBytes = accessKeyId.getBytes(UTF_8);
        ByteArrayOutputStream fullOutput = new ByteArrayOutputStream();
        try {
            fullOutput.write(keyIdBytes);
            fullOutput.write(nonce.getBytes(UTF_8));
            if (key != null) {
                // only the first 100 bytes of the key are used
                if (key.length >= 100) {
                    fullOutput.write(key, 0, 100);
                } else {
                    fullOutput.write(key);
                }
            }
        } catch (IOException e) {
            // won't happen
        }
        byte[] fullBytes = fullOutput.toByteArray();

        MessageDigest md = null;
        byte[] digest = null;
        try {
            // Yields a 32-byte digest; the method returns null instead if the runtime has no
            // SHA-256 implementation.
            md = MessageDigest.getInstance(DIGEST_ALGORITHM);
            md.update(fullBytes);
            digest = md.digest();
        } catch (NoSuchAlgorithmException ex) {

        }
        return digest;
    }
}
