/*
 * Turns org.json trees into plain Java collections by recursion. jsonObjectToMap and
 * jsonArrayToList hand each member to convert, which calls back into them for nested objects and
 * arrays.
 */
package com.tellevo.ads.common.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ConvertUtils {

    private ConvertUtils() {
    }

    /**
     * Nested objects become maps and arrays become lists; JSONObject.NULL becomes null. A null
     * object gives null.
     */
    public static Map<String, Object> jsonObjectToMap(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, convert(jsonObject.opt(key)));
        }
        return map;
    }

    private static List<Object> jsonArrayToList(JSONArray jsonArray) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(convert(jsonArray.opt(i)));
        }
        return list;
    }

    private static Object convert(Object value) {
        if (value instanceof JSONObject) {
            return jsonObjectToMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return jsonArrayToList((JSONArray) value);
        }
        // This check comes after the container cases, so the JSON null sentinel becomes a Java
        // null in the map or list. Strings, numbers and booleans are returned as they are.
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
