/*
 * Wraps one image as a Painter that draws a source region of it, stretched to the drawing scope's
 * size, and keeps alpha and color filter itself so the base Painter never needs an extra layer.
 * The constructor arguments are checked while the size field is set up. Each onDraw passes the
 * stored region, alpha, filter and filterQuality to a single scope.drawImage call. Equality and
 * hashing cover the image, source region and filterQuality, but not alpha or color filter.
 */
package app.factory

import drawing.DrawingScope
import geometry.FloatSize
import graphics.ColorFilterHolder
import graphics.Dimensions
import graphics.Mode
import math.Rounding
import unit.Duration
import unit.PixelSize
import unit.Range

/**
 * A [Painter] that draws a [Dimensions] into the provided [DrawingScope]
 */
internal class BitmapPainter private constructor (
    private val image: Dimensions,
    private val srcOffset: Long,
    private val srcSize: Long,
) : Painter() {
    /**
     * Runs during construction. It can call validateSize here because image is a constructor
     * property and is already assigned before this initializer runs.
     */
    private val size: Long = validateSize(
        offset = srcOffset,
        size = srcSize
    )

    /**
     * Set only through applyAlpha and read by onDraw. It starts at 1.0f, matching the base
     * Painter's starting alpha.
     */
    private var alpha: Float = 1.0f
    private var colorFilter: ColorFilterHolder? = null
    /**
     * Public and mutable, and part of equals and hashCode, so changing it changes how this painter
     * compares and hashes.
     */
    var filterQuality: Int = Mode.defaultMode

    /**
     * Fails with IllegalArgumentException from require when either offset coordinate is negative,
     * or when the size is negative or wider or taller than the image. It only checks the size on
     * its own against the image, not offset plus size. If the check passes, the size is returned
     * unchanged.
     */
    private fun validateSize(offset: Long, size: Long): Long {
        require(
            Duration.x(offset) >= 0 && Duration.y(offset) >= 0 && PixelSize.width(size) >= 0 && PixelSize.height(size) >= 0 &&
                    PixelSize.width(size) <= image.width && PixelSize.height(size) <= image.height
        )
        return size
    }

    /**
     * The validated source size converted through Range.toFloatSize. The destination size used in
     * onDraw does not affect it.
     */
    override val intrinsicSize: Long
        get() = Range.toFloatSize(size)

    /**
     * Returning true tells Painter.updateAlpha that alpha is handled here, so the base class
     * leaves its layer paint and useLayer untouched.
     */
    override fun applyAlpha(alpha: Float): Boolean {
        this.alpha = alpha
        return true
    }

    /**
     * Returning true keeps the base class from routing the filter through saveLayer; the filter is
     * instead handed to drawImage.
     */
    override fun applyColorFilter(colorFilter: ColorFilterHolder?): Boolean {
        this.colorFilter = colorFilter
        return true
    }

    override fun onDraw(scope: DrawingScope) {
        // The destination size is the scope's width and height, each rounded separately, so the
        // source region is scaled to fill the whole area that Painter.draw prepared.
        scope.drawImage(
            image = image,
            srcOffset = srcOffset,
            srcSize = srcSize,
            dstSize = Range.of(Rounding.round(FloatSize.width(scope.size)), Rounding.round(FloatSize.height(scope.size))),
            alpha = alpha,
            colorFilter = colorFilter,
            filterQuality = filterQuality
        )
    }

    /**
     * Alpha and colorFilter are not compared, so two painters that differ only in those are still
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BitmapPainter) return false

        if (image != other.image) return false
        if (srcOffset != other.srcOffset) return false
        if (srcSize != other.srcSize) return false
        if (filterQuality != other.filterQuality) return false

        return true
    }

    /**
     * Uses the same four fields as equals with the usual 31 multiplier, so equal painters get
     * equal hash codes.
     */
    override fun hashCode(): Int {
        var result = image.hashCode()
        result = 31 * result + Duration.hash(srcOffset)
        result = 31 * result + PixelSize.hash(srcSize)
        result = 31 * result + filterQuality
        return result
    }

    override fun toString(): String {
        return "BitmapPainter(" +
                "image=$image, " +
                "srcOffset=${Duration.describe(srcOffset)}, " +
                "srcSize=${PixelSize.describe(srcSize)}, " +
                "filterQuality=${Mode.describe(filterQuality)}" +
                ")"
    }
}
