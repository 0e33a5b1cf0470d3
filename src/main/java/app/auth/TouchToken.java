package app.auth;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.JsonParseHelper;

/**
 * The Class TouchToken. Holds a touch token and its hash.
 */
public class TouchToken {

    private String touchToken;
    private String touchHash;

    public TouchToken(String token, String hash) {
        touchToken = token;
        touchHash = hash;
    }

    /**
     * Initialise new TouchToken object from a JSON string
     *
     * @param jsSnapshot {@link String} json snapshot as String
     * @return {@link TouchToken}, or null if the string is not valid JSON
     */
    public static TouchToken fromJson(String jsSnapshot) {
        // Missing keys give a TouchToken with null fields. Only text that fails to parse as JSON
        // returns null.
        try {
            JSONObject jsonObject = new JSONObject(jsSnapshot);
            return new TouchToken(JsonParseHelper.getStringOrDefault(jsonObject, "TouchToken", null), JsonParseHelper.getStringOrDefault(jsonObject, "TouchHash", null));
        } catch (JSONException je) {
            return null;
        }
    }

    /**
     * Converts a touch token to json
     * @return {@link String} json snapshot as String
     */
    public String toJson() {
        // Keys match those fromJson reads, so this output can be read back by fromJson.
        HashMap<String, String> hm = new HashMap<>();
        hm.put("TouchHash", touchHash);
        hm.put("TouchToken", touchToken);

        return new JSONObject(hm).toString();
    }

    public String getTouchHash() {
        return touchHash;
    }

    public String getTouchToken() {
        return touchToken;
    }
}
