/*
 * Image variant of the file send command: it keeps all base behaviour and only picks the stored
 * message type, CONSUMER_IMAGE_MASKED for masked details and CONSUMER_IMAGE otherwise.
 */
package chat.commands;

import app.preview.PayAnyoneDetails;

import messaging.MessagingManager;

import storage.MessagingChatMessage;

public class SendImageFileCommand extends BaseSendFileCommand {
    /**
     * Passes every argument straight to the base constructor.
     */
    public SendImageFileCommand(MessagingManager messagingManager, String targetId, String brandId, String nofeContentType, String thumbnailPath, String localFilePath, String fileName, PayAnyoneDetails payAnyone) {
        super(messagingManager, targetId, brandId, nofeContentType, thumbnailPath, localFilePath, fileName, payAnyone);
    }

    @Override
    protected MessagingChatMessage.ChatMessageType getMessageType(PayAnyoneDetails payAnyone) {
        return payAnyone.isMasked() ? MessagingChatMessage.ChatMessageType.CONSUMER_IMAGE_MASKED : MessagingChatMessage.ChatMessageType.CONSUMER_IMAGE;
    }
}
