/*
 * Content provider that keeps preferences in SQLite. The first uri path segment chooses a database
 * file named after it, and the second segment is the row key. database opens one SQLiteOpenHelper
 * per name on first use and caches it in helpers under the instance lock, so concurrent calls
 * share one helper per file. query and delete match the key taken from the uri, while update and
 * insert take the key from the ContentValues and upsert it by trying an update before an insert.
 */
package pref;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.HashMap;

/**
 * Stores preferences in one SQLite database per name, table prefs (key, value). Uris are
 * content://app.metavpn.pref/db/key/type.
 */
public class PreferenceProvider extends ContentProvider {
    public static final String AUTHORITY = "app.metavpn.pref";
    /**
     * Keyed by database name. Entries are never removed, so each helper lives as long as the
     * provider.
     */
    public final HashMap<String, SQLiteOpenHelper> helpers = new HashMap<>();

    public static Uri buildUri(String db, String key, int type) {
        return Uri.parse("content://" + AUTHORITY + "/" + db + "/" + key + "/" + type);
    }

    public synchronized SQLiteDatabase database(Uri uri) {
        String name = uri.getPathSegments().get(0);
        SQLiteOpenHelper helper = helpers.get(name);
        if (helper == null) {
            // Version 1 with an empty onUpgrade means the prefs table is created only when the
            // file is new.
            helper = new SQLiteOpenHelper(getContext(), name + ".db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE prefs (key TEXT PRIMARY KEY, value BLOB)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            helpers.put(name, helper);
        }
        return helper.getWritableDatabase();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * A cursor with column "value" for the key in the uri, empty when none is stored.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return database(uri).query("prefs", new String[]{"value"}, "key = ?", new String[]{uri.getPathSegments().get(1)}, null, null, null);
    }

    /**
     * Replaces the value stored under values' key, inserting it when absent.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = database(uri);
        // Rows are matched by the key inside values, not by the uri, and a matching row is
        // overwritten.
        int rows = db.update("prefs", values, "key = ?", new String[]{values.getAsString("key")});
        if (rows == 0) {
            // insert returns -1 on failure, which is mapped to 0 rows; otherwise exactly one row
            // was added.
            rows = db.insert("prefs", null, values) == -1 ? 0 : 1;
        }
        return rows;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Routing through update makes inserting an existing key replace its row instead of
        // failing on the primary key.
        update(uri, values, null, null);
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return database(uri).delete("prefs", "key = ?", new String[]{uri.getPathSegments().get(1)});
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
