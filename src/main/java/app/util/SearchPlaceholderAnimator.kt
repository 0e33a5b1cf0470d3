package app.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.TextView
import au.com.brirenix.mobile.R

/**
 * Helper class to handle animating a TextView that displays search phrases.
 *
 * @param context The Android context.
 * @param placeholderTextView The TextView to animate.
 * @param searchPhrases The list of search phrases to display.
 */
class SearchPlaceholderAnimator(
    private val context: Context,
    private val placeholderTextView: TextView,
    private val searchPhrases: List<String>
) {
    companion object

    /** @suppress */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /** @suppress */
    private var phraseIndex: Int = 0

    /** @suppress */
    private var active: Boolean = false

    /** @suppress */
    private var pendingCallback: Runnable? = null

    /** @suppress */
    private var slideInSet: AnimationSet? = null

    /** @suppress */
    private var slideOutSet: AnimationSet? = null

    /** @suppress */
    private fun createAnimationSet(
        translateAnimation: TranslateAnimation,
        alphaAnimation: AlphaAnimation
    ): AnimationSet {
        // Passing true makes both children share one interpolator, and both run 400 ms, so the
        // slide and the fade start and finish together.
        return AnimationSet(true).apply {
            translateAnimation.duration = 400L
            addAnimation(translateAnimation)
            alphaAnimation.duration = 400L
            addAnimation(alphaAnimation)
        }
    }

    /** @suppress */
    private fun scheduleAction(action: () -> Unit) {
        // Only the latest runnable is kept, so stop() and hide() can remove the pause that is
        // currently waiting.
        val runnable = Runnable { action() }
        pendingCallback = runnable
        // Each phrase stays still for one second before it slides out.
        handler.postDelayed(runnable, 1_000L)
    }

    /** @suppress */
    private fun createAnimationListener(callback: () -> Unit): Animation.AnimationListener {
        return object : Animation.AnimationListener {
            /** @suppress *//** @suppress */
            override fun onAnimationStart(animation: Animation?) { // Do nothing.
            }

            /** @suppress *//** @suppress */
            override fun onAnimationEnd(animation: Animation?) {
                // A cycle that ends after hide() has cleared active goes no further.
                if (isActive()) {
                    callback()
                }
            }

            /** @suppress *//** @suppress */
            override fun onAnimationRepeat(animation: Animation?) { // Do nothing.
            }
        }
    }

    /** @suppress */
    fun animatePhraseCycle() {
        if (!active) {
            return
        }

        // The first run has no animation attached, so the first phrase appears at once without
        // sliding in. Later runs still have the finished slide-out set attached, so they take the
        // slide-in branch.
        if (placeholderTextView.animation == null) {
            showNextPhrase()
            scheduleAction { slideOutAndChangeText() }
        } else {
            // The phrase slides in from (height - 50) px below while fading in. For a height of
            // 120 it starts 70 px lower.
            slideInSet = createAnimationSet(
                TranslateAnimation(0f, 0f, (placeholderTextView.height - 50).toFloat(), 0f),
                AlphaAnimation(0f, 1f)
            ).apply {
                setAnimationListener(
                    createAnimationListener { scheduleAction { slideOutAndChangeText() } }
                )
            }
            placeholderTextView.startAnimation(slideInSet)
            showNextPhrase()
        }
    }

    /** @suppress */
    private fun slideOutAndChangeText() {
        if (!active) {
            return
        }
        // The phrase slides up by (height - 50) px while fading out, mirroring the slide-in. For a
        // height of 120 it ends 70 px higher.
        slideOutSet = createAnimationSet(
            TranslateAnimation(0f, 0f, 0f, -(placeholderTextView.height.toFloat()) + 50),
            AlphaAnimation(1f, 0f)
        ).apply {
            setAnimationListener(createAnimationListener { animatePhraseCycle() })
        }
        placeholderTextView.startAnimation(slideOutSet)
    }

    /** @suppress */
    private fun showNextPhrase() {
        placeholderTextView.text = context.getString(
            R.string.app_search_for,
            searchPhrases[phraseIndex]
        )
        // The index wraps, so 3 phrases show in the order 0, 1, 2, 0 and so on. searchPhrases must
        // not be empty, because both the lookup and the modulo throw on an empty list.
        phraseIndex = (phraseIndex + 1) % searchPhrases.size
    }

    /**
     * Starts an animation that will cycle through all phrases on a loop.
     *
     * The animation will continue to loop until [stop] is called.
     * If this method has already been called, the call will have no effect.
     *
     * @see stop
     * @see isActive
     */
    fun start() {
        if (active) {
            return
        }
        active = true
        // The view is made visible again because hide() leaves it INVISIBLE.
        placeholderTextView.visibility = View.VISIBLE
        animatePhraseCycle()
    }

    /**
     * Stops an animation that is cycling phrases.
     *
     * If the animation was already stopped then the call will have generally have no effect.
     * But there are still a few things that will happen:
     *
     * - The animation will end at a call to this method even if the animation is not started.
     * - All the subsequent and any pending callbacks will get removed.
     *
     * @see start
     * @see isActive
     */
    fun stop() {
        active = false
        pendingCallback?.let { handler.removeCallbacks(it) }
        // This removes every callback and message on this private handler, not only
        // pendingCallback.
        handler.removeCallbacksAndMessages(null)
        pendingCallback = null
        slideInSet?.cancel()
        slideInSet = null
        slideOutSet?.cancel()
        slideOutSet = null
    }

    /**
     * Stops the animation immediately and makes [placeholderTextView] invisible.
     */
    fun hide() {
        // active is cleared first, so listener callbacks and animatePhraseCycle() return early.
        active = false
        pendingCallback?.let { handler.removeCallbacks(it) }
        // Detaching the animation makes a later start() take the no-animation branch and show the
        // next phrase at once.
        placeholderTextView.clearAnimation()
        placeholderTextView.visibility = View.INVISIBLE
    }

    /**
     * Returns whether the animation is active.
     *
     * The animation remains unstopped if the [start] was only called.
     *
     * @see start
     * @see stop
     *
     * @return Returns true if the animation is active.
     */
    fun isActive(): Boolean {
        return active
    }
}
