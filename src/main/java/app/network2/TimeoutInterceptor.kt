package app.network2

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Reads a timeout (in milliseconds) from the request's "LP-timeout" header and applies it as the
 * connect, read and write timeout of the chain. The header is removed before the request proceeds.
 * Without the header the client's own timeouts are used.
 */
class TimeoutInterceptor : Interceptor
{
    private fun withTimeout(chain: Interceptor.Chain, millis: Int): Interceptor.Chain
    {
        return chain.withConnectTimeout(millis, TimeUnit.MILLISECONDS)
            .withReadTimeout(millis, TimeUnit.MILLISECONDS)
            .withWriteTimeout(millis, TimeUnit.MILLISECONDS)
    }

    override fun intercept(chain: Interceptor.Chain): Response
    {
        val request = chain.request()
        // A missing or non-integer header gives null, and the client's one-minute timeouts stay.
        // For example, "5000" sets 5 seconds for each of connect, read and write.
        val timeout = request.header(LP_TIMEOUT)?.toIntOrNull()
        // The header is stripped on both branches, so it is never sent to the server.
        return (if (timeout != null) withTimeout(chain, timeout) else chain).proceed(stripHeader(request, LP_TIMEOUT))
    }

    private fun stripHeader(request: Request, name: String): Request
    {
        return request.newBuilder()
            .removeHeader(name)
            .build()
    }

    companion object
    {
        private const val LP_TIMEOUT = "LP-timeout"
    }
}
