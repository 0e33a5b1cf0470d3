/*
 * Lifecycle states of an operation, each paired with a fixed integer code.
 */
package messaging;

public enum OperationStatus {
	CREATED(0), STARTED(1), SUCCESS(2), FAILURE(3);

	private final int code;

	OperationStatus(int code) {
		this.code = code;
	}
}
