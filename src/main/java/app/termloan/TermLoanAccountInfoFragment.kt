package app.termloan

import android.app.Activity
import android.view.View
import app.base.ErrorDialogReceiver
import app.ralsavio.model.LinkedOffsetAccount

class TermLoanAccountInfoFragment {

    /**
     * Adapts the fragment's details handler to a plain (View) -> Unit function, so it can be
     * passed wherever a lambda is expected. invoke simply forwards to onClick.
     */
    class DetailsClick(private val fragment: TermLoanAccountInfoFragment) : (View) -> Unit {
        fun onClick(view: View) = fragment.onDetailsClicked()

        override fun invoke(view: View) = onClick(view)
    }

    class LinkedOffsetClick(private val receiver: TermLoanAccountInfoFragment) : (LinkedOffsetAccount) -> Unit {
        fun onLinkedOffsetAccountClicked(linkedOffsetAccount: LinkedOffsetAccount) = receiver.onLinkedOffsetAccountClicked(linkedOffsetAccount)

        override fun invoke(linkedOffsetAccount: LinkedOffsetAccount) = onLinkedOffsetAccountClicked(linkedOffsetAccount)
    }

    /**
     * Expects every notification of the base receiver except the home loan reprice entry eligibility one.
     */
    class ErrorReceiver(activity: Activity) : ErrorDialogReceiver(activity) {
        /**
         * Copies the base list before removing the reprice eligibility action, so the base
         * receiver's own list is never changed.
         */
        override fun allExpectedNotifications(): List<String> = super.allExpectedNotifications().toMutableList().apply { remove("au.com.brirenix.mobile.actions.HomeLoanRepriceEntryEligibility") }
    }

}
