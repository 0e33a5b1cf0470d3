/*
 * Marks all of a brand's pending messages as failed inside a brand-scoped task. It then clears the
 * brand's dialogs, saves messages, signals completion and saves dialogs. The constructor copies
 * the conversation, message and dialog stores and the brand session out of the messaging manager.
 */
package app.task;

import core.BrandScopedTask;
import core.ConversationStore;
import core.DialogStore;
import core.MessageStore;

import messaging.MessagingManager;

import logging.Logger;

import config.BrandSession;

public class MarkPendingFailedTask extends ListenerTask {

    public MarkPendingFailedTask(MessagingManager messagingManager) {
        this.conversationManager = messagingManager.conversationManager;
        this.messagesManager = messagingManager.messagesManager;
        this.dialogsManager = messagingManager.dialogsManager;
        this.brandSession = messagingManager.brandSession;
    }

    @Override
    public void execute() {
        Logger.instance.info("HandlePendingMessagesTask", "Running mark all pending messages as failed task...");
        new BrandScopedTask(brandSession, brandId, this::markAllFailed).execute();
        dialogsManager.clearDialogs(brandId);
        messagesManager.saveMessages(brandId);
        // Completion is signalled before the dialogs are saved.
        listener.onComplete();
        dialogsManager.saveDialogs(brandId);
    }

    private void markAllFailed() {
        conversationManager.markMessagesFailed(brandId);
    }

    private ConversationStore conversationManager;
    private MessageStore messagesManager;
    private DialogStore dialogsManager;
    private BrandSession brandSession;
}
