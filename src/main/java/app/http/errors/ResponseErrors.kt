/*
 * Turns a missing or non-2xx/3xx OkHttp response into an exception, and recognizes a
 * session-expired 401 ResponseException by a specific code in its JSON body.
 */
package app.http.errors

import okhttp3.Response
import org.json.JSONObject

fun Response?.responseToException(): Exception? {
    return when {
        this == null -> Exception("On Response Error : no Response")
        // OkHttp's body string can be read only once, so the body is consumed here.
        this.code !in 200..399 -> ResponseException(this.code, this.body?.string())
        else -> null
    }
}

fun Throwable.isSessionExpired(): Boolean {
    return this.asType<ResponseException>()?.let {
        it.code == 401 && it.body?.runCatching { JSONObject(this).optString("code") == "0005" }
            ?.getOrDefault(false).orFalse()
    }.orFalse()
}
