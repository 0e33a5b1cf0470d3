/*
 * Reads configuration values by Android resource id. A value stored in the "lp_runtime_config"
 * preferences under the decimal id string overrides the resource's own value. buildKeyNameMap maps
 * the int fields of a class to their names, but only for names listed in a raw JSON resource, so a
 * caller can relate ids to configuration keys.
 */
package app.config2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import infra.App;
import infra.RawResources;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.preview.AndroidUtils;
import app.preview.DensityUtils;

import errors.ErrorCode;

import logging.Logger;

public class RuntimeConfig {

    /**
     * The resource default is read before the preference lookup, so a missing resource throws
     * Resources.NotFoundException even when an override is stored.
     */
    public static boolean getBoolean(int i) {
        return getPreferences().getBoolean(String.valueOf(i), App.instance.getContext().getResources().getBoolean(i));
    }

    /**
     * If the JSON fails to parse, the error is logged and whatever keys were added before the
     * failure are returned, which may be none.
     */
    private static Set<String> getConfigurationKeys() {
        HashSet hashSet = new HashSet();
        try {
            JSONArray jsonArray = new JSONObject(RuntimeConfigKeys.loadKeysJson()).getJSONArray("runtimeConfigurationKeys");
            for (int i = 0; i < jsonArray.length(); i++) {
                hashSet.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            Logger.instance.e("Configuration", ErrorCode.ERR_00000032, "JSONException while parsing configurationKeys JSON.", e);
        }
        return hashSet;
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE, and getDimension opens the same file directly.
     */
    private static SharedPreferences getPreferences() {
        return App.instance.getContext().getSharedPreferences("lp_runtime_config", 0);
    }

    /** Reads a dimension; unit 0 keeps pixels, 1 converts to dp, 2 converts to sp. */
    public static float getDimension(int i, int unit) {
        Context context = App.instance.getContext();
        try {
            // Stays 0.0f for an unsupported unit, so with no stored override, unit 3 returns 0.0f
            // after the warning.
            float dimension = 0.0f;
            SharedPreferences sharedPreferences = context.getSharedPreferences("lp_runtime_config", 0);
            if (unit != 0) {
                if (unit == 1) {
                    DensityUtils densityUtils = DensityUtils.INSTANCE;
                    dimension = DensityUtils.pxToDp(context.getResources().getDimension(i), context);
                } else if (unit == 2) {
                    DensityUtils densityUtils = DensityUtils.INSTANCE;
                    dimension = DensityUtils.pxToSp(context.getResources().getDimension(i), context);
                } else {
                    Logger.instance.w("Configuration", "not supported unit");
                }
            } else {
                dimension = context.getResources().getDimension(i);
            }
            // A stored float replaces the converted value as it is, with no unit conversion
            // applied to it. A missing resource throws inside the conversion, so the method
            // returns -1.0f and never reaches this lookup.
            return sharedPreferences.getFloat(String.valueOf(i), dimension);
        } catch (Resources.NotFoundException e) {
            Logger.instance.e("Configuration", ErrorCode.ERR_0000002F, "getDimension: ", e);
            return -1.0f;
        }
    }

    public static int getInt(int i) {
        return getPreferences().getInt(String.valueOf(i), App.instance.getContext().getResources().getInteger(i));
    }

    public static String getString(int i) {
        return getPreferences().getString(String.valueOf(i), App.instance.getContext().getResources().getString(i));
    }

    /**
     * Same as getDimension(resourceKey, 1): the resource converted to dp, unless an override is
     * stored.
     */
    public static float getDimensionInDp(int resourceKey) {
        return getDimension(resourceKey, 1);
    }


    /**
     * A null class yields an empty map. If two listed fields share an id, the later field's name
     * replaces the earlier one.
     */
    public static HashMap<Integer, String> buildKeyNameMap(Class<?> cls) {
        HashMap<Integer, String> hashMap = new HashMap<>();
        if (cls == null) {
            return hashMap;
        }
        try {
            Field[] fields = cls.getFields();
            // The keys JSON is read and parsed again on every call.
            Set<String> configurationKeys = getConfigurationKeys();
            for (Field field : fields) {
                if (field != null) {
                    // Read before the name check and with a null receiver, so every public field
                    // must be a static int. Any field that fails throws to the catch, which ends
                    // the loop and returns only the entries added so far.
                    int resId = field.getInt(null);
                    if (configurationKeys.contains(field.getName())) {
                        hashMap.put(resId, field.getName());
                    }
                }
            }
        } catch (Exception e) {
            Logger.instance.e("Configuration", ErrorCode.ERR_00000031, "Failed to generate key-value map.", e);
        }
        return hashMap;
    }

    public static class RuntimeConfigKeys {

        /**
         * Sizes the buffer from available(), reads once and decodes the bytes as UTF-8. On
         * IOException it logs and returns null.
         */
        public static String loadKeysJson() {
            String json = null;
            try {
                InputStream stream = AndroidUtils.getResources().openRawResource(RawResources.CONFIGURATION_KEYS);
                byte[] bytes = new byte[stream.available()];
                stream.read(bytes);
                stream.close();
                json = new String(bytes, StandardCharsets.UTF_8);
                return json;
            } catch (IOException e) {
                Logger.instance.e("Configuration", ErrorCode.ERR_00000033, "IOException while loading configurationKeys from disk.", e);
                return json;
            }
        }

    }


}
