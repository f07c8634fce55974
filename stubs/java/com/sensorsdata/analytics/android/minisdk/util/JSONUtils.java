package com.sensorsdata.analytics.android.minisdk.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Stand-in for the JSON helper of the outside sensors analytics SDK (mini edition): indents JSON
 * text for the log.
 */
public class JSONUtils {

    /** The JSON text indented, or the text as it is when it is not a JSON object or array. */
    public static String formatJson(String json) {
        try {
            Object value = new JSONTokener(json).nextValue();
            if (value instanceof JSONObject) {
                return ((JSONObject) value).toString(4);
            }
            if (value instanceof JSONArray) {
                return ((JSONArray) value).toString(4);
            }
        } catch (JSONException e) {
            // not JSON: logged as it is
        }
        return json;
    }
}
