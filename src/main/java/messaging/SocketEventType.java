/*
 * Socket event kinds; VERSION and INVALID_CERTIFICATE are marked deprecated.
 */
package messaging;

public enum SocketEventType {
	CSDS,
	IDP,
	ACCDN_CONNECTORS,
	@Deprecated
	VERSION,
	OPEN_SOCKET,
	@Deprecated
	INVALID_CERTIFICATE,
	CLOSING_SOCKET
}
