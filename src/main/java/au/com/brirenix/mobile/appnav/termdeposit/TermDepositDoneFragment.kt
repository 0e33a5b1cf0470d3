/*
 * Shows the confirmation screen after a term deposit change. The selected account and the chosen
 * option are read from the fragment arguments. When the option equals the withdraw-full-and-close
 * string resource, that option's header and title text replace the defaults. A toolbar close icon,
 * a close button and back presses all run navigateToAccounts, so every exit from this screen leads
 * to the accounts screen.
 */
package au.com.brirenix.mobile.appnav.termdeposit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.domain.objects.Account
import app.binding.TermDepositDoneBinding
import app.ui.ext.setClickAction
import app.activity.BaseNavigator
import app.util.CallbackHolder
import app.util.ModalHeader

/**
 * Term Deposit Done screen.
 */

class TermDepositDoneFragment : BaseFragment() {

    private lateinit var binding: TermDepositDoneBinding

    /**
     * Enabled from construction, so once it is registered in onViewCreated, back presses go to the
     * accounts screen instead of the default back handling.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            navigateToAccounts()
        }
    }

    // Checks whether the customer selected withdrawing the full balance and closing the term deposit.
    private fun isWithdrawFullBalanceOption(): Boolean {
        // The option arrives as plain text and is compared with the string resource itself; an
        // absent argument gives false.
        val tdTransferOption = arguments?.getString("TD_SELECTED_MANAGE_OPTION")
        return (
            tdTransferOption != null &&
                tdTransferOption == getString(R.string.td_option_withdraw_full_balance_and_close_term_deposit)
            )
    }

    private fun showModalToolbarWithClose(tdAccount: Account?) {
        activity?.also {
            ModalHeader.getInstance(it).apply {
                setupModalToolbar(
                    title = getString(R.string.td_manage_modal_toolbar_title),
                    subtitle = tdAccount?.accountNumber,
                    navIcon = R.drawable.action_ui_close_24,
                    navAction = CallbackHolder(::navigateToAccounts)
                )
                resetToolbar()
            }
        }
    }

    private fun applyWithdrawFullHeader() {
        with(binding.pageHeaderTermDepositDone) {
            pageHeaderText = (getString(R.string.td_withdraw_full_and_close_term_deposit_done_header_large))
        }
        with(binding.tileRowDoneDescription) {
            title = (getString(R.string.td_withdraw_full_and_close_term_deposit_done_title))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        TermDepositDoneBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered against viewLifecycleOwner, so the callback is removed when the view is
        // destroyed and a recreated view does not leave an extra registration.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backCallback)

        // Retrieve account.
        val tdAccount = arguments?.getParcelable<Account?>("BUNDLE_SELECTED_ACCOUNT")

        // For any other option, the header and title keep the text from the inflated layout.
        if (isWithdrawFullBalanceOption()) {
            applyWithdrawFullHeader()
        }
        setupCloseButton()
        showModalToolbarWithClose(tdAccount)
    }

    /**
     * Shared target of the back callback, toolbar close icon and close button; unlike the other
     * screens, no arguments bundle is passed to the navigator.
     */
    private fun navigateToAccounts() {
        BaseNavigator.factory.getOrCreateForFragment(this).navigateToAccounts()
    }

    private fun setupCloseButton() {
        binding.termDepositCloseBtn.setClickAction {
            navigateToAccounts()
        }
    }
}
