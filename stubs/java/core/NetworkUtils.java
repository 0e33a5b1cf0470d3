/*
 * Stand-in for the chat vendor SDK's network check (the SDK is served by no registry), as
 * app/http/errors/HttpHandler calls it: whether the device the SDK was started on (core.App)
 * has a connected network.
 */
package core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable() {
        Context context = App.instance.getApplicationContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
