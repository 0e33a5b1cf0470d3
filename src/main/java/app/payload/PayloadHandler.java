/*
 * Declares the callbacks that a parsed JSON payload is sent to: whole objects, typed arrays,
 * single entries with display data and a postback, and described lists.
 */
package app.payload;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class PayloadHandler {

    public abstract void handleObject(JSONObject json);
    public abstract void handleArray(String controlType, JSONArray json);
    public abstract void handleEntry(String controlType, String displayData, JSONArray postback);
    public abstract void handleList(String description, JSONArray json);
}
