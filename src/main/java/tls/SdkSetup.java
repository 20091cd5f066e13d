package tls;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The TLS values VPNService picks from when it inserts an ALPN list.
 */
public class SdkSetup {
    public static final SecureRandom random = new SecureRandom();
    public static final ArrayList<String> alpnValues = new ArrayList<>();

    public static void setup() {
        if (alpnValues.isEmpty()) {
            Collections.addAll(alpnValues, "h2", "http/1.1");
        }
    }

    /**
     * n random lowercase letters and digits.
     */
    public static String randomString(int n) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
