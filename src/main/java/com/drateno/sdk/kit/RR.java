package com.drateno.sdk.kit;

import android.content.Context;

/**
 * Finds the app's resources by name, so the SDK's code needs no generated R class.
 */
public class RR {
    private static int get(Context context, String name, String type) {
        // This gives 0 when no resource of that name and type exists, so callers must check before
        // use.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int id(Context context, String name) {
        return get(context, name, "id");
    }

    public static int layout(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int string(Context context, String name) {
        return get(context, name, "string");
    }

    public static int style(Context context, String name) {
        return get(context, name, "style");
    }

    public static int drawable(Context context, String name) {
        return get(context, name, "drawable");
    }

    /** The text of the string resource of that name, or the name itself when there is none. */
    public static String stringTo(Context context, String name) {
        int id = string(context, name);
        // Falling back to the name keeps a missing string visible instead of throwing.
        return id == 0 ? name : context.getString(id);
    }
}
