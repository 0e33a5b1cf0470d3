/*
 * Sends a hosted file as a message through the regular send path, with the content type set to
 * hosted_file and the content replaced by file details.
 */
package app.conversation;

import app.content.FileContent;
import app.message.MessageType;

import messaging.MessagingManager;

public class SendFileRequest extends SendMessageRequest {

    public SendFileRequest(MessagingManager context, String eventId, String localId, String brandId, String displayName, String emailAddress) {
        super(context, eventId, localId, brandId, displayName, emailAddress);
        setContentType(MessageType.hosted_file);
    }

    @Override
    protected String getRequestName() {
        return "SendFileRequest";
    }

    public void setFileContent(String id, String fileName, String mimeType, String url) {
        // Overwrites any content set earlier, such as through setContent, and the inherited
        // buildBody then sends it.
        content = new FileContent(id, fileName, mimeType, url);
    }
}
