/*
 * Supplies the shared services (storage, config, app settings, time, session store,
 * ResponseFactory) that SdkComponents passes into its connection tasks.
 */
package connection;

import datastore.DataManager;
import datastore.IntRange;
import model.AppSettings;
import model.ConnectionConfig;
import model.TimeProvider;
import messaging.ResponseFactory;

public interface ComponentProvider {

    DataManager getStorage();

    ConnectionConfig getConfig();

    AppSettings getAppSettings();

    TimeProvider getTimeProvider();

    IntRange getSessionStore();

    ResponseFactory getFeatureFlags();

}
