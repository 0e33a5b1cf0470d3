package app.base;

import payments.ApiResponse;

/**
 * A payload acquired via a Volley string request and filled from the XML text of the reply.
 */
public interface XmlResponse extends Payload {
	void parseXml(String xml, ApiResponse result);
}
