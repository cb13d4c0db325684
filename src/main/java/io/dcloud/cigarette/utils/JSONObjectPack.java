/*
 * Wraps one org.json object so that puts can be chained. A put that fails is logged and skipped
 * rather than thrown, so putValue always returns the same builder.
 */
package io.dcloud.cigarette.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds an org.json object in a chain: new JSONObjectPack().putValue(k, v).getJSONObject().
 */
public class JSONObjectPack {
    private final JSONObject jsonObject = new JSONObject();

    /**
     * One-key shortcut: getJsonObject("code", 0) gives {"code":0}.
     */
    public static JSONObject getJsonObject(String key, Object value) {
        return new JSONObjectPack().putValue(key, value).getJSONObject();
    }

    public JSONObjectPack putValue(String key, Object value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            TraceUtil.e("JSONObjectPack", key + ": " + e.getMessage());
        }
        return this;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
