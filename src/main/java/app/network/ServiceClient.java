/*
 * Contract for a client that turns one request into one response.
 */
package app.network;

import accounts.Request2;
import accounts.Response2;

@Deprecated
public interface ServiceClient {
    Response2 execute(Request2 request);
}
