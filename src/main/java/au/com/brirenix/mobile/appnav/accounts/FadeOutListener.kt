package au.com.brirenix.mobile.appnav.accounts

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * A Listener which hides the view when the animation ends
 * by setting GONE to the Visibility Property
 */
class FadeOutListener(private val view: View): AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // After reaching alpha 0, the view is set to GONE so it no longer takes up space or
        // receives touches.
        view.visibility = View.GONE
    }
}
