/*
 * Stand-in for the chat vendor SDK's HTTP error helpers (the SDK is served by no registry) that
 * app/http/errors/ResponseErrors.kt uses: the exception of an HTTP answer outside 200..399, with
 * its status and body, a safe cast and a null-as-false read.
 */
package app.http.errors

class ResponseException(val code: Int, val body: String?) : Exception("HTTP $code: $body")

inline fun <reified T> Any?.asType(): T? = this as? T

fun Boolean?.orFalse(): Boolean = this ?: false
