package com.welvonia.member.utils;

import com.google.gson.Gson;

/**
 * Gson helpers for the stored JSON entities.
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    /**
     * The bean in the JSON, or null for an empty or broken string.
     */
    public static <T> T getBean(String json, Class<T> clazz) {
        if (!PhoneUtils.checkIsNotNull(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
