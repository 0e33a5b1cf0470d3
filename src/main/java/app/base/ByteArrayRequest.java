/*
 * Volley request that hands the reply body to its listener as raw bytes, undecoded, with caching
 * driven by the reply's HTTP headers.
 */
package app.base;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * A Volley request whose reply body is delivered as it came, as a byte[].
 */
public class ByteArrayRequest extends Request<byte[]> {

	private final Response.Listener<byte[]> listener;

	public ByteArrayRequest(int method, String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
	}

	@Override
	protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
		// The body array goes through unchanged, so an empty reply yields an empty array.
		return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(byte[] response) {
		listener.onResponse(response);
	}
}
