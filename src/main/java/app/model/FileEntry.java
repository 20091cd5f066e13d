package app.model;

/**
 * One geo file or list of the config; b is its hash.
 */
public class FileEntry {
    public String b;
}
