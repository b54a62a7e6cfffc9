package com.pelronor.hybird.md.engine.util;

/**
 * Stand-in for the hybrid engine's text helper (the engine is the host and is not in this
 * repository).
 */
public class MDTextUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
