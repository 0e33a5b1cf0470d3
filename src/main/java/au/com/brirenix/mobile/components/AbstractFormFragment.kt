package au.com.brirenix.mobile.components

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment

abstract class AbstractFormFragment : Fragment() {

    var title = ""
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

    abstract val textView: TextView
    abstract fun setButtonText(text: String)
    abstract fun setLoading(loading: Boolean)
    abstract fun showEmpty()
    abstract fun showError()
    abstract fun showContent()
    abstract fun setupViews()
    abstract fun setupListeners()
}
