/*
 * Reads and writes one private SharedPreferences file whose name is built from Environment2.PROD.
 * Strings pass through Base64: putString encodes their UTF-8 bytes and getString2 decodes them.
 * Booleans are stored on top of that as the text "true" or "false". Ints and string sets are
 * stored as they are, so each key must be read with the same family of methods that wrote it.
 * getString, getPreference and setValue forward to getString2 and putString.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import app.config.Environment2;
import au.com.brirenix.mobile.domain.BrirenixApplication;

import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Set;

public class PreferencesHelper {
    public static String getPrefsName() {
        return String.format("%s-%s", "BrirenixPrefs", Environment2.PROD);
    }

    public static void remove(String key) {
        SharedPreferences prefs = BrirenixApplication.getAppContext().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        // commit writes synchronously, and its success result is discarded.
        editor.commit();
    }

    public static Set<String> getStringSet(String key) {
        SharedPreferences prefs = BrirenixApplication.getAppContext().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        // A missing key gives a new empty set. Android does not allow changing the returned set,
        // so copy it before editing.
        return prefs.getStringSet(key, new HashSet<String>());
    }

    public static int getInt(String key) {
        SharedPreferences prefs = BrirenixApplication.getAppContext().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        // A missing key gives 0, the same as a stored 0.
        return prefs.getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        SharedPreferences prefs = BrirenixApplication.getAppContext().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static String getString2(String key) {
        // Stored values are Base64 encoded, so decode them here
        String valueAsEncodedB64 = BrirenixApplication.getAppContext().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE)
                .getString(key, "");
        // A key written by putInt or putStringSet holds no string, so getString throws
        // ClassCastException for it.
        byte[] b64ToBytes = Base64.decode(valueAsEncodedB64, Base64.DEFAULT);
        return new String(b64ToBytes);
    }

    public static boolean getBoolean(String key) {
        // Compares with lowercase "true", so a value stored as "TRUE", as the chat helper writes
        // it, reads as false.
        return Boolean.TRUE.toString().equals(getString2(key));
    }

    public static void putBoolean(String key, boolean value) {
        Boolean valueBoxed = value ? Boolean.TRUE : Boolean.FALSE;
        putString(key, valueBoxed.toString());
    }

    public static void putString(String key, String value) {
        try {
            SharedPreferences prefs = BrirenixApplication.getAppContext()
                .getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            // A null value throws at getBytes. UTF-8 is always available in Java, so the catch
            // below is not reached in practice.
            String valueAsEncodedB64 = Base64.encodeToString(value.getBytes("UTF-8"), Base64.DEFAULT);
            editor.putString(key, valueAsEncodedB64);
            editor.commit();
        } catch (UnsupportedEncodingException e) {
            AppLogger.logErrorWithThrowable("PreferencesHelper", "UnsupportedEncodingException", e);
        }
    }

    /** The forms other callers use for getString2 and putString. */
    public static String getString(String key) {
        return getString2(key);
    }

    public static String getPreference(String key) {
        return getString2(key);
    }

    public static void setValue(String key, String value) {
        putString(key, value);
    }

    public static void putStringSet(String key, Set<String> values) {
        SharedPreferences prefs = BrirenixApplication.getAppContext().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet(key, values);
        // apply writes asynchronously, unlike the commit used by the other writers.
        editor.apply();
    }
}
