/*
 * Holds only a shared instance slot and declares no other members.
 */
package app.ads;

public class GeoSiteChecker {
    public static GeoSiteChecker instance;
}
