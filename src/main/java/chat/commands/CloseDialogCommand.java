/*
 * Closes the active dialog by dispatching a close request, but only when an active dialog exists
 * and its id matches the requested one, ignoring case; in both failing cases it only logs an
 * error. A result listener can be set before or after execute: if set before, it is handed to the
 * request when the request is built; if set after, it is forwarded to the request already built.
 */
package chat.commands;

import app.conversation.CloseDialogRequest;

import core.Callback2;
import core.Command;

import diagnostics.ErrorCode;

import logging.Logger;

import server.RequestDispatcher;

import storage.Dialog;
import storage.DialogRepository;

public class CloseDialogCommand implements Command {
    private Callback2<Integer, Exception> resultListener;
    private final DialogRepository dialogRepo;
    private String conversationId;
    private String dialogId;

    public CloseDialogCommand(DialogRepository dialogRepo, String dialogId, String conversationId) {
        this.dialogRepo = dialogRepo;
        this.conversationId = conversationId;
        this.dialogId = dialogId;
    }

    /**
     * Null until execute passes both checks, which is how setResultListener knows whether there is
     * a request to forward to.
     */
    private CloseDialogRequest closeCommand;

    public void setResultListener(Callback2<Integer, Exception> resultListener) {
        this.resultListener = resultListener;
        if (closeCommand != null) {
            closeCommand.setResultListener(resultListener);
        }
    }

    @Override
    public void execute() {

        Dialog dialog = dialogRepo.getActiveDialog();
        if (dialog == null) {
            Logger.INSTANCE.error("CloseDialogCommand", ErrorCode.ERR_000000E4,"No open dialog found. Aborting resolve conversation command.");
        }
        else {
            String currentDialogId = dialog.getDialogId();
            if (!currentDialogId.equalsIgnoreCase(dialogId)) {
                Logger.INSTANCE.error("CloseDialogCommand", ErrorCode.ERR_000000E3,"The dialog with this ID (" + dialogId + ") is not an active dialog");
            }
            else {
                // The reason text is fixed, and the dialog's own conversation id is sent alongside
                // the constructor's conversation id.
                closeCommand = new CloseDialogRequest(conversationId, currentDialogId, dialog.getConversationId(), "Closed by Consumer");
                closeCommand.setResultListener(resultListener);
                RequestDispatcher.getInstance().send(closeCommand);
            }
        }
    }
}
