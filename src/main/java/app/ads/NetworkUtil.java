/*
 * Static network probes that report their results as strings. Ping and socket checks give "true"
 * or "false", and the address check gives "true:" or "false:" followed by the resolved address or
 * the exception text. startBackgroundTask runs a StatisticsSync on a new thread.
 */
package app.ads;

import app.App;
import app.net.HttpClient;

import com.google.gson.Gson;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;

public class NetworkUtil {

    public static boolean geoIpQueried = false;

    public static boolean checkListProbed = false;
    public static HttpClient httpClient = new HttpClient();
    public static Gson gson = new Gson();
    public static HashMap<String, Object> cache = null;
    public static final String[] privateRanges = {"10.", "172.", "192."};

    public static String pingHost(String host) {
        try {
            Process process = Runtime.getRuntime()
                    .exec(new String[]{"/system/bin/ping", "-c", "3", host});
            // Blocks until all three echo requests finish; only exit code 0 becomes "true".
            int exitValue = process.waitFor();

            return String.valueOf(exitValue == 0);
        } catch (Exception e) {
            return "false";
        }
    }

    public static String checkBanned(String host) {
        try {
            String ip = InetAddress.getByName(host).getHostAddress();
            for (String range : privateRanges) {
                if (ip.startsWith(range)) {
                    return "false:" + ip;
                }
            }

            return "true:" + ip;
        } catch (Exception e) {
            String message = "isBanned: " + e;
            return "false:" + e.toString();
        }
    }

    public static String testConnection(String host, int port) {
        try {
            Socket socket = new Socket();
            // The connect timeout is 3000 ms; a timeout, a refusal or an unresolvable host all
            // return "false:" with the exception text.
            socket.connect(new InetSocketAddress(host, port), 3000);
            socket.close();
            return "true";
        } catch (Exception e) {
            return "false:" + e.toString();
        }
    }

    public static void startBackgroundTask(App app, int eventId) {
        // Returns at once without waiting for the sync thread or keeping a reference to it.
        Thread thread = new Thread(new StatisticsSync(app, eventId));
        thread.start();
    }
}
