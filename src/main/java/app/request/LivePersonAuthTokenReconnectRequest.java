/*
 * Sends the same token request as its parent, but under its own action name, so its reply is
 * delivered separately.
 */
package app.request;

public class LivePersonAuthTokenReconnectRequest extends LivePersonAuthTokenRequest {
    @Override
    public String getActionName() {
        return "LivePersonAuthTokenRequestReconnect";
    }
}
