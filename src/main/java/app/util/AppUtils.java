package app.util;

import android.content.Context;
import android.content.Intent;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.Locale;

/**
 * The app's helpers: broadcasts, address checks and sizes.
 */
public class AppUtils {

    /**
     * Sends action with extras key and content, limited to this package.
     */
    public static void sendBroadcast(Context context, String action, int key, String content) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("key", key);
        intent.putExtra("content", content);
        context.sendBroadcast(intent);
    }

    /**
     * True for a numeric IPv6 address. Only hex digits, ':' and '.' are parsed, so no name is
     * ever looked up.
     */
    public static boolean isIpv6Address(String s) {
        try {
            return s.contains(":") && s.matches("[0-9a-fA-F:.]+") && InetAddress.getByName(s) instanceof Inet6Address;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A byte count in B, KB, MB, GB or TB, e.g. 1536 gives "1.5 KB".
     */
    public static String formatBytes(long bytes) {
        if (bytes < 1024) return bytes + " B";
        String units = "KMGT";
        double value = bytes / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length() - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %cB", value, units.charAt(unit));
    }
}
