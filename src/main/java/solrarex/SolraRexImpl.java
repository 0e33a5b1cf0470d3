package solrarex;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import engagement.AgentDetails;
import engagement.EngagementDetails;

import init.InitCallback;

import chat.ChatParams;

import messaging.ConversationSdkManager;

import callback.ChatInitCallback;

import session.ConversationParams;

import logging.Logger;

/**
 * Bridges the messaging UI to ConversationSdkManager and keeps the account ID that the SDK hands
 * back through its init callback.
 */
public class SolraRexImpl {

    private String accountId;

    /**
     * Posts an AgentDetails on the manager's event bus. A null engagement still posts one, with
     * none of its fields set, not even engagementKey.
     */
    private static void trackEngagement(String key, EngagementDetails engagement) {
        AgentDetails data = new AgentDetails();
        if (engagement != null) {
            data.campaignId = engagement.getCampaignId();
            data.engagementId = engagement.getEngagementId();
            data.contextId = engagement.getContextId();
            data.sessionId = engagement.getSessionId();
            data.visitorId = engagement.getVisitorId();
            data.engagementKey = key;
        }
        ConversationSdkManager.getInstance().getManager().eventBus.post(data);
    }

    /**
     * Creates a conversation fragment using the provided brand ID, conversation parameters,
     * and chat parameters.
     *
     * @param brandId        the brand ID of the conversation
     * @param conversationParams the conversation parameters
     * @param chatParams       the chatParams parameters
     * @return a conversation fragment
     */
    public Fragment createFragment(String brandId, ConversationParams conversationParams, ChatParams chatParams) {
        // Chat params are stored on the manager before the fragment is built, and are also passed
        // to it directly.
        ConversationSdkManager.getInstance().getManager().setChatParams(chatParams);
        return com.liveperson.infra.messaging_ui.fragment.a_2.g1(brandId, conversationParams, chatParams, false);
    }

    /**
     * Initializes the messaging UI with the provided context and SolraRexConfig.
     *
     * @param context        the context to use for initialization
     * @param solraRexConfig the messaging UI config to use for initialization
     */
    public void init(final Context context, final SolraRexConfig solraRexConfig) {
        Logger logger = Logger.INSTANCE;
        logger.log("SolraRex", "init: Infra module version = 5.20.2");
        logger.log("SolraRex", "init: UI module version = 5.20.2");
        logger.log("SolraRex", "init: Messaging module version = 5.20.2");
        logger.log("SolraRex", "init: SolraRex module version = 5.20.2");
        // accountId is set only inside onInitialize, so getBrandId returns null until the SDK
        // calls it, even after init returns.
        ConversationSdkManager.getInstance().initialize(context, solraRexConfig, new InitCallback() {
            @Override
            public void onInitialize() {
                Logger.INSTANCE.log("SolraRex", "Initializing...");
                accountId = solraRexConfig.getAccountId();
            }

            @Override
            public ChatInitCallback getSettings() {
                // Settings are read from the config whenever the SDK asks, not copied when init
                // runs.
                return solraRexConfig.getSettings();
            }
        });
    }

    /**
     * Loads an engagement with the provided engagement key.
     *
     * @param engagementKey the engagement key to load
     */
    public void loadEngagement(String engagementKey) {
        // Null or empty keys return early, so nothing is fetched or posted.
        if (TextUtils.isEmpty(engagementKey)) {
            return;
        }
        // The lambda captures engagementKey, so the posted details carry the key that was
        // requested.
        ConversationSdkManager.getInstance().getManager().engagements.fetchEngagement(engagementKey).then(engagement -> {
            trackEngagement(engagementKey, engagement);
        }).start();
    }

    /**
     * Returns the brand ID of the SolraRexImpl.
     *
     * @return the brand ID
     */
    public String getBrandId() {
        // Null until the SDK has called onInitialize.
        return accountId;
    }

    /**
     * Checks if the messaging UI is initialized.
     *
     * @return true if the messaging UI is initialized, false otherwise
     */
    public boolean isInitialized() {
        // Reports the SDK's enabled state, not whether init() was called on this object.
        return ConversationSdkManager.getInstance().isEnabled();
    }
}
