/*
 * Stand-in for the chat vendor's SDK (not served by any registry): the start-up settings
 * LivePersonHelper hands to ChatSdk.initialise. Only what the app passes.
 */
package chatconfig;

import chatcallback.ChatInitCallback;

public final class ChatConfig {
    private final String accountId;
    private final String appId;
    private final ChatInitCallback callback;

    public ChatConfig(String accountId, String appId, ChatInitCallback callback) {
        this.accountId = accountId;
        this.appId = appId;
        this.callback = callback;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAppId() {
        return appId;
    }

    public ChatInitCallback getCallback() {
        return callback;
    }
}
