package com.galretra.tadrissturk.taaloum_dati_tourk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept across screens in SharedPreferences: the count of list taps (for the interstitial
 * rule), the position of the last opened category, and the large-text choice.
 */
public class ClickCounter {

    /**
     * All instances share this file, so a counter built in one screen sees the values written in
     * another.
     */
    private static final String PREFERENCES = "com.galretra.tadrissturk.taaloum_dati_tourk.PREFERENCES";
    private static final String COUNT = "count";
    private static final String CATEGORY_POSITION = "category_position";
    private static final String LARGE_TEXT = "large_text";

    private final SharedPreferences preferences;

    public ClickCounter(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public int getCount() {
        return preferences.getInt(COUNT, 0);
    }

    public void setCount(int count) {
        // apply() writes to disk in the background but updates the in-memory value at once, so a
        // getCount right after it returns the new count.
        preferences.edit().putInt(COUNT, count).apply();
    }

    public void setCategoryPosition(int position) {
        preferences.edit().putInt(CATEGORY_POSITION, position).apply();
    }

    /**
     * -1 until a category has been opened, so no row is scrolled to or shaken.
     */
    public int getSavedPosition() {
        return preferences.getInt(CATEGORY_POSITION, -1);
    }

    public boolean isLargeText() {
        return preferences.getBoolean(LARGE_TEXT, false);
    }

    public void setLargeText(boolean largeText) {
        preferences.edit().putBoolean(LARGE_TEXT, largeText).apply();
    }
}
