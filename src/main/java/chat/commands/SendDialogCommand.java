/*
 * Sends a dialog request for the active dialog, only when one exists and is OPEN; otherwise it
 * does nothing.
 */
package chat.commands;

import app.conversation.SendDialogRequest;

import core.Command;

import listeners.ResultListener;

import model.DialogState;

import server.RequestDispatcher;

import storage.Dialog;
import storage.DialogRepository;

public class SendDialogCommand implements Command {

    private final DialogRepository dialogRepo;
    private String conversationId;
    private ResultListener callback;

    public SendDialogCommand(DialogRepository dialogRepo, String conversationId, ResultListener brandId) {
        this.dialogRepo = dialogRepo;
        this.conversationId = conversationId;
        this.callback = brandId;
    }

    @Override
    public void execute() {
        Dialog dialog = dialogRepo.getActiveDialog();
        if (dialog != null && dialog.getState() == DialogState.OPEN) {
            // Passes the constructor's conversation id with the dialog's own id and conversation
            // id.
            RequestDispatcher.getInstance().send(new SendDialogRequest(conversationId, dialog.getDialogId(), dialog.getConversationId(), callback));
        }
    }
}
