/*
 * Logs a snapshot of runtime configuration values at most once per 30-day window and records when
 * it did so in app-level preferences. The execute method first checks the stored publish time and
 * reports success at once if the window has not passed. Otherwise it starts a new thread. That
 * thread builds id-to-name maps for the boolean, integer and dimension key classes, formats each
 * value by its type, logs the result, stores the current time and then reports success.
 */
package app.task;

import java.util.HashMap;
import java.util.Map;

import prefs.AppPreferences;

import configkeys.BooleanConfigs;
import configkeys.DimensionConfigs;
import configkeys.IntegerConfigs;
import configkeys.StringConfigs;

import app.config2.ConfigValueType;
import app.config2.RuntimeConfig;

import core.TaskTracer;

import logging.Logger;

public class CollectConfigurationTask extends ConnectionTask {

    @Override
    public void execute() {

            if (!shouldCollect()) {
                Logger.instance.info("CollectConfigurationDataTask", "Android configuration should not execute");
                listener.onSuccess();
                return;
            }
            TaskTracer.startCollectConfiguration();

            // Collection runs off the calling thread, so listener.onSuccess is called from the new
            // thread and not from execute.
            new Thread(this::collectAndSave).start();

    }

    /**
     * Returns true when no publish time was ever stored (the -1 default) or when at least
     * 2,592,000,000 ms (30 days) have passed. Example: a stored time of 1,000 and a current time
     * of 2,592,001,000 give a difference of exactly 2,592,000,000, so collection runs.
     */
    private boolean shouldCollect() {
        long currentTimeInMillis = System.currentTimeMillis();
        long mLastDatePublish = AppPreferences.getInstance().getLong("configuration_data_publish_date_preference_key", "appLevelPreferences", -1L);
        Logger.instance.info("CollectConfigurationDataTask", "Android configuration currentTimeInMillis: " + currentTimeInMillis);
        Logger.instance.info("CollectConfigurationDataTask", "Android configuration mLastDatePublish: " + mLastDatePublish);
        return mLastDatePublish == -1 || currentTimeInMillis - mLastDatePublish >= 2592000000L;
    }

    private void collectAndSave() {
        StringBuilder sb = new StringBuilder();
        HashMap<Integer, String> boolConfigIdToKeyName = RuntimeConfig.buildKeyNameMap(BooleanConfigs.class);
        RuntimeConfig.buildKeyNameMap(StringConfigs.class);
        HashMap<Integer, String> intConfigIdToKeyName = RuntimeConfig.buildKeyNameMap(IntegerConfigs.class);
        HashMap<Integer, String> dimensionConfigIdToKeyName = RuntimeConfig.buildKeyNameMap(DimensionConfigs.class);
        sb.append("SDKConfiguration: ");
        sb.append(formatConfigurations(boolConfigIdToKeyName, ConfigValueType.Boolean));
        sb.append(formatConfigurations(intConfigIdToKeyName, ConfigValueType.Integer));
        sb.append(formatConfigurations(dimensionConfigIdToKeyName, ConfigValueType.Dimension));
        Logger.instance.info("CollectConfigurationDataTask", "Android configuration is: " + sb);
        TaskTracer.endCollectConfiguration();
        // The timestamp is written only after formatting finishes, so an exception thrown earlier
        // leaves the old timestamp and the next run stays eligible.
        AppPreferences.getInstance().putLong("configuration_data_publish_date_preference_key", "appLevelPreferences", System.currentTimeMillis());
        Logger.instance.info("CollectConfigurationDataTask", "Android configuration setLongValue: " + System.currentTimeMillis());
        listener.onSuccess();
    }

    /**
     * @param idToKeyName SDK collected configurations mapping
     * @param configValueType value type that will define its handling when saving it in string format
     * @return a builder that represents the SDK configurations mapping in string, it holds values of same value type (e.g: booleans/integers/dimensions)
     */
    private StringBuilder formatConfigurations(HashMap<Integer, String> idToKeyName, ConfigValueType configValueType) {
        // Each map entry gives one newline-terminated line of the form ' configurationId= <name>
        // value= <value>'. The value is read with the getter that matches the type, and a type
        // without a case prints 'unknown value'. HashMap iteration order decides the line order.
        StringBuilder sb = new StringBuilder();
        for(Map.Entry m : idToKeyName.entrySet()) {
            Integer key = (Integer)m.getKey();
            String configName = (String)m.getValue();
            String value;
            switch(configValueType) {
                case Boolean:
                    value = String.valueOf(RuntimeConfig.getBoolean2(key));
                    break;
                case Dimension:
                    value = String.valueOf(RuntimeConfig.getDimensionInDp(key));
                    break;
                case Integer:
                    value = String.valueOf(RuntimeConfig.getInt3(key));
                    break;
                default:
                    value = "unknown value";
                    break;
            }
            sb.append(" configurationId= ").append(configName).append(" value= ").append(value).append("\n");
        }
        return sb;
    }

    @Override
    public String getTaskName() {
        return "CollectConfigurationDataTask";
    }
}
