package com.norrotra.android.utils;

import android.preference.PreferenceManager;

/**
 * The article font size, kept in the application's default SharedPreferences.
 */
public class PreferenceHelper {

    private static final String KEY_FONT_SIZE = "fontSize";
    /** The "Normal" choice of the font size dialog. */
    private static final int DEFAULT_FONT_SIZE = 12;

    public static int getFontSizeFromPref() {
        return PreferenceManager.getDefaultSharedPreferences(CGNApplication.getAppContext())
                .getInt(KEY_FONT_SIZE, DEFAULT_FONT_SIZE);
    }

    public static void setFontSizeIntoPref(int fontSize) {
        PreferenceManager.getDefaultSharedPreferences(CGNApplication.getAppContext()).edit()
                .putInt(KEY_FONT_SIZE, fontSize).apply();
    }
}
