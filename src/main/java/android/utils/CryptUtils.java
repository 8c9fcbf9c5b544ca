/*
 * Encrypts and decrypts whole byte arrays with AES in ECB mode and PKCS7 padding, in a single
 * `doFinal` call. `initCryptKey` builds the key that callers pass in from the fixed `BYTES` table.
 */
package android.utils;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptUtils {
	// placeholder key bytes
	private static final byte[] BYTES = new byte[] { (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
			(byte) 0, (byte) 0, (byte) 0 };

	public static byte[] decrypt(byte[] cryptKey, byte[] data) throws Exception {
		// 获取AESKEY
		SecretKeySpec key = new SecretKeySpec(cryptKey, "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");// "算法/模式/补码方式"
		cipher.init(Cipher.DECRYPT_MODE, key);// 初始化
		byte[] filesBytes = cipher.doFinal(data);
		return filesBytes;
	}

	public static byte[] encrypt(byte[] cryptKey, byte[] data) throws Exception {

		// 获取AESKEY
		SecretKeySpec key = new SecretKeySpec(cryptKey, "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");// "算法/模式/补码方式"
		cipher.init(Cipher.ENCRYPT_MODE, key);// 初始化
		byte[] filesBytes = cipher.doFinal(data);
		return filesBytes;
	}

	/**
	 * Builds a 32-byte key, the AES-256 length. It zero-fills the array, then copies
	 * `min(BYTES.length, 32)` bytes from `BYTES`. With 8 source bytes, positions 8 to 31 stay
	 * zero.
	 */
	public static byte[] initCryptKey() {
		byte[] ret = new byte[32];
		Arrays.fill(ret, (byte) 0);
		int m = BYTES.length;
		int n = ret.length;
		System.arraycopy(BYTES, 0, ret, 0, m < n ? m : n);

		return ret;
	}
}
