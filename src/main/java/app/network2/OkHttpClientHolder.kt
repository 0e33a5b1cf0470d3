package app.network2

import java.util.concurrent.TimeUnit
import okhttp3.Callback
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import logging.Logger

/**
 * Holds the shared [OkHttpClient] used for HTTP calls and WebSocket connections.
 */
object OkHttpClientHolder
{
    // Replaced whenever the pins change. Every read and replacement happens inside a @Synchronized
    // method of this object, so a call never sees a half-swapped client.
    private var client = buildClient()

    /**
     * Builds an [OkHttpClient] with one-minute timeouts and the [TimeoutInterceptor].
     * @return an [OkHttpClient] that can be used to make HTTP requests.
     */
    private fun buildClient(): OkHttpClient
    {
        val builder = OkHttpClient.Builder()
            .addInterceptor(TimeoutInterceptor())
            .pingInterval(20000, TimeUnit.MILLISECONDS) // Send a WebSocket ping frame every 20 seconds

        return builder
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .followRedirects(true)
            .build()
    }

    /**
     * Cancels all running calls.
     */
    @JvmStatic
    @Synchronized
    fun cancelAll()
    {
        client.dispatcher.cancelAll()
    }

    /**
     * Enqueues an HTTP call, rebuilding the client first if the pinning keys have changed.
     * @param request The [Request] to enqueue.
     * @param keys The certificate pins to apply to the request's host.
     * @param callback The [Callback] to use to handle the response (just pass through to [OkHttpClient]).
     */
    @JvmStatic
    @Synchronized
    fun enqueueWithPinning(request: Request, keys: List<String>, callback: Callback)
    {
        // Add all the keys to the CertificatePinner
        val pinnerBuilder = CertificatePinner.Builder()
        for (key in keys) {
            // Every key is registered under the request's host. An empty list builds a pinner
            // with no pins.
            pinnerBuilder.add(request.url.host, key)
        }

        val newCertificatePinner = pinnerBuilder.build()

        // Check if the keys are the same
        val currentPins = client.certificatePinner.pins
        val newPins = newCertificatePinner.pins

        // The pin sets are compared by value, so repeating the same keys reuses the current client
        // instead of building a new one for every request.
        if (currentPins == newPins)
        {
            // Skip building a new client since the keys are the same.
            Logger.debug("OkHttpClientHolder", "Pinning keys are the same. Skipping building new client.")
        }
        else
        {
            // newBuilder keeps the dispatcher and connection pool, so cancelAll still reaches
            // calls enqueued before the rebuild.
            client = client.newBuilder()
                .certificatePinner(newCertificatePinner)
                .build()
        }

        client.newCall(request).enqueue(callback)
    }

    @JvmStatic
    @Synchronized
    fun openWebSocket(request: Request, listener: WebSocketListener): WebSocket
    {
        // The socket uses whatever pins the last enqueueWithPinning set. Before any such call, the
        // client has no pins.
        return client.newWebSocket(request, listener)
    }
}
