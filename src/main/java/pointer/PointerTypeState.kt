/*
 * Holds the current pointer type in an observable mutable value and exposes it as a
 * PointerTypeProvider.
 */
package pointer

import runtime.mutableValueOf

class PointerTypeState internal constructor(
    initialType: PointerType,
    private val filter: (PointerType) -> Boolean
) : PointerTypeProvider {

    private val state = mutableValueOf(initialType)

    override val type: PointerType get() = state.value

    fun setType(type: PointerType) {
        state.value = type
    }
}
