/*
 * Provides view animations: a height expand followed by a slide-and-fade reveal, and a horizontal
 * swap that fakes a page change. For the swap, a bitmap snapshot of the view is laid on top in its
 * parent, the real view animates in and the snapshot animates out. A listener then removes the
 * snapshot and passes the callbacks on to the caller's own listener.
 */
package app.util

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import app.ui.animation.HeightProperty
import au.com.brirenix.mobile.R

object AnimationHelper {
    @JvmStatic
    fun slideAndFadeIn(view: View) {
        // Hides the view first, so it stays invisible while its height grows and only fades in
        // during the second animation.
        view.alpha = 0f

        // Reads the view's current height as the target, so the view must already be laid out; a
        // height of 0 gives no visible expand or slide.
        val expand = ObjectAnimator.ofInt(view, HeightProperty(), 0, view.height).apply {
            interpolator = DecelerateInterpolator()
            duration = 300
        }

        val slideUp = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -view.height / 2f, 0f),
            PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
        ).apply {
            interpolator = DecelerateInterpolator()
            duration = 250
        }
        AnimatorSet().apply {
            // Runs the expand and then the slide, so the whole reveal takes 300 + 250 = 550 ms.
            play(expand).before(slideUp)
            start()
        }
    }

    private fun captureBitmap(view: View): Bitmap {
        // Uses the measured size, so the view must have been measured; a zero width or height
        // makes createBitmap throw.
        val bmp = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        view.draw(canvas)
        return bmp
    }

    private fun inAnimation(context: Context, right: Boolean) = when (right) {
        true -> AnimationUtils.loadAnimation(context, R.anim.in_from_right)
        false -> AnimationUtils.loadAnimation(context, R.anim.in_from_left)
    }

    private fun outAnimation(context: Context, left: Boolean): Animation {
        return when (left) {
            true -> AnimationUtils.loadAnimation(context, R.anim.out_to_left)
            false -> AnimationUtils.loadAnimation(context, R.anim.out_to_right)
        }
    }

    /**
     * If the parent is not a ViewGroup, nothing is animated and the caller's listener is never
     * called. The same flag picks both animations: true pairs out_to_left with in_from_right.
     */
    private fun animateViewSwap(context: Context, view: View, duration: Int, offset: Int, left: Boolean, animationListener: Animation.AnimationListener?) {
        val snapshotView = ImageView(context)
        val parent = view.parent
        if (parent is ViewGroup) {
            val out = outAnimation(context, left)
            val `in` = inAnimation(context, left)

            out.duration = duration.toLong()
            out.startOffset = offset.toLong()
            `in`.duration = duration.toLong()
            `in`.startOffset = offset.toLong()

            // Only the outgoing animation removes the snapshot, so the snapshot stays on screen
            // until that animation ends.
            out.setAnimationListener(RemoveViewAnimationListener(animationListener, parent, snapshotView))

            snapshotView.setImageBitmap(captureBitmap(view))
            snapshotView.adjustViewBounds = true
            parent.addView(snapshotView)
            view.startAnimation(`in`)
            snapshotView.startAnimation(out)
        }
    }

    @JvmStatic
    fun slideRight(context: Context, view: View, duration: Int, offset: Int, animationListener: Animation.AnimationListener?) = animateViewSwap(context, view, duration, offset, false, animationListener)
    @JvmStatic
    fun slideLeft(context: Context, view: View, duration: Int, offset: Int, animationListener: Animation.AnimationListener?) = animateViewSwap(context, view, duration, offset, true, animationListener)

    private class RemoveViewAnimationListener(private val listener: Animation.AnimationListener?, private val parent: ViewParent, private val view: ImageView) : Animation.AnimationListener {
        override fun onAnimationEnd(animation: Animation) {
            (parent as ViewGroup).removeView(view)
            listener?.onAnimationEnd(animation)
        }

        override fun onAnimationRepeat(animation: Animation) = listener?.onAnimationRepeat(animation) ?: Unit

        override fun onAnimationStart(animation: Animation) = listener?.onAnimationStart(animation) ?: Unit

    }
}
