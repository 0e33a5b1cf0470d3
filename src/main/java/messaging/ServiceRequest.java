/*
 * Names the kinds of service request, such as subscribing or querying messages.
 */
package messaging;

public enum ServiceRequest {
	GET_CLOCK,
	QUERY_MESSAGES,
	SUBSCRIBE,
	UN_SUBSCRIBE,
	GET_USER,
	UPDATE_CONVERSATION_FIELD
}
