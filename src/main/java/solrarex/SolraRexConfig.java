package solrarex;

import chat.ChatConfig;

import chat.ConfigListener;

import messaging.ConversationParams;

import callback.ChatInitCallback;

public class SolraRexConfig extends ConversationParams {

    private ChatInitCallback settings;

    /**
     * config must be non-null; its account and site IDs are passed to the parent along with
     * brandId.
     */
    public SolraRexConfig(final ChatConfig config, String brandId, ConfigListener listener) {
        super(brandId, config.getAccountId(), config.getSiteId(), listener);
        this.settings = config.getSettings();
    }

    /**
     * brandId goes in the same first parent argument as above; with no config, the account and
     * site IDs are null.
     */
    public SolraRexConfig(final ChatInitCallback settings, String brandId, ConfigListener listener) {
        super(brandId, null, null, listener);
        this.settings = settings;
    }

    public ChatInitCallback getSettings() {
        return settings;
    }
}
