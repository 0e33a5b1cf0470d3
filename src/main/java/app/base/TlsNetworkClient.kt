/*
 * Supplies the HTTP stack used by the shared network client. Each connection Volley creates gets a
 * socket factory from a TLS context whose single trust manager is an SslTrustManager, built per
 * request from the app context, the configured public key, the user agent and the request path.
 * getOrCreate builds one instance and hands it to BaseNetworkClient.configure, which creates the
 * request queue from this stack. Requests on that queue therefore open their connections through
 * createConnection.
 */
package app.base

import accounts.UserContext
import android.content.Context
import app.config.EnvironmentConfig
import app.exception.SslWhitelistException
import app.security.SslTrustManager
import app.util.AppLogger
import au.com.brirenix.mobile.domain.BrirenixApplication
import com.android.volley.toolbox.BaseHttpStack
import com.android.volley.toolbox.HurlStack
import java.io.IOException
import java.net.URL
import java.security.NoSuchAlgorithmException
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager

/**
 * Manages the network client for sending data to and receiving data back from the internet
 * services.
 *
 * Each connection is secured with a custom trust manager and a TLS 1.3 context,
 * falling back to TLS 1.2.
 *
 * @see BaseNetworkClient
 */
open class TlsNetworkClient : BaseNetworkClient() {

    override fun createCustomHttpStack(): BaseHttpStack {
        return object : HurlStack() {

            /**
             * Setup failures reach Volley only as IOException. An IOException is logged and
             * rethrown unchanged, while a missing algorithm or a whitelist failure is logged and
             * wrapped.
             */
            override fun createConnection(url: URL): HttpsURLConnection? {
                var connection: HttpsURLConnection? = null
                try {
                    connection = this@TlsNetworkClient.openConnection(url)
                    val trustManagers = arrayOf<TrustManager>(SslTrustManager(
                            BrirenixApplication.getAppContext(),
                            EnvironmentConfig.getInstance().getPublicKey(),
                            60000,
                            UserContext.getInstance().buildUserAgent(),
                            url.path
                            ))
                    val tlsContext = createTlsContext()
                    // Null key managers and a null random source let the platform supply its
                    // defaults. Init must run before socketFactory is read.
                    tlsContext.init(null, trustManagers, null)
                    // If openConnection returned null, no factory is set and null is returned.
                    connection?.sslSocketFactory = tlsContext.socketFactory
                } catch (e: IOException) {
                    AppLogger.logErrorWithThrowable(javaClass.simpleName, "Failed to create connection.", e)
                    throw e
                } catch (e: NoSuchAlgorithmException) {
                    AppLogger.logErrorWithThrowable(javaClass.simpleName, "Failed to create connection.", e)
                    throw IOException("Failed to create connection.", e)
                } catch (e: SslWhitelistException) {
                    AppLogger.logErrorWithThrowable(javaClass.simpleName, "Failed to create connection.", e)
                    throw IOException("Failed to create connection.", e)
                }

                url.openConnection()
                return connection
            }

        }
    }

    /**
     * TLSv1.3 is tried first, and TLSv1.2 is used if it is unavailable. If TLSv1.2 is also
     * missing, its NoSuchAlgorithmException reaches the catch in createConnection.
     */
    private fun createTlsContext() : SSLContext {
        return try {
            // Apply TLS 1.3
            SSLContext.getInstance("TLSv1.3")
        } catch (e: NoSuchAlgorithmException) {
            // If TLS 1.3 failed apply TLS 1.2
            SSLContext.getInstance("TLSv1.2")
        }
    }

    // Make this a single instance to reuse the queue
    companion object {
        var instance: TlsNetworkClient? = null

        @JvmStatic
        @Synchronized
        fun getOrCreate(context: Context): TlsNetworkClient? {
            // The method is synchronized, so concurrent first calls create and configure only one
            // instance.
            if (instance == null) {
                instance = TlsNetworkClient()
                instance?.let { BaseNetworkClient.configure(context, it) }
            }
            return instance
        }

    }
}
