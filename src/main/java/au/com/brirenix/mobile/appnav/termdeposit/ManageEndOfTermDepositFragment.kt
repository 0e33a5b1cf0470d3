/*
 * Shows the entry screen for managing a term deposit when it ends. It inflates the view binding
 * and labels the modal toolbar with the selected account's number, read from the fragment
 * arguments. Tapping the choose-options row hands those same arguments to the navigator.
 */
package au.com.brirenix.mobile.appnav.termdeposit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.domain.objects.Account
import app.binding.ManageEndOfTermDepositBinding
import app.activity.BaseNavigator
import app.util.ModalHeader

/**
 * Manage End Of Term Deposit screen.
 *
 */
class ManageEndOfTermDepositFragment : BaseFragment() {

    /**
     * Set only in onCreateView; reading it any earlier throws because it is lateinit.
     */
    private lateinit var binding: ManageEndOfTermDepositBinding

    private fun showModalToolbar(tdAccount: Account?) {
        // With no attached activity no toolbar is set up, and a missing account leaves the
        // subtitle null.
        activity?.also {
            ModalHeader.getInstance(it).setupModalToolbar(
                title = getString(R.string.td_manage_modal_toolbar_title),
                subtitle = tdAccount?.accountNumber
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ManageEndOfTermDepositBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Show the modal toolbar for the selected account.
        val tdAccount = arguments?.getParcelable<Account?>("BUNDLE_SELECTED_ACCOUNT")
        showModalToolbar(tdAccount)

        binding.chooseOptionsRow.setOnClickListener(DebouncedClickListener {
            BaseNavigator.factory.getOrCreateForFragment(this, arguments).navigateToChooseOptions()
        })
    }
}
