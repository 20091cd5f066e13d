package app.model;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The config the server sends, as ServerManager.applyConfig and checkGeoFiles read it.
 */
public class ServerConfig {
    // ad specs, and the alternative ones
    public HashMap<String, String> a;
    public HashMap<String, String> b;
    // API servers, each with its "config" and "_config" URLs
    public ArrayList<Map<String, String>> c;
    // list files, each with one entry per ABI
    public LinkedHashMap<String, LinkedHashMap<String, FileEntry>> d;
    // the VPN core's config, kept as sent
    public JsonObject e;
    public FileEntry f;
    public FileEntry g;
    public ServerEntry h;
    public Boolean i;
    public Boolean j;
    public String k;
    public Boolean l;
    public Boolean m;
    public String n;
    public Integer o;
    public Integer p;
    public Integer q;
    public Integer r;
    public Integer s;
    public Integer t;
    public String u;
    public String v;
    public String w;
    public String x;
    public String y;
    // slave server URLs
    public String[] z;
    public Integer A;
    public Boolean B;
}
