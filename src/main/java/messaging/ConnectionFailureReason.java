/*
 * Values that say where or why a connection attempt failed.
 */
package messaging;

public enum ConnectionFailureReason {

	IDP,
	CSDS,
	INVALID_CERTIFICATE,
	SOCKET,
	TIMEOUT,
	INVALID_SDK_VERSION,
	UNKNOWN,
	STEP_UP_FAILURE
}
