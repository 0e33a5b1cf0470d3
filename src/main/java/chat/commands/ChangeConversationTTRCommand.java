/*
 * Sends a request to change the ttr type of a conversation, only when the repository reports an
 * open conversation for the given id; otherwise it logs a warning and sends nothing.
 */
package chat.commands;

import app.conversation.ChangeTtrRequest;

import core.Command;

import logging.Logger;

import model.TtrCallback;

import server.RequestDispatcher;

import storage.ConversationRepository;

public class ChangeConversationTTRCommand implements Command {

    private final ConversationRepository dialogRepo;
    private String conversationId;
    private String ttrType;
    private TtrCallback callback;

    public ChangeConversationTTRCommand(ConversationRepository dialogRepo, String conversationId, String ttrType, TtrCallback brandId) {
        this.dialogRepo = dialogRepo;
        this.conversationId = conversationId;
        this.ttrType = ttrType;
        this.callback = brandId;
    }

    @Override
    public void execute() {
        if (!dialogRepo.hasOpenConversation(conversationId)) {
            Logger.INSTANCE.warn("ChangeConversationTTRCommand", "No open conversation found. aborting changing ttr type command");
        }
        else {
            // The request carries the conversation id read back from the stored record, along with
            // the ttr type and the callback given to the constructor.
            String token = dialogRepo.getConversation(conversationId).getConversationId();
            ChangeTtrRequest changeTtrRequest = new ChangeTtrRequest(ttrType, token, callback, 0);
            RequestDispatcher.getInstance().send(changeTtrRequest);
        }
    }
}
