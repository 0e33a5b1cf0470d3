/*
 * Sends the delivery status of one message, as one or more sequence numbers, to the server through
 * the request dispatcher. Nothing is sent while the connection is closed. Callers either give a
 * status and an optional callback through the longer constructors, or let execute choose the
 * status from the read tracker; the chosen status is then kept on the command.
 */
package chat.commands;

import app.conversation.DeliveryStatusRequest;

import content.ActionHandler;

import core.Command;
import core.ConnectionState;
import core.MessageReadTracker;

import model.ConversationEvent;

import messaging.ConversationSdkManager;

import java.util.Arrays;
import java.util.List;

import logging.Logger;

import server.RequestDispatcher;

public class DeliveryStatusUpdateCommand implements Command {

    private String conversationId;
    private String dialogId;
    private String brandId;
    private String messageId;
    /**
     * A one-element list when the command is built from a single sequence number.
     */
    private List<Integer> sequenceNumbers;
    private ConversationEvent status;
    private ActionHandler callback;


    public DeliveryStatusUpdateCommand(String conversationId,
                                       String dialogId,
                                       String brandId,
                                       String messageId,
                                       List<Integer> sequenceNumbers) {
        this.conversationId = conversationId;
        this.dialogId = dialogId;
        this.brandId = brandId;
        this.messageId = messageId;
        this.sequenceNumbers = sequenceNumbers;
    }

    @Override
    public void execute() {
        // A CLOSE connection state returns early, so no status is chosen and nothing is sent.
        if(ConversationSdkManager.getInstance().getManager().getConnection().getState() == ConnectionState.CLOSE)
            return;
        // Without a given status: READ if the dialog is marked read, otherwise ACCEPT, and that
        // status is sent by this call.
        if (this.status == null) {
            // A null dialog id never counts as read, so that case falls through to ACCEPT.
            if(this.dialogId != null && MessageReadTracker.getInstance().isRead(this.dialogId))
                this.status = ConversationEvent.READ;
            else {
                this.status = ConversationEvent.ACCEPT;
            }
        }
        // The dialog id only feeds the status choice; the request itself takes the conversation
        // and brand ids.
        DeliveryStatusRequest deliveryRequest = new DeliveryStatusRequest(conversationId, brandId,
                messageId, status, sequenceNumbers);
        // The callback stays null unless the longest constructor supplied one.
        deliveryRequest.setCallback(callback);
        Logger.INSTANCE.debug("DeliveryStatusUpdateCommand", String.format("Sending status update request to the agent. Sequence: %s, Status: %s", sequenceNumbers, this.status));

        RequestDispatcher.getInstance().send(deliveryRequest);
    }


    /**
     * Example: sequence number 7 becomes the list [7]. Passing a null status here leaves the
     * choice to execute.
     */
    public DeliveryStatusUpdateCommand(String conversationId,
                                       String dialogId,
                                       String brandId,
                                       String messageId,
                                       int sequenceNumber,
                                       ConversationEvent status) {
        this(conversationId, dialogId, brandId, messageId, Arrays.asList(sequenceNumber));
        this.status = status;
    }

    public DeliveryStatusUpdateCommand(String conversationId,
                                       String dialogId,
                                       String brandId,
                                       String messageId,
                                       int sequenceNumber,
                                       ConversationEvent status,
                                       ActionHandler callback) {
        this(conversationId, dialogId, brandId, messageId, sequenceNumber, status);
        this.callback = callback;
    }
}
