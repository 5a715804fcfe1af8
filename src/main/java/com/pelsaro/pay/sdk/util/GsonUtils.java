/*
 * Static JSON helpers built on one lazily created Gson instance. They turn objects into JSON
 * strings and JSON strings back into objects, maps or lists, and the obj2Map variants round-trip
 * an object through JSON to get a map of its fields. Null input returns null, and so does empty
 * input for the string readers. obj2Json is the exception: it returns an empty string for null.
 * obj2Map21 alone parses with org.json, and it stores each value as an encoded JSON string.
 */
package com.pelsaro.pay.sdk.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GsonUtils {
    /**
     * Created on first use and reused by every method. Each method reaches initGson, directly or
     * through obj2Json, before using it.
     */
    private static Gson mGson;

    private static void initGson() {
        if (mGson == null) {
            mGson = new Gson();
        }
    }

    /**
     * 将对象obj转为Json格式的字符串
     *
     * @param obj
     * @return Object的Json字符串
     */
    public static String obj2Json(Object obj) {
        if (obj == null) {
            return "";
        }
        String json = "";
        initGson();
        // Gson's defaults apply: null fields are omitted, and characters such as = and < are
        // written as unicode escapes.
        json = mGson.toJson(obj);
        return json;
    }

    /**
     * 将Json格式的字符串转为Object对象
     *
     * @param json
     * @param cls
     * @return Json字符串的Object对象
     */
    public static Object json2Obj(String json, Class<?> cls) {
        Object obj = null;
        // TextUtils.isEmpty treats both null and an empty string as no input.
        if (TextUtils.isEmpty(json)) {
            return obj;
        }
        initGson();
        obj = mGson.fromJson(json, cls);
        return obj;
    }

    /**
     * 将Json格式的字符串转为HashMap
     *
     * @param json
     * @return Json字符串的HashMap对象
     */
    public static HashMap<String, String> json2Map(String json) {
        HashMap<String, String> map = null;
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        initGson();
        // The anonymous TypeToken subclass keeps the generic type. Every JSON value must be a
        // primitive, because Gson throws when a nested object or array is read as a String.
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        map = mGson.fromJson(json, type);
        return map;
    }

    /**
     * 将Json格式的字符串转为ArrayList
     *
     * @param json
     * @return Json字符串的List对象
     */
    public static List<?> json2List(String json) {
        List<?> list = null;
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        initGson();
        // With a wildcard element type, Gson picks its default types: numbers become Double and
        // nested objects become maps.
        Type type = new TypeToken<List<?>>() {
        }.getType();
        list = mGson.fromJson(json, type);
        return list;
    }

    /**
     * 将Object对象转为HashMap
     *
     * @param obj
     * @return Json字符串的HashMap对象
     */
    public static HashMap<String, ?> obj2Map3(Object obj) {
        HashMap<String, ?> map = null;
        if (obj == null) {
            return map;
        }
        String json = obj2Json(obj);
        Type type = new TypeToken<HashMap<String, ?>>() {
        }.getType();
        // mGson is already set because obj2Json ran initGson. Map values take Gson's default
        // types, so an int field holding 1 comes back as the Double 1.0.
        map = mGson.fromJson(json, type);
        return map;
    }

    /**
     * 将Object对象转为HashMap
     *
     * @param obj
     * @return Json字符串的HashMap对象
     */
    public static HashMap<String, Object> obj2Map2(Object obj) {
        HashMap<String, Object> map = null;
        if (obj == null) {
            return map;
        }
        String json = obj2Json(obj);
        Type type = new TypeToken<HashMap<String, Object>>() {
        }.getType();
        // Same round trip as obj2Map3, so a field holding 3 reads back as 3.0.
        map = mGson.fromJson(json, type);
        return map;
    }

    /**
     * 将Object对象转为HashMap
     *
     * @param obj
     * @return Json字符串的HashMap对象
     */
    public static HashMap<String, String> obj2Map(Object obj) {
        HashMap<String, String> map = null;
        if (obj == null) {
            return map;
        }
        // Goes through json2Map, so it works only for objects whose fields serialize to JSON
        // primitives. A bean with a nested object, such as an OrderSignBean with its biz_content,
        // makes Gson throw.
        String json = obj2Json(obj);
        return json2Map(json);
    }

    public static String obj2Map21(String json) throws Exception {
        String json2 = null;
        if (json == null) {
            return json2;
        }
        // Throws JSONException if the text is not a JSON object. An empty string counts as invalid
        // here.
        JSONObject obj = new JSONObject(json);
        Iterator<?> keys = obj.keys();
        Map<String, String> map = new HashMap<String, String>();
        while (keys.hasNext()) {
            String key = keys.next().toString();
            System.out.println(key + "===" + obj2Json(obj.get(key).toString()));
            // obj2Json of a String returns a quoted JSON literal. A value 5 is therefore stored as
            // the text "5" including its quotes, and the final toJson escapes those quotes again,
            // producing "\"5\"" in the output.
            map.put(key, obj2Json(obj.get(key).toString()));
        }
        initGson();
        json2 = mGson.toJson(map);
        System.out.println(json2);
        return json2;
    }

    /**
     * 将Object对象转为ArrayList
     *
     * @param obj
     * @return Json字符串的List对象
     */
    public static List<?> obj2List(Object obj) {
        List<?> list = null;
        if (obj == null) {
            return list;
        }
        // Works only for objects that serialize to a JSON array, such as a collection. Any other
        // object makes Gson throw.
        String json = obj2Json(obj);
        return json2List(json);
    }
}
