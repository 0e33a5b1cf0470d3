/*
 * Sets the wrapped view to GONE when the animation it listens to ends, so the view no longer takes
 * up layout space.
 */
package au.com.brirenix.mobile.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideOnAnimationEndListener(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
    }
}
