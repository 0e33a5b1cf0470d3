/*
 * Defines the shared draw path for painters. It applies alpha, color filter and layout direction,
 * limits the drawing area to a requested size, then calls the subclass's onDraw. Alpha and color
 * filter are first offered to the subclass; if it declines, they go onto a lazily created layer
 * paint and drawing goes through saveLayer. The cached alpha, filter and direction mean each hook
 * runs only when a value changes between draw calls. Subclasses supply onDraw, applyAlpha,
 * applyColorFilter and intrinsicSize.
 */
package app.factory

import drawing.DrawingScope
import geometry.FloatSize
import geometry.Point
import geometry.RectFactory
import geometry.SizeFactory
import graphics.ColorFilterHolder
import graphics.LayerPaint
import graphics.PaintFactory
import unit.Direction

abstract class Painter {
    /**
     * Created on first need by ensurePaint and kept for later draws. It holds the alpha and color
     * filter whenever the subclass declines to apply them.
     */
    private var paint: LayerPaint? = null
    /**
     * A single flag shared by the alpha and color filter paths. Whichever update ran last decides
     * whether draw wraps onDraw in saveLayer.
     */
    private var useLayer = false
    private var colorFilter: ColorFilterHolder? = null
    private var alpha: Float = 1.0f
    private var layoutDirection: Direction = Direction.Ltr
    private val drawCallback: (DrawingScope) -> Unit = { onDraw(it) }

    abstract val intrinsicSize: Long

    /**
     * Does nothing when alpha has not changed. Otherwise it asks the subclass first and only uses
     * the layer paint if applyAlpha returns false.
     */
    private fun updateAlpha(alpha: Float) {
        if (this.alpha != alpha) {
            if (!applyAlpha(alpha)) {
                // An alpha of 1.0 resets the existing paint, if any, and turns off the layer. It
                // never creates a paint just to store full opacity.
                if (alpha == 1.0f) {
                    paint?.setAlpha(alpha)
                    useLayer = false
                } else {
                    ensurePaint().setAlpha(alpha)
                    useLayer = true
                }
            }
            // The cache is updated even when the subclass accepted the value, so the same alpha is
            // not offered again on the next draw.
            this.alpha = alpha
        }
    }

    /**
     * Works like updateAlpha, with null in the role of 1.0: clearing the filter clears it on an
     * existing paint and turns off the layer.
     */
    private fun updateColorFilter(colorFilter: ColorFilterHolder?) {
        if (this.colorFilter != colorFilter) {
            if (!applyColorFilter(colorFilter)) {
                if (colorFilter == null) {
                    paint?.setColorFilter(null)
                    useLayer = false
                } else {
                    ensurePaint().setColorFilter(colorFilter)
                    useLayer = true
                }
            }

            this.colorFilter = colorFilter
        }
    }

    /**
     * Calls the hook only on a change. The starting value is Ltr, so a first draw in an Ltr scope
     * does not call it.
     */
    private fun updateLayoutDirection(layoutDirection: Direction) {
        if (this.layoutDirection != layoutDirection) {
            onLayoutDirectionChanged(layoutDirection)
            this.layoutDirection = layoutDirection
        }
    }
    /**
     * Creates the paint through PaintFactory on first use and stores it, so every later call
     * returns the same instance.
     */
    private fun ensurePaint(): LayerPaint {
        return paint ?: PaintFactory.create().also { paint = it }
    }

    /**
     * Per-frame entry point. The three update calls must run before drawing, because they decide
     * useLayer and the layer paint's contents.
     */
    fun draw(
        scope: DrawingScope,
        size: Long,
        alpha: Float,
        colorFilter: ColorFilterHolder?
    ) {
        updateAlpha(alpha)
        updateColorFilter(colorFilter)
        updateLayoutDirection(scope.layoutDirection)
        // The gap between the scope and the requested size. For example, a 200x100 scope with a
        // 150x80 size gives translateX 50 and translateY 20.
        val translateX = FloatSize.width(scope.size) - FloatSize.width(size)
        val translateY = FloatSize.height(scope.size) - FloatSize.height(size)

        // Insets the right and bottom edges by the gap, leaving the top-left corner in place.
        scope.drawContext.transform.inset(0.0f, 0.0f, translateX, translateY)
        // Drawing is skipped when alpha is zero or less, or when either requested dimension is
        // zero or less. The inset is still undone below in that case.
        if (alpha > 0.0f && FloatSize.width(size) > 0.0f && FloatSize.height(size) > 0.0f) {
            if (useLayer) {
                val layerBounds = RectFactory.create(
                    Point.zero,
                    SizeFactory.create(FloatSize.width(size), FloatSize.height(size))
                )
                val canvas = scope.drawContext.canvas
                val layerPaint = ensurePaint()
                // The finally block makes sure restore matches saveLayer even if onDraw throws, so
                // the canvas save stack stays balanced.
                try {
                    canvas.saveLayer(layerBounds, layerPaint)
                    onDraw(scope)
                } finally {
                    canvas.restore()
                }
            } else {
                onDraw(scope)
            }
        }
        // Negates the earlier inset so the scope's transform is returned to its state before this
        // call.
        scope.drawContext.transform.inset(-0.0f, -0.0f, -translateX, -translateY)
    }

    protected abstract fun onDraw(scope: DrawingScope)

    protected abstract fun applyAlpha(alpha: Float): Boolean

    protected abstract fun applyColorFilter(colorFilter: ColorFilterHolder?): Boolean

    /**
     * By default it reports the change as not handled. updateLayoutDirection does not read the
     * returned value.
     */
    protected open fun onLayoutDirectionChanged(layoutDirection: Direction): Boolean {
        return false
    }
}
