/*
 * Reads typed preference values through PrefAccessor. Each getter fetches the stored object for
 * its key from the fixed "app_id" store. It returns the caller's default when nothing comes back,
 * and otherwise casts the object to the requested type.
 */
package app.prefs;

import android.content.Context;

public class AppPreferences {
    public Context context;

    public AppPreferences(Context context, String name) {
        this.context = context;
    }

    public boolean getBoolean(final String key, final boolean defValue) {
        Object value = PrefAccessor.getValue(context, "app_id", key);
        // A null from PrefAccessor covers a missing row, a null blob and any read or decode
        // failure, so all of these yield defValue. A value stored under a different type throws
        // ClassCastException here.
        return (value != null) ? (Boolean) value : defValue;
    }

    public int getInt(final String key, final int defValue) {
        Object value = PrefAccessor.getValue(context, "app_id", key);
        return (value != null) ? (Integer) value : defValue;
    }

    public long getLong(final String key, final long defValue) {
        Object value = PrefAccessor.getValue(context, "app_id", key);
        return (value != null) ? (Long) value : defValue;
    }

    public String getString(final String key, final String defValue) {
        Object value = PrefAccessor.getValue(context, "app_id", key);
        return (value != null) ? (String) value : defValue;
    }
}
