/*
 * Stand-in for the chat vendor SDK's HTTP error helpers (the SDK is served by no registry) that
 * app/http/errors/ResponseErrors.kt uses: a safe cast and a null-as-false read. The exception of an
 * HTTP answer outside 200..399 is app/http/errors/ResponseException.java.
 */
package app.http.errors

inline fun <reified T> Any?.asType(): T? = this as? T

fun Boolean?.orFalse(): Boolean = this ?: false
