/*
 * Publishes one message event, plain text by default, and follows up on the server's answer. The
 * body combines the visitor name and email, the content, the event and content types, the event id
 * and optional delivery status info. On a publish response the returned sequence is stored for the
 * conversation and the message, the notification keyed by the request id is cancelled, and the
 * local message is marked delivered. On a lost socket the send is retried through the task runner.
 */
package app.conversation;

import app.content.MessageContent;
import app.content.TextContent;
import app.logging.Logger;
import app.message.DeliveryStatusUpdateInfo;
import app.message.MessageType;
import app.network.ResponseHandler;
import app.sync.ChatUtils;
import app.task.TaskRunner;
import app.update.PublishEventPayload;
import app.update.UpdateRequest;

import messaging.MessagingManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageRequest extends UpdateRequest<PublishEventPayload.PublishEventResponse, SendMessageRequest> {
    private MessagingManager context;
    /**
     * Local id of the message, used only to mark it delivered once the server confirms.
     */
    private final String localId;
    /**
     * Null until setContent or a subclass sets it; it goes into the body as it is.
     */
    protected MessageContent content;
    private String visitorName;
    private String visitorEmail;
    private PublishEventPayload.EventType eventType = PublishEventPayload.EventType.ContentEvent;
    private MessageType contentType = MessageType.text_plain;
    /**
     * Optional, and passed into the payload even when null.
     */
    private DeliveryStatusUpdateInfo deliveryStatusInfo = null;
    private final String eventId;

    public SendMessageRequest(MessagingManager context, String eventId, String localId, String accountId, String displayName, String emailAddress) {
        super(context.accountRegistry.getAccount(accountId));
        this.context = context;
        visitorName = displayName;
        visitorEmail = emailAddress;
        this.localId = localId;
        this.eventId = eventId;
    }

    public void setDeliveryStatusInfo(DeliveryStatusUpdateInfo updateInfo) {
        // Logs the metadata, or "null" when no info is given, before storing it. A null argument
        // clears any earlier info.
        Logger.instance.debug("SendMessageRequest", "setInfo: Adding DeliveryStatusUpdateInfo with metadata: " + (updateInfo == null ? "null" : Logger.instance.describe(updateInfo.getMetadata())));
        deliveryStatusInfo = updateInfo;
    }

    @Override
    protected String buildBody() {
        return new PublishEventPayload(visitorName, visitorEmail, content, eventType, contentType, eventId, deliveryStatusInfo).build(getRequestId());
    }

    @Override
    protected String getRequestName() {
        return "SendMessageRequest";
    }

    @Override
    protected ResponseHandler<PublishEventPayload.PublishEventResponse, SendMessageRequest> createHandler() {
        return new ResponseHandler<PublishEventPayload.PublishEventResponse, SendMessageRequest>() {
            @Override
            public String getType() {
                return "ms.PublishEventResponse";
            }

            @Override
            protected PublishEventPayload.PublishEventResponse parse(JSONObject json) throws JSONException {
                return new PublishEventPayload.PublishEventResponse(json);
            }

            @Override
            protected boolean handle(PublishEventPayload.PublishEventResponse data) {
                // The server's sequence is written under the event id to both the conversation
                // manager and the message store.
                int sequence = data.getData().sequence;
                Logger.instance.info("SendMessageRequest", "Got send message response eventId = " + eventId + ", with sequence = " + sequence);
                context.conversationManager.setEventSequence(eventId, sequence);
                context.messagesManager.updateMessageSequence(eventId, sequence);
                // Notifications are keyed by the request id narrowed to int.
                context.conversationManager.notifications.cancel((int) getRequestId());
                ChatUtils.markDelivered(context, localId);
                return true;
            }

            @Override
            protected void onConnectionLost() {
                super.onConnectionLost();
                Logger.instance.info("SendMessageRequest", getRequestId() + ": Request lost (socket closed) for send message request.");
                // The retry is posted to the task runner instead of running inline, and the
                // notification is cancelled right after posting.
                TaskRunner.post(() -> retryMessage());
                context.conversationManager.notifications.cancel((int) getRequestId());
            }

            private void retryMessage() {
                // Resends by event id through the message sender, using the context's account id.
                context.getMessageSender().sendMessage(context.accountId(), getEventId());
            }
        };
    }

    public String getEventId() {
        return eventId;
    }

    /**
     * Returns this so calls can chain, as the visitor setters below do.
     */
    public SendMessageRequest setContentType(MessageType contentType) {
        this.contentType = contentType;
        return this;
    }

    public SendMessageRequest setVisitorEmail(String email) {
        visitorEmail = email;
        return this;
    }

    public SendMessageRequest setVisitorName(String name) {
        visitorName = name;
        return this;
    }

    /**
     * Replaces any earlier content with a TextContent built from the argument.
     */
    public void setContent(String newId) {
        content = new TextContent(newId);
    }
}
