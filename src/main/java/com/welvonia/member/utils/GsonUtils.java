package com.welvonia.member.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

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

    /**
     * The list in a JSON array of beans, or null for an empty or broken string.
     */
    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        if (!PhoneUtils.checkIsNotNull(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        } catch (Exception e) {
            return null;
        }
    }
}
