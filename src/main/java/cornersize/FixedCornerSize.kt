/*
 * Supplies a corner radius in pixels from a fixed dp size, whatever the shape's size is. Equality
 * and hashing depend only on that dp value.
 */
package cornersize

import units.DpValue
import units.ScreenDensity

/** A [CornerSize] that always is a fixed [size] in dp */
class FixedCornerSize(private val size: DpValue) : CornerSize {
    override fun toPx(
        shapeSize: Long,
        density: ScreenDensity
    ) = with(density) { size.toPixels() }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FixedCornerSize) return false

        if (size != other.size) return false

        return true
    }

    override fun hashCode(): Int {
        return size.hashCode()
    }

    override fun toString(): String {
        return "CornerSize(size = ${size.value}.dp)"
    }
}
