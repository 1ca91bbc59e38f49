package com.galretra.tadrissturk.taaloum_dati_tourk.util;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static default fonts (such as "SERIF") with a font from assets, so
 * views that ask for that family get the app's font.
 */
public class TypefaceOverrider {

    public static void overrideFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        // This call sits outside the try, so a missing asset throws a RuntimeException from here
        // rather than being printed.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        try {
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            // The target is null because the field is static.
            field.set(null, typeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
