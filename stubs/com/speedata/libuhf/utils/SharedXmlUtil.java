/*
 * Stand-in for the R15 reader SDK's settings store (com.speedata.libuhf), not the real one: keeps
 * values in the app's SharedPreferences file "uhf".
 */
package com.speedata.libuhf.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedXmlUtil {
    private final SharedPreferences preferences;

    private SharedXmlUtil(Context context) {
        preferences = context.getSharedPreferences("uhf", Context.MODE_PRIVATE);
    }

    public static SharedXmlUtil getInstance(Context context) {
        return new SharedXmlUtil(context);
    }

    public void write(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
