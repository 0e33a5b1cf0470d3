/*
 * Draws a sweeping shimmer band over a layout's children as a loading placeholder. Once inflated,
 * SkeletonLayout adds a full-size ShimmerView as its last child and draws the whole frame at half
 * opacity. ShimmerView runs an endless linear animator from -1 to 1. On each frame it rebuilds a
 * horizontal LinearGradient from the animated value and its width, then invalidates so onDraw
 * fills its bounds with that paint. Visibility changes start or cancel the animator, and detaching
 * from the window cancels it.
 */
package au.com.brirenix.mobile.appnav.home.homeLoanOnboarding

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import au.com.brirenix.mobile.R

/**
 * Lightweight shimmer view. A shader is updated with a value that moves the
 * gradient to create the shimmer effect.
 */
class SkeletonLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Added after inflation, so it is the last child and draws above every child inflated from
        // XML, filling the whole frame.
        addView(ShimmerView(context), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Alpha on the frame fades the whole subtree, including the inflated children, not only
        // the shimmer.
        alpha = 0.5f
    }

    class ShimmerView(context: Context) : View(context), ValueAnimator.AnimatorUpdateListener {

        private val highlightColor: Int = resources.getColor(R.color.campfire_charcoal_10, null)
        private val baseColor: Int = resources.getColor(R.color.transparent, null)

        private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
        /**
         * Base color at both ends and highlight in the middle, matching the stops 0, 0.5 and 1 in
         * updateShader.
         */
        private val gradientColors = intArrayOf(baseColor, highlightColor, baseColor)
        private val animator: ValueAnimator

        /**
         * The gradient is one view width wide and starts at width * startFraction. For example,
         * with width 400 and startFraction -1 it spans -400..0, at 0 it spans 0..400 with the
         * highlight at 200, and at 1 it spans 400..800. CLAMP paints baseColor outside that band.
         */
        private fun updateShader(width: Float, startFraction: Float) {
            val dx = width * startFraction
            paint.shader = LinearGradient(
                dx, 0f, dx + width, 0f, gradientColors,
                floatArrayOf(0f, 0.5f, 1f), Shader.TileMode.CLAMP
            )
        }

        override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
            // Update callbacks can still arrive after the view has left the window; in that case
            // the animator is stopped instead of redrawing.
            if (isAttachedToWindow) {
                updateShader(width.toFloat(), valueAnimator.animatedValue as Float)
                invalidate()
            } else {
                animator.cancel()
            }
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            animator.cancel()
        }

        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            super.onSizeChanged(w, h, oldw, oldh)
            // Resets the band to start one width to the left, so a resized view begins fully
            // base-colored; for example, w = 400 puts the band at -400..0 until the next frame.
            updateShader(w.toFloat(), -1f)
        }

        override fun onVisibilityChanged(changedView: View, visibility: Int) {
            super.onVisibilityChanged(changedView, visibility)
            when (visibility) {
                // start() restarts a running animator from -1, so every change back to VISIBLE
                // begins a fresh sweep from the left.
                VISIBLE -> animator.start()
                INVISIBLE, GONE -> animator.cancel()
                else -> {/* do nothing */}
            }
        }

        override fun onDraw(canvas: Canvas) {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        }

        companion object {}

        init {
            // Sweeping -1 to 1 moves the highlight from x = -width/2 to 1.5 × width at constant
            // speed, one pass per 2000 ms. The infinite repeat jumps back to -1 each cycle.
            animator = ValueAnimator.ofFloat(-1f, 1f)
            animator.duration = 2000
            animator.interpolator = LinearInterpolator()
            animator.repeatCount = ValueAnimator.INFINITE
            animator.addUpdateListener(this)
        }
    }
}
