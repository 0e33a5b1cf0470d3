/*
 * Both helpers always throw ThrowHelperException, so their Nothing return ends any calling
 * expression.
 */
package app.errors

fun fail(message: String): Nothing {
    throw ThrowHelperException(message)
}

fun unsupportedType(value: Any?): Nothing {
    throw ThrowHelperException("Type of ${value?.javaClass} is not supported")
}
