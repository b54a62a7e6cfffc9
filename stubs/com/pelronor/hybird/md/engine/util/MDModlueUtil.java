package com.pelronor.hybird.md.engine.util;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the hybrid engine's module helper (the engine is the host and is not in this
 * repository): logging, CSS colours, and the engine's fs:// (files the app keeps) and wgt://
 * (the page's own files) paths, both under the app's files folder.
 */
public class MDModlueUtil {

    public static View PHOTOBROWSER_VIEW;

    public static void log(String msg) {
        Log.d("MDModule", msg);
    }

    /** Parses #rrggbb, rgb(r,g,b) and rgba(r,g,b,a) with a from 0 to 1. */
    public static int parseCssColor(String css) {
        String color = css.trim();
        if (color.startsWith("#")) {
            return Color.parseColor(color);
        }
        String[] parts = color.substring(color.indexOf('(') + 1, color.lastIndexOf(')')).split(",");
        int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
        return Color.argb(alpha, Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                Integer.parseInt(parts[2].trim()));
    }

    /** The real file of an fs:// or wgt:// path, null for an http(s) URL, any other path as given. */
    public static String getRealFilePath(String path, Context context) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return null;
        }
        for (String scheme : new String[] {"fs", "wgt"}) {
            if (path.startsWith(scheme + "://")) {
                return context.getFilesDir().getAbsolutePath() + "/" + scheme + "/"
                        + path.substring(scheme.length() + 3);
            }
        }
        return path;
    }

    /** A stream of a file path or an http(s) URL; null when it can't be opened. */
    public static InputStream getPathStream(String path, Context context) {
        try {
            String file = getRealFilePath(path, context);
            return file != null ? new FileInputStream(file) : new URL(path).openStream();
        } catch (IOException e) {
            return null;
        }
    }
}
