package com.pelronor.hybird.md.engine.util;

/**
 * Stand-in for the hybrid engine's JSON helper (the engine is the host and is not in this
 * repository).
 */
public class MDJsonUtil {

    public static Object fromJson(String json, Class<?> type) {
        return MDGsonUtil.getInstance().fromJson(json, type);
    }
}
