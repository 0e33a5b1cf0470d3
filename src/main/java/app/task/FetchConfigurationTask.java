/*
 * Fetches the remote configuration for the brand and uses it to gate the connection on the SDK's
 * minimum supported version. A ConfigFetcher is built with the brand's CDN domain, its server list
 * and a callback. Only an unverified certificate or a too-old SDK version fails the task. Fetch
 * errors, an empty body and malformed JSON all report success. A successful parse also stores the
 * photo-sharing switch, and the minimum version when the brand has connection params.
 */
package app.task;

import android.text.TextUtils;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONException;
import org.json.JSONObject;

import requests.ConfigFetcher;

import prefs.AppPreferences;

import config.ConfigProvider;

import connection.ConnectionParams;

import sdk.Callback2;

import core.TaskTracer;

import utils.VersionChecker;

import messaging.ConnectionFailureReason;
import messaging.SocketEventType;

import logging.Logger;

public class FetchConfigurationTask extends ConnectionTask {

    public FetchConfigurationTask(ConfigProvider configProvider) {
        this.configProvider = configProvider;
    }

    @Override
    public void execute() {
        Logger.instance.info("ConfigurationFetcherTask", "Running configuration check task...");
        TaskTracer.startFetchConfiguration();
        final List<String> servers = configProvider.getServerList(brandId);
        final String cdnServerDomain = configProvider.getConfigValue(brandId, "leCdnDomain");
        final ConfigFetcher configFetcher = new ConfigFetcher(cdnServerDomain, servers, new Callback2<String, Exception>() {
            @Override
            public void onFailure(Exception e) {
                // Apart from an unverified certificate, a fetch failure does not block the
                // connection and is reported as success.
                if (e instanceof SSLPeerUnverifiedException) {
                    listener.onTaskFailed(SocketEventType.INVALID_CERTIFICATE, ConnectionFailureReason.INVALID_CERTIFICATE, e);
                }
                else {
                    listener.onSuccess();
                }
            }

            @Override
            public void onSuccess(String config) {
                try {
                    if (!TextUtils.isEmpty(config)) {
                        JSONObject configJson = new JSONObject(config);
                        applyPhotoSharing(configJson);
                        // getString throws JSONException when the key is absent, and the catch
                        // below turns that into success. Photo sharing has already been stored by
                        // then.
                        final String minSdkVersion = configJson.getString("android_SDK_min_version");
                        Logger.instance.info("ConfigurationFetcherTask", "onSuccess: Checking SDK version against version from lp-cdn");
                        final ConnectionParams connectionParams = configProvider.getConnectionParams(brandId);
                         // The minimum version is stored before the check, so it is recorded even
                         // when the check rejects it.
                         if (connectionParams!= null) {
                        connectionParams.setLeCdnVersion(minSdkVersion);}
                        if (VersionChecker.isSdkVersionSupported(minSdkVersion)) {
                            Logger.instance.info("ConfigurationFetcherTask", "Build version is OK");
                            TaskTracer.endFetchConfiguration();
                            listener.onSuccess();
                        }
                        else {
                            final String msg = "Current SDK version is smaller than the one from the server (" + minSdkVersion + "). SDK will not connect. Please upgrade SDK. ";
                            listener.onTaskFailed(SocketEventType.VERSION, ConnectionFailureReason.INVALID_SDK_VERSION, new Exception(msg));
                        }
                    }
                    else {
                        listener.onSuccess();
                    }
                }
                catch (NullPointerException | JSONException e) {
                    listener.onSuccess();
                }
            }
        });
        configFetcher.execute();
    }

    /**
     * Defaults to enabled when the key is missing or is not a boolean, and always writes the
     * result to app-level preferences. A configuration without the key therefore turns photo
     * sharing back on.
     */
    private void applyPhotoSharing(JSONObject configJson) {
        boolean enable = true;
        try{
           enable = configJson.getBoolean("enablePhotoSharing");
            Logger.instance.info("ConfigurationFetcherTask","onSuccess: configuration enablePhotoSharing is: "+enable);
        }
        catch (JSONException exception) {
            Logger.instance.warn("ConfigurationFetcherTask","getPhotoSharingEnabledConfiguration: photo sharing enabled parameter does not exist in configuration json",exception);
        }
        AppPreferences.getInstance().putBoolean("kill_switch_photo_sharing_enabled_preference_key", "appLevelPreferences",enable);

    }

    @Override
    public String getTaskName() {
        return "ConfigurationFetcherTask";
    }

    private final ConfigProvider configProvider;
}
