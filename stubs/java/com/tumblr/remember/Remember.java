// Stand-in for com.tumblr.remember.Remember (the library is not served): a key-value store kept
// in one SharedPreferences file, named in init(), that the app opens once when it starts.
package com.tumblr.remember;

import android.content.Context;
import android.content.SharedPreferences;

public class Remember {
    private static SharedPreferences preferences;

    public static void init(Context context, String sharedPrefsName) {
        preferences = context.getApplicationContext().getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int fallback) {
        return preferences.getInt(key, fallback);
    }
}
