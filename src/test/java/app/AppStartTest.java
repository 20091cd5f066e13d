/*
 * Tests what the app sets up at start and how preferences round-trip. The first test checks that
 * the device id is saved as pref_firebase_token, is reused when ServerManager is rebuilt, and that
 * an install date is eventually stored. The second writes each value type through PrefAccessor,
 * reads the values back through app.appConfig, then queries PreferenceProvider directly to inspect
 * the stored row.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import app.ads.ServerManager;
import app.prefs.PrefAccessor;

import org.junit.Test;

import pref.PreferenceProvider;

public class AppStartTest extends AppHost {

    @Test
    public void startStoresOneDeviceIdAndTheInstallDate() throws Exception {
        assertEquals("app.metavpn", app.appId);
        String id = ServerManager.getInstance().deviceId;
        assertNotNull(id);
        assertEquals(id, app.appConfig.getString("pref_firebase_token", null));
        // the next start reuses it
        ServerManager.instance = null;
        ServerManager.getInstance().init(app);
        assertEquals(id, ServerManager.getInstance().deviceId);
        assertTrue(await(() -> app.appConfig.getLong("pref_stat_install_date", 0) > 0));
    }

    @Test
    public void preferencesComeBackThroughTheProviderEncrypted() {
        PrefAccessor.putValue(app, "app_id", "b", true);
        PrefAccessor.putValue(app, "app_id", "i", 42);
        PrefAccessor.putValue(app, "app_id", "l", 1L << 40);
        PrefAccessor.putValue(app, "app_id", "s", "plain text");
        // Writing s a second time goes through the provider's update-then-insert path, so the
        // single row holds only the second value.
        PrefAccessor.putValue(app, "app_id", "s", "second text");
        assertTrue(app.appConfig.getBoolean("b", false));
        assertEquals(42, app.appConfig.getInt("i", 0));
        assertEquals(1L << 40, app.appConfig.getLong("l", 0));
        assertEquals("second text", app.appConfig.getString("s", null));
        assertEquals("default", app.appConfig.getString("missing", "default"));
        assertEquals(7, app.appConfig.getInt("missing", 7));
        // The row key is the MD5 hex of the preference name, and the uri's type segment is 6.
        try (Cursor cursor = app.getContentResolver().query(PreferenceProvider.buildUri("app_id", PrefAccessor.md5Hex("s"), 6), null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // ISO-8859-1 maps every byte to one char, so the check shows the stored blob never
            // contains the plain text.
            assertFalse(new String(cursor.getBlob(0), java.nio.charset.StandardCharsets.ISO_8859_1).contains("second text"));
            assertEquals(1, cursor.getCount());
        }
    }
}
