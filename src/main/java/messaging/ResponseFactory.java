/*
 * Lets callers check a message type, then build a SurveyUnavailableReason result for it.
 */
package messaging;

import protocol.Message;

public interface ResponseFactory {

    boolean supportsMessageType(String type);

    SurveyUnavailableReason createResponse(String requestId, String type, Message msg);

}
