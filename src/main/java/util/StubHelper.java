/*
 * Placeholder whose isActive always returns false and whose init does nothing.
 */
package util;

public class StubHelper {
    public static boolean isActive() {
        return false;
    }
    public static void init() {
    }
}
