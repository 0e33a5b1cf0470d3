package app.task;

import java.util.List;

import core.BrandScopedTask;
import core.ConversationInfo;

import messaging.MessagingManager;

import logging.Logger;

/**
 * Requests a refresh for each of the brand's conversations that has not been refreshed yet. The
 * execute method runs the load inside a brand-scoped task and then signals completion. The load
 * hands its list to refreshConversations, which requests each refresh and updates pin info through
 * a new PinManager.
 */
public class RefreshConversationsTask extends ListenerTask {

    public RefreshConversationsTask(MessagingManager messagingManager) {
        this.messagingManager = messagingManager;
    }

    @Override
    public void execute() {
        new BrandScopedTask(messagingManager.brandSession, brandId, this::runRefresh).execute();
        // Completion is signalled once the scoped task's execute returns. This task never reports
        // a failure.
        listener.onComplete();
    }

    private void runRefresh() {
        Logger.instance.info("RefreshNotUpdatedConversationsTask", "run RefreshNotUpdatedConversationsTask");
        messagingManager.dialogsManager.loadConversations(brandId).withCallback(this::refreshConversations).execute();
        // The refresh is marked as started after the load has been launched.
        messagingManager.dialogsManager.markRefreshStarted(brandId);
    }

    private void refreshConversations(List conversations) {
        PinManager pinManager = new PinManager(messagingManager);
        // A null or empty list means no conversation needs a refresh, so nothing is requested.
        if (conversations == null || conversations.size() == 0) {
            Logger.instance.info("RefreshNotUpdatedConversationsTask", "All conversation are up to date.");
            return;
        }
        for (ConversationInfo conversationInfo : (List<ConversationInfo>) conversations) {
            // Already-refreshed conversations are skipped, so a repeated run does not request them
            // twice.
            if (messagingManager.dialogsManager.isConversationRefreshed(conversationInfo.getConversationId())) {
                Logger.instance.info("RefreshNotUpdatedConversationsTask", "Conversation is already been refreshed: " + conversationInfo.getConversationId());
                continue;
            }
            Logger.instance.info("RefreshNotUpdatedConversationsTask", "refreshing conversation : " + conversationInfo.getConversationId());
            String conversationId = conversationInfo.getConversationId();
            messagingManager.dialogsManager.requestConversationRefresh(conversationId, 0);
            pinManager.updateConversationInfo(conversationInfo);
        }
        Logger.instance.info("RefreshNotUpdatedConversationsTask", "finished refreshing " + conversations.size() + " conversations");
    }

    private final MessagingManager messagingManager;
}
