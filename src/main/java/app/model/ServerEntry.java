package app.model;

/**
 * The update notice the config sends in "h" and stores under "pref_update".
 */
public class ServerEntry {
    public String url;
    public String version;
    public boolean announce;
    public boolean force;
    public boolean locked;
    public String message;
    public String title;
    public String updateText;
    public String dismissText;
}
