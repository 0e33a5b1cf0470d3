/*
 * Maps a message type to a Response bound to the shared MessagingManager. A conversation change
 * notification gives a ConversationChangeResponse, and the MESSAGING_EVENT type gives that event's
 * response. Any other type is logged as an error and gives null.
 */
package messaging;

import handlers.Response;
import handlers.ResponseHandler;

import responses.ConversationChangeResponse;
import responses.MessagingEventResponses;

import errors.ErrorCode;

import logging.Logger;

public class GeneralMessagingResponseHandler extends ResponseHandler {

    private final MessagingManager conversationManager;

    GeneralMessagingResponseHandler(MessagingManager conversationManager) {
        this.conversationManager = conversationManager;
    }

    @Override
    protected Response getResponse(String messageType) {

        if ("cqm.ExConversationChangeNotification".equals(messageType)) {
            Logger.instance.info("FLOW_RESPONSES_GeneralMessagingResponseHandler",
                    "Creating general response - ExConversationChangeNotification - for message type :" + messageType);
            return ConversationChangeResponse.create(conversationManager);
        } else if (messageType.equals(MessagingEventResponses.MESSAGING_EVENT.getMessageType())) {
            Logger.instance.info("FLOW_RESPONSES_GeneralMessagingResponseHandler",
                    "Creating general response - MessagingEventNotification - for message type :" + messageType);
            return MessagingEventResponses.MESSAGING_EVENT.create(conversationManager);
        } else {
            Logger.instance.error("FLOW_RESPONSES_GeneralMessagingResponseHandler", ErrorCode.ERR_000000BC,
                    "Couldn't find general response for message type :" + messageType);
            // Null tells the caller that no response fits this type; the error log above holds the
            // type that was not matched.
            return null;
        }
    }
}
