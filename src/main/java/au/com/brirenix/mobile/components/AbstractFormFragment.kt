package au.com.brirenix.mobile.components

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment

abstract class AbstractFormFragment : Fragment() {

    var enteredPin = ""
    /**
     * This stays null until a host assigns it, so a form may have no callbacks.
     */
    var callbacks: FormCallbacks? = null

    /**
     * These are the hooks a form reports to. The clicked view is passed to onAction.
     */
    interface FormCallbacks {
        fun onAction(view: View)
        fun onDismiss()
        fun onBack()
        fun onRetry()
    }

    abstract val subtitleView: TextView
    abstract fun setSubtitle(text: String)
    abstract fun setInputEnabled(enabled: Boolean)
    abstract fun vibrateForError()
    abstract fun hideFingerprintButton()
    abstract fun showFingerprintButton()
    abstract fun setupViews()
    abstract fun resetPin()
}
