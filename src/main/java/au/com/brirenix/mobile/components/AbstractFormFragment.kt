/*
 * Defines a base fragment for a PIN form. It keeps an entered-PIN string that starts empty and an
 * optional callbacks listener, and leaves subtitle, input enabling, error vibration, fingerprint
 * button, view setup and PIN reset to subclasses.
 */
package au.com.brirenix.mobile.components

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment

abstract class AbstractFormFragment : Fragment() {

    var enteredPin = ""
    /**
     * Null until a host assigns it, so any call through it has to allow for no listener.
     */
    var callbacks: FormCallbacks? = null

    /**
     * These are the hooks a form reports to. The clicked view is passed to onHelpClick.
     */
    interface FormCallbacks {
        fun onHelpClick(view: View)
        fun onKeypadReady()
        fun onPinComplete()
        fun onLoginWithCustomerNumber()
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
