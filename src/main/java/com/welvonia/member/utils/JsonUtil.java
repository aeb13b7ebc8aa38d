package com.welvonia.member.utils;

import org.json.JSONObject;

/**
 * Reads one top-level field of a JSON object string; "" or 0 when it can't.
 */
public class JsonUtil {

    public static String getJsonValuesString(String json, String key) {
        try {
            return new JSONObject(json).optString(key);
        } catch (Exception e) {
            return "";
        }
    }

    public static int getJsonValuesInt(String json, String key) {
        try {
            return new JSONObject(json).optInt(key);
        } catch (Exception e) {
            return 0;
        }
    }
}
