/*
 * Decides whether a stored file must be fetched again by comparing its saved hash with the hash in
 * a config entry.
 */
package app.ads;

import app.model.FileEntry;
import app.util.Tracker;

public class GeoFileChecker {
    public static GeoFileChecker instance;
    public String baseDir;

    public GeoFileChecker() {
        baseDir = Tracker.storageDir + "/";
    }

    public boolean isOutdated(String fileName, FileEntry geoFile) {
        try {
            String hash = Tracker.readFile(baseDir + fileName + ".v");
            return !hash.equals(geoFile.b);
        } catch (Exception e) {
            return true;
        }
    }
}
