/*
 * Turns an org.json object into plain maps and lists for the Flutter codec, recursing through
 * nested objects and arrays.
 */
package com.velmerex.zhiying_flutter_webview;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JsonUtils {
    /** JSON to what the method channel's codec carries: objects become maps, arrays lists, null null. */
    public static Map<String, Object> convertJsonToMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        // Each key is visited once; key order is not kept, since the result is a HashMap.
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, convert(json.get(key)));
        }
        return map;
    }

    private static Object convert(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return convertJsonToMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.get(i)));
            }
            return list;
        }
        // JSONObject.NULL becomes Java null, while strings, numbers and booleans pass through
        // unchanged, so {"a":[1,null]} gives a map from a to a list of 1 and null.
        return value == JSONObject.NULL ? null : value;
    }
}
