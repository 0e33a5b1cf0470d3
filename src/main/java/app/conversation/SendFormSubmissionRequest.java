/*
 * Submits a secure form as a message event. It keeps its own content, event type and content type
 * fields and its own buildBody. The parent's content and setters such as setContentType therefore
 * do not change what is sent, and delivery status info is always sent as null.
 */
package app.conversation;

import app.content.FormContent;
import app.content.MessageContent;
import app.message.MessageType;
import app.update.PublishEventPayload;

import messaging.MessagingManager;

public class SendFormSubmissionRequest extends SendMessageRequest {
    protected MessageContent content2;
    private PublishEventPayload.EventType eventType2 = PublishEventPayload.EventType.ContentEvent;
    private MessageType contentType2 = MessageType.forms_secure_submission;
    private final String conversationId;
    private String formId;
    private String formData;
    private String userName;
    private String userEmail;

    public SendFormSubmissionRequest(MessagingManager context, String eventId, String localId, String brandId, String displayName, String emailAddress, String formId, String formData) {
        super(context, eventId, localId, brandId, displayName, emailAddress);
        this.userName = displayName;
        this.userEmail = emailAddress;
        // The event id is also used as the conversation id in the payload.
        this.conversationId = eventId;
        this.formId = formId;
        this.formData = formData;
        content2 = new FormContent(formId, formData);
    }

    @Override
    protected String buildBody() {
        return new PublishEventPayload(userName, userEmail, content2, eventType2, contentType2, conversationId, null).build(getRequestId());
    }

    @Override
    protected String getRequestName() {
        return "SendFormSubmissionMessageRequest";
    }

    @Override
    public void setContent(String newId) {
        content2 = new FormContent(formId, formData);
    }
}
