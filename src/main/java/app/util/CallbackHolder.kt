/*
 * Holds a no-argument callback, open so subclasses can override it.
 */
package app.util

open class CallbackHolder(open val callback: () -> Unit)
