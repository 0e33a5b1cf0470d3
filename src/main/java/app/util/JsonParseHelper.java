/*
 * Reads typed values out of org.json objects, giving null, an empty array or a caller default for
 * missing or JSON-null keys instead of throwing for most fields. Strings, dates and decimals go
 * through getStringOrDefault. The date readers parse with SimpleDateFormat and log a
 * ParseException and return null on failure. The Deprecated readers still throw JSONException, and
 * the trailing methods are alternate names that forward to the main readers.
 */
package app.util;

import android.annotation.SuppressLint;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParseHelper {

    /**
     * A missing key gives an empty list through getJsonArray. An element that is not an object
     * makes getJSONObject fail, and that JSONException is rethrown unchecked through sneakyThrow.
     */
    public static ArrayList<JSONObject> getJsonObjectList(JSONObject jsonObject, String name) {
        try {
            ArrayList<JSONObject> arrayList = new ArrayList();
            JSONArray jsonArray = getJsonArray(jsonObject, name);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    arrayList.add(i, jsonArray.getJSONObject(i));
                }
            }
            return arrayList;
        } catch (JSONException e) {
            // rethrow the checked exception without declaring it
            throw sneakyThrow(e);
        }
    }

    /**
     * Throws JSONException when the key is missing or its value is not a boolean.
     */
    @Deprecated
    public static boolean getBoolean(JSONObject jsonObject, String name) throws JSONException {
        return jsonObject.getBoolean(name);
    }

    /**
     * Goes through the string form so the decimal keeps its written digits; for example "12.50"
     * gives 12.50 with scale 2. Missing, null or non-numeric text gives null, and non-numeric text
     * is also logged.
     */
    public static BigDecimal getBigDecimal(JSONObject jsonObject, String name) {
        String stringOrDefault = getStringOrDefault(jsonObject, name, null);
        if (stringOrDefault == null) {
            return null;
        }
        try {
            return new BigDecimal(stringOrDefault);
        } catch (NumberFormatException unused) {
            AppLogger.logError("JsonParseHelper", String.format("Could not create BigDecimal with string: %s", stringOrDefault));
            return null;
        }
    }

    /**
     * A missing key gives null, but text that is not an integer, such as "1.5", throws
     * NumberFormatException from parseInt.
     */
    @Deprecated
    public static Integer getInteger(JSONObject jsonObject, String name) throws JSONException {
        String string = getString(jsonObject, name);
        return string != null ? Integer.valueOf(Integer.parseInt(string)) : null;
    }

    public static Boolean getBooleanOrNull(JSONObject jsonObject, String name) {
        try {
            return jsonObject.getBoolean(name);
        } catch (JSONException unused) {
            return null;
        }
    }

    /**
     * Never returns null: a null object, a missing or JSON-null key, or a value that is not an
     * array each give a new empty array.
     */
    public static JSONArray getJsonArray(JSONObject jsonObject, String name) {
        if (jsonObject == null || jsonObject.isNull(name)) {
            return new JSONArray();
        }
        JSONArray optJSONArray = jsonObject.optJSONArray(name);
        return optJSONArray == null ? new JSONArray() : optJSONArray;
    }

    /**
     * The literal text "null" counts as absent, as does a missing key. getString converts numbers
     * to text, so 5 comes back as "5".
     */
    @Deprecated
    public static String getString(JSONObject jsonObject, String name) throws JSONException {
        return (jsonObject.has(name) && !"null".equals(jsonObject.getString(name))) ? jsonObject.getString(name) : null;
    }

    public static Date getDate(JSONObject jsonObject, String name) {
        return getDateWithFormat("yyyy-MM-dd", jsonObject, name);
    }

    public static Date getDateOrNull(JSONObject jsonObject, String name) {
        return getDateOrDefault(jsonObject, name, null);
    }

    /**
     * Writes the same yyyy-MM-dd form that getDate reads, using the device's default time zone.
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * Missing or JSON-null keys give null. DateFormat.parse reads from the start and stops after
     * the pattern, so trailing text such as a time after the date is ignored. Text that does not
     * match is logged and gives null.
     */
    @SuppressLint({"SimpleDateFormat"})
    public static Date getDateWithFormat(String pattern, JSONObject jsonObject, String name) {
        String stringOrDefault = getStringOrDefault(jsonObject, name, null);
        if (stringOrDefault == null) {
            return null;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = simpleDateFormat.parse(stringOrDefault);
        } catch (ParseException e) {
            AppLogger.logErrorWithThrowable("JsonParseHelper", "ParseException", e);
        }
        return date;
    }

    /**
     * A missing time falls back to 00:00:00, which reads as midnight of the given date.
     */
    @SuppressLint({"SimpleDateFormat"})
    public static Date getDateTime(JSONObject jsonObject, String dateName, String timeName) {
        String format = String.format("%s %s", getStringOrEmpty(jsonObject, dateName), getStringOrDefault(jsonObject, timeName, "00:00:00"));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(String.format("%s %s", "yyyy-MM-dd", "kk:mm:ss"));
        Date date = null;
        try {
            date = simpleDateFormat.parse(format);
        } catch (ParseException e) {
            AppLogger.logErrorWithThrowable("JsonParseHelper", "ParseException", e);
        }
        return date;
    }

    /**
     * A missing or JSON-null key, or a date that fails to parse, gives defVal. A null jsonObject
     * throws here, unlike in getJsonArray.
     */
    public static Date getDateOrDefault(JSONObject jsonObject, String name, Date defVal) {
        if (!jsonObject.isNull(name)) {
            Date date = getDate(jsonObject, name);
            if (date != null) {
                return date;
            }
        }
        return defVal;
    }

    /**
     * Reads local time with no zone applied. Any fraction or offset after the seconds is ignored
     * because parsing stops at the end of the pattern.
     */
    @SuppressLint({"SimpleDateFormat"})
    public static Date getIsoDateTime(JSONObject jsonObject, String name) {
        String stringOrDefault = getStringOrDefault(jsonObject, name, null);
        if (stringOrDefault == null) {
            return null;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(stringOrDefault);
        } catch (ParseException e) {
            AppLogger.logErrorWithThrowable("JsonParseHelper", "ParseException", e);
        }
        return date;
    }

    public static String getStringOrEmpty(JSONObject jsonObject, String name) {
        return getStringOrDefault(jsonObject, name, "");
    }

    /**
     * isNull is true for both a missing key and JSON null, so both give defVal. Any other value is
     * converted to text by optString; for example 5 gives "5".
     */
    public static String getStringOrDefault(JSONObject jsonObject, String name, String defVal) {
        return !jsonObject.isNull(name) ? jsonObject.optString(name, defVal) : defVal;
    }

    @SuppressLint({"SimpleDateFormat"})
    private static Date getUtcDate(String pattern, JSONObject jsonObject, String name) {
        String stringOrDefault = getStringOrDefault(jsonObject, name, null);
        if (stringOrDefault == null) {
            return null;
        }
        // SimpleDateFormat reads every fraction digit as milliseconds, so keep only the first three.
        stringOrDefault = stringOrDefault.replaceFirst("(\\.\\d{3})\\d+", "$1");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        // Parsing in UTC matches the literal Z in the pattern; without it the device time zone
        // would shift the result.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = simpleDateFormat.parse(stringOrDefault);
        } catch (ParseException e) {
            AppLogger.logErrorWithThrowable("JsonParseHelper", "ParseException", e);
        }
        return date;
    }

    /**
     * An unparsable value is logged inside getUtcDate and then replaced by defVal.
     */
    public static Date getUtcDateOrDefault(JSONObject jsonObject, String name, Date defVal) {
        if (jsonObject.isNull(name)) {
            return defVal;
        }
        Date utcDate = getUtcDate("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", jsonObject, name);
        return utcDate != null ? utcDate : defVal;
    }

    public static Double getDoubleOrDefault(JSONObject jsonObject, String name, Double defVal) {
        Double valueOf;
        if (jsonObject.isNull(name)) {
            return defVal;
        }
        try {
            // getDouble also accepts numeric text, so "2.5" gives 2.5. Any other value is logged
            // and falls back to defVal.
            valueOf = Double.valueOf(jsonObject.getDouble(name));
        } catch (JSONException e) {
            AppLogger.logErrorWithThrowable("JsonParseHelper", "JSONException", e);
            valueOf = null;
        }
        return valueOf != null ? valueOf : defVal;
    }

    /**
     * A fractional number is truncated, so 2.9 gives 2. A value that is not numeric returns defVal.
     */
    public static Integer getIntegerOrDefault(JSONObject jsonObject, String name, Integer defVal) {
        Integer valueOf;
        if (jsonObject.isNull(name)) {
            return defVal;
        }
        try {
            // Numeric text such as "7" is accepted as well.
            valueOf = Integer.valueOf(jsonObject.getInt(name));
        } catch (JSONException e) {
            AppLogger.logErrorWithThrowable("JsonParseHelper", "JSONException", e);
            valueOf = null;
        }
        return valueOf != null ? valueOf : defVal;
    }

    /**
     * The unchecked cast to T is erased at run time, so the original checked exception is thrown
     * unchanged. The RuntimeException return type only lets callers write throw sneakyThrow(e);
     * the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    // The names other callers use for the readers above.

    public static JSONArray getJSONArray(JSONObject jsonObject, String name) {
        return getJsonArray(jsonObject, name);
    }

    public static String optString(JSONObject jsonObject, String name, String defVal) {
        return getStringOrDefault(jsonObject, name, defVal);
    }

    /**
     * Returns null for a missing or JSON-null key.
     */
    public static String optString(JSONObject jsonObject, String name) {
        return getStringOrDefault(jsonObject, name, null);
    }

    public static Integer optInteger(JSONObject jsonObject, String name, Integer defVal) {
        return getIntegerOrDefault(jsonObject, name, defVal);
    }

    public static ArrayList<JSONObject> getArrayOfObjects(JSONObject jsonObject, String name) {
        return getJsonObjectList(jsonObject, name);
    }
}
