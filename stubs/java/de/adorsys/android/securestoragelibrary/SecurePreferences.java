// Stand-in for adorsys SecureStorage's SecurePreferences (not served): keeps the values in a private
// SharedPreferences file of the app, apart from the app's own preferences.
package de.adorsys.android.securestoragelibrary;

import android.content.Context;
import android.content.SharedPreferences;

public final class SecurePreferences {
    private static final String FILE = "SecureStorage";

    private SecurePreferences() {
    }

    private static SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void setValue(Context context, String key, String value) throws SecureStorageException {
        if (!store(context).edit().putString(key, value).commit()) {
            throw new SecureStorageException("could not store " + key, null);
        }
    }

    public static String getStringValue(Context context, String key, String defValue) {
        return store(context).getString(key, defValue);
    }

    public static boolean contains(Context context, String key) {
        return store(context).contains(key);
    }

    public static void clearAllValues(Context context) {
        store(context).edit().clear().commit();
    }
}
