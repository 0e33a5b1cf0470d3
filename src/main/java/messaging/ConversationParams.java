/*
 * Login parameters that pass appKey, accountKey and listener to the base class and keep a title.
 * The constructor takes accountKey first but passes appKey first to the base, and
 * getConversationKey returns the appKey.
 */
package messaging;

import params.BaseConversationParams;

import core.ConfigListener;

/**
 * The params to log into the conversation sdk
 */
public class ConversationParams extends BaseConversationParams {

    private final String conversationKey;
    private String title;

    public ConversationParams(String accountKey, String title, String appKey, ConfigListener listener) {
        super(appKey, accountKey, listener);
        this.title = title;
        this.conversationKey = appKey;
    }

    @Override
    public String getConversationKey() {
        return conversationKey;
    }

    public String getTitle() {
        return title;
    }
}
