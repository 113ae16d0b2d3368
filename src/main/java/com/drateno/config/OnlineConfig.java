/*
 * Keeps the parsed parameters in a lazily created singleton; init replaces them and getValue reads
 * them. A failed init keeps the previously parsed values, and before any successful init every
 * lookup returns its default.
 */
package com.drateno.config;

import android.text.TextUtils;

import com.drateno.common.util.AdvertLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's online parameters ("channelinfo"), given as JSON text to init.
 */
public class OnlineConfig {

    public static String defaultChannelCode = "default";

    private static OnlineConfig instance;
    private JSONObject values = new JSONObject();

    public static OnlineConfig getInstance() {
        if (instance == null) {
            instance = new OnlineConfig();
        }
        return instance;
    }

    /** Parses the parameters; false, with an error logged, when the text is empty or not JSON. */
    public boolean init(String channelinfo) {
        if (TextUtils.isEmpty(channelinfo)) {
            AdvertLogger.error("OnlineConfig, channelinfo is empty");
            return false;
        }
        try {
            // The field is assigned only after parsing succeeds, so invalid text never wipes
            // earlier values.
            values = new JSONObject(channelinfo);
            return true;
        } catch (JSONException e) {
            AdvertLogger.error("OnlineConfig, channelinfo is not valid JSON: " + e.getMessage());
            return false;
        }
    }

    /** The value as text (a nested object as its JSON text), or defaultValue when absent. */
    public String getValue(String key, String defaultValue) {
        Object value = values.opt(key);
        // opt gives null for a missing key and JSONObject.NULL for an explicit JSON null, and both
        // yield defaultValue. Example: with {"n":3,"o":{"a":1}}, getValue("n","x") is "3" and
        // getValue("o","x") is "{\"a\":1}".
        return value == null || value == JSONObject.NULL ? defaultValue : value.toString();
    }
}
