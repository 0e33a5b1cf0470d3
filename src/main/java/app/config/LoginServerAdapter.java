/*
 * Reuses ServerAdapter for login servers, overriding only the preference key and the broadcast
 * action, so this selection is stored apart from the web server one.
 */
package app.config;

import android.content.Context;

public class LoginServerAdapter extends ServerAdapter {

    public LoginServerAdapter(Context context, ServerOption[] servers) {
        super(context, servers);
    }

    @Override
    protected String getSelectedKey() {
        return "SELECTED_LOGIN_SERVER";
    }

    @Override
    protected String getBroadcastAction() {
        return "BROADCAST_UPDATE_LOGIN_SERVER";
    }
}
