package app.base;

import payments.ApiResponse;

/**
 * A payload acquired via a ByteArrayRequest and filled from the raw bytes of the reply.
 */
public interface BinaryPayload extends Payload {
	void parseBytes(byte[] bytes, ApiResponse result);
}
