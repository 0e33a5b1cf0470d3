/*
 * Sends a consumer form submission as a chat message, with the invitation's target id used for
 * both target and brand. Stored messages get the CONSUMER_FORM type and the consumer id held by
 * the base. The outgoing request is a form submission that carries the form name and id taken from
 * the invitation.
 */
package chat.commands;

import app.conversation.SendFormSubmissionRequest;
import app.conversation.SendMessageRequest;
import app.preview.PayAnyoneDetails;
import app.preview.Version;

import messaging.MessagingManager;

import storage.InvitationState;
import storage.MessagingChatMessage;

public class ConsumerFormSendFileCommand extends PaymentRequest {

    private String formId;
    private String formName;

    public ConsumerFormSendFileCommand(InvitationState invitation, PayAnyoneDetails payAnyone, MessagingManager messagingManager) {
        super(messagingManager, invitation.getTargetId(), invitation.getTargetId(), payAnyone);

        this.targetId = invitation.getTargetId();
        this.brandId = invitation.getTargetId();
        this.details = payAnyone;
        this.formId = invitation.getFormId();
        this.formName = invitation.getFormName();
    }


    @Override
    protected MessagingChatMessage createNewChatMessage(String messageId, PayAnyoneDetails payAnyoneDetails, MessagingChatMessage.MessageState status) {
        return new MessagingChatMessage(
                this.consumerId,
                payAnyoneDetails.getDisplayText(),
                System.currentTimeMillis(),
                messageId,
                eventId,
                MessagingChatMessage.ChatMessageType.CONSUMER_FORM,
                status,
                Version.NONE);
    }

    @Override
    protected SendMessageRequest createRequest(MessagingManager messagingManager, String conversationId, String msgId, String dialogId, String content, String payAnyone) {
        return new SendFormSubmissionRequest(messagingManager, conversationId, msgId, dialogId, content, payAnyone, formName, formId);
    }

}
