/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS#5 padding, using the fixed KEY
 * by default. The output of encryptWithKey is the 16-byte IV followed by the ciphertext, and
 * decryptWithKey reads that same layout back, so the two must be used as a pair. encode adds
 * Base64 without line breaks for text transport.
 */
package app.util;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with a random 16-byte IV written before the ciphertext.
 */
public class CryptoUtil {
    /**
     * getBytes uses the platform charset. Sixteen ASCII characters give 16 bytes, which selects
     * AES-128.
     */
    public static final byte[] KEY = "Qm7xT2vL9pR4wZ8k".getBytes();

    public static byte[] encrypt(byte[] data) {
        return encryptWithKey(data, KEY);
    }

    public static byte[] decrypt(byte[] data) {
        return decryptWithKey(data, KEY);
    }

    /**
     * The text body of the ad report: the encrypted data in Base64.
     */
    public static byte[] encode(byte[] data) {
        return Base64.encode(encrypt(data), Base64.NO_WRAP);
    }

    public static byte[] encryptWithKey(byte[] data, byte[] key) {
        try {
            byte[] iv = new byte[16];
            // A new random IV for each call makes two encryptions of the same data differ.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(data);
            // The output length is 16 plus the padded length: for example, 20 bytes of data pad to
            // 32, giving 48 bytes.
            byte[] out = new byte[16 + body.length];
            System.arraycopy(iv, 0, out, 0, 16);
            System.arraycopy(body, 0, out, 16, body.length);
            return out;
        } catch (Exception e) {
            AppLog.e("CryptoUtil.encrypt: ", e);
            return null;
        }
    }

    /**
     * Returns null on any failure: short data, a wrong key or bad padding.
     */
    public static byte[] decryptWithKey(byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV is taken from the first 16 bytes, and only the bytes after it are decrypted,
            // which mirrors the layout built by encryptWithKey.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
            return cipher.doFinal(data, 16, data.length - 16);
        } catch (Exception e) {
            return null;
        }
    }
}
