/*
 * Stand-in for the chat vendor SDK's JSON writer (the SDK is served by no registry), as
 * app/items/OtlpHttpExporter calls it: write(object) turns an object into JSON, field by field
 * (lists become arrays, null fields are left out), and build() gives the result.
 */
package json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class JsonBuilder {
    private Object value;

    public JsonBuilder write(Object object) {
        try {
            value = toJson(object);
        } catch (JSONException | IllegalAccessException e) {
            value = null;
        }
        return this;
    }

    /** The JSON written, or null when the object could not be written. */
    public JsonElement build() {
        return value == null ? null : new JsonElement(value);
    }

    private static Object toJson(Object object) throws JSONException, IllegalAccessException {
        if (object == null || object instanceof String || object instanceof Number || object instanceof Boolean) {
            return object;
        }
        if (object instanceof Iterable) {
            JSONArray array = new JSONArray();
            for (Object item : (Iterable<?>) object) {
                array.put(toJson(item));
            }
            return array;
        }
        JSONObject json = new JSONObject();
        for (Class<?> type = object.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object fieldValue = toJson(field.get(object));
                if (fieldValue != null) {
                    json.put(field.getName(), fieldValue);
                }
            }
        }
        return json;
    }
}
