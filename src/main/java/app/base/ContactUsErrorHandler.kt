package app.base

import android.app.Activity
import android.content.DialogInterface
import app.activity.BaseNavigator
import app.util.SystemHelper
import au.com.brirenix.mobile.R

/**
 * Use ContactUsErrorHandler when you need to display a contact us dialog
 */
open class ContactUsErrorHandler(activity : Activity) : ErrorDialogReceiver(activity) {

    /**
     * Default text points the user to contacting support.
     */
    override fun getDefaultMessage(): String {
        return windowHolder.getString(R.string.generic_message_problem_contact_us)
    }

    override fun getDefaultTitle(): String {
        return windowHolder.getString(R.string.generic_message_contactus)
    }

    /**
     * Notify consumer that the contact us link is selected.
     *
     */
    open fun openContactUs() {
        BaseNavigator.obtain(windowHolder).navigateToContactUs()
    }

    /**
     * Show the error dialog with a contact us option.
     *
     */
    public override fun showErrorDialog() {
        SystemHelper(windowHolder).showDialog(
                resolveNetworkErrorTitle(delivery),
                resolveNetworkErrorMessage(delivery),
                getPositiveText(),
                getPositiveListener(),
                windowHolder.getString(R.string.generic_message_contactus),
                DialogInterface.OnClickListener { dialog, which -> onContactClicked(dialog, which) }
        )
    }

    private fun onContactClicked(dialog: DialogInterface?, which: Int) {
        openContactUs()
    }

}
