package app.util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import app.App;

/**
 * Knows where the app keeps its files, and reads back the ones it wrote encrypted.
 */
public class Tracker {
    public static String storageDir;

    public static void register(App app) {
        storageDir = app.getFilesDir().getAbsolutePath();
    }

    /**
     * The decrypted text of the file, or null when it is missing or can't be decrypted.
     */
    public static String readFile(String path) {
        File file = new File(path);
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] data = new byte[(int) file.length()];
            in.readFully(data);
            return new String(CryptoUtil.decrypt(data));
        } catch (Exception e) {
            return null;
        }
    }
}
