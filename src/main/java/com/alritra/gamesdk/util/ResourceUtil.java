package com.alritra.gamesdk.util;

import android.content.Context;

/**
 * The app's resources, by name.
 */
public class ResourceUtil {

    /**
     * A missing context or key reads as "".
     */
    public static String getString(Context context, String name) {
        if (context == null) {
            return "";
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier returns 0 when no such string exists.
        return id == 0 ? "" : context.getString(id);
    }

    /**
     * 0 when there is no such drawable.
     */
    public static int getDrawableId(Context context, String name) {
        // context must not be null here, unlike getString.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
