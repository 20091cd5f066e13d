/*
 * Stores and loads single preference values through the PreferenceProvider content provider. Keys
 * are MD5-hashed into hex before they reach the provider. Values are written with Java
 * serialization and then encrypted by CryptoUtil. Reads reverse that order: decrypt, then
 * deserialize. putValue and getValue must use the same store name and key for a value to
 * round-trip.
 */
package app.prefs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.util.AppLog;
import app.util.CryptoUtil;
import pref.PreferenceProvider;

public class PrefAccessor {
    /**
     * Created once in the static initializer and shared by every md5Hex call. If MD5 is
     * unavailable it stays null.
     */
    public static MessageDigest md5;

    static {
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ex) {
            String msg = "PrefAccessor.static initializer: " + ex;
        }
    }

    /**
     * Produces 32 lowercase hex characters, two per digest byte. OR-ing with 0x100 forces three
     * hex digits, and substring(1, 3) keeps the last two. For example, byte 0x0A becomes 0x10A,
     * which gives "10a" and then "0a". The input is encoded with the platform default charset.
     */
    public static String md5Hex(final String str) {
        byte[] digest = md5.digest(str.getBytes());
        StringBuilder sb = new StringBuilder();

        for (byte b : digest) {
            sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
        }

        return sb.toString();
    }

    /**
     * Hashes the key, queries the provider URI built with code 6, and reads the "value" blob from
     * the first row. It decrypts the blob and deserializes it. The result is null when there is no
     * row, the blob is null, or any step throws.
     */
    public static Object getValue(Context context, String dbName, String key) {
        Object objectValue = null;
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        Cursor cursor = null;
        try {
            final String hashedKey = md5Hex(key);
            Uri uri = PreferenceProvider.buildUri(dbName, hashedKey, 6);
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("value");
                byte[] buf = cursor.getBlob(columnIndex);
                // The early return still passes through the finally block, so the cursor is
                // closed.
                if (buf == null) {
                    return null;
                }

                byte[] data = CryptoUtil.decrypt(buf);

                try {
                    bais = new ByteArrayInputStream(data);
                    ois = new ObjectInputStream(bais);
                    objectValue = ois.readObject();
                } catch (Exception ex) {
                    String msg = "PrefAccessor.deserialize: " + ex;
                }
            }

        } catch (Exception ex) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return objectValue;
    }

    /**
     * Sends the hashed key both in the URI and in the "key" column. The value is serialized before
     * it is encrypted, which is the order getValue undoes. Any failure is logged and the update is
     * skipped.
     */
    public static void putValue(Context context, String dbName, String key, Object value) {
        try {
            String hashedKey = md5Hex(key);
            Uri uri = PreferenceProvider.buildUri(dbName, hashedKey, 6);
            ContentValues values = new ContentValues();
            values.put("key", hashedKey);

            ByteArrayOutputStream rawData = new ByteArrayOutputStream();
            ObjectOutputStream so = new ObjectOutputStream(rawData);
            so.writeObject(value);
            byte[] buf = CryptoUtil.encrypt(rawData.toByteArray());
            values.put("value", buf);
            context.getContentResolver().update(uri, values, null, null);
        } catch (Exception ex) {
            AppLog.e("PrefAccessor.update: ", ex);
        }
    }
}
