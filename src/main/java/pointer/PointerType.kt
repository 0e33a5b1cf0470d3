/*
 * Wraps an Int so pointer kinds stay distinct types; only touch and keyboard are named.
 */
package pointer

/**
 * Represents the type of pointer.
 *
 */
@JvmInline
value class PointerType private constructor(private val value: Int) {
    companion object {
        val keyboard = PointerType(2)
        val touch = PointerType(1)
    }

    /**
     * Values other than the two named instances print as "Error".
     */
    override fun toString() = when (this) {
        touch -> "Touch"
        keyboard -> "Keyboard"
        else -> "Error"
    }
}
