/*
 * Every call goes through one wrapped org.json object; a checked JSONException is rethrown as
 * IllegalArgumentException with the same message and cause.
 */
package quamelio.webrtcsdk.org.json;

import org.json.JSONException;

/**
 * The SDK's JSON object: org.json's, with parse and lookup errors thrown unchecked.
 */
public class JSONObject {

    private final org.json.JSONObject json;

    public JSONObject(String source) {
        try {
            json = new org.json.JSONObject(source);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * Wraps an already parsed object without parsing again; only optJSONObject uses it.
     */
    private JSONObject(org.json.JSONObject json) {
        this.json = json;
    }

    public Object get(String key) {
        try {
            return json.get(key);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public String getString(String key) {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * Returns null when the key is absent or its value is not an object, instead of throwing.
     */
    public JSONObject optJSONObject(String key) {
        org.json.JSONObject value = json.optJSONObject(key);
        return value == null ? null : new JSONObject(value);
    }

    /**
     * Never throws; a missing key yields org.json's default text.
     */
    public String optString(String key) {
        return json.optString(key);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
