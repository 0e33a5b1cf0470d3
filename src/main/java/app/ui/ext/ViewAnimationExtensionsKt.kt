package app.ui.ext

import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.doOnLayout
import com.google.android.material.snackbar.Snackbar

/**
 * Runs the action with this view once it has been laid out: at once when it already is.
 */
fun <T : View> T.runWhenReady(action: (T) -> Unit) {
    doOnLayout { action(this) }
}

/**
 * Runs the action once the view has been measured with a width, e.g. to size an image to it.
 */
fun afterMeasured(view: View, action: () -> Unit) {
    if (view.width > 0) {
        action()
        return
    }
    view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (view.width > 0) {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                action()
            }
        }
    })
}

/**
 * Shows the view by sliding it up a little while it fades in.
 */
fun View.slideAndFadeIn() {
    visibility = View.VISIBLE
    alpha = 0f
    translationY = height / 4f
    animate()
        .alpha(1f)
        .translationY(0f)
        .setDuration(resources.getInteger(android.R.integer.config_mediumAnimTime).toLong())
}

/**
 * A snackbar with the message on this view.
 */
fun View.createSnackbar(message: String, duration: Int = Snackbar.LENGTH_LONG): Snackbar =
    Snackbar.make(this, message, duration)
