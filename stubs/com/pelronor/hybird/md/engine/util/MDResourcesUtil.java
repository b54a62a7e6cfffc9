package com.pelronor.hybird.md.engine.util;

import android.content.res.Resources;

import com.pelronor.ycgjj.BuildConfig;

/**
 * Stand-in for the hybrid engine's resource helper (the engine is the host and is not in this
 * repository): the app's resource id for a name, read from its R class, and dip conversion.
 */
public class MDResourcesUtil {

    public static int getResLayoutID(String name) {
        return getResId("layout", name);
    }

    public static int getResIdID(String name) {
        return getResId("id", name);
    }

    public static int getResStyleID(String name) {
        return getResId("style", name);
    }

    public static int px2dip(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    private static int getResId(String type, String name) {
        try {
            return Class.forName(BuildConfig.APPLICATION_ID + ".R$" + type)
                    .getField(name.replace('.', '_')).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }
}
