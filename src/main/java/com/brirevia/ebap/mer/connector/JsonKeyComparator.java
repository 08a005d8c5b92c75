package com.brirevia.ebap.mer.connector;

import org.json.JSONObject;

import java.util.Comparator;

/**
 * 按指定 key 的文本值排序 JSON 对象
 */
public class JsonKeyComparator implements Comparator<JSONObject> {

    private final String key;

    public JsonKeyComparator(String key) {
        this.key = key;
    }

    @Override
    public int compare(JSONObject a, JSONObject b) {
        // A missing key reads as an empty string and sorts first. Order is plain text order, so
        // "10" sorts before "9".
        return a.optString(key).compareTo(b.optString(key));
    }
}
