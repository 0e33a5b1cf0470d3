/*
 * Lists the customer's accounts that can fund a term deposit and opens the invest-amount screen
 * when one is tapped. onViewCreated registers a receiver tied to the view lifecycle and restores
 * the pending flag and cached AccountList from saved state. It then shows the loading dialog,
 * sends the eligible-accounts request or renders the cached list. The receiver stores a successful
 * reply and calls showAccounts, which rebuilds the tile rows and dismisses the dialog. Each row's
 * click puts the chosen account and the min and max amounts from the fragment arguments into a
 * bundle for navigation.
 */
package au.com.brirenix.mobile.components.qao

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.account.QaoTdUserSelection
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.QaoTdLinkAccountBinding
import app.term.AccountList
import app.termdeposit.request.QaoTdEligibleAccountsRequest
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.setClickAction
import app.util.FormatUtils
import app.util.FullName
import app.util.fromThisProcess
import app.util.putProcessId
import accounts.UserContext
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileContentRow
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import html.StringUtils
import java.math.BigDecimal

/**
 * Quick Account Opening - Link Term Deposit Account
 */
class QaoTdLinkAccountFragment : BaseFragment(), QaoUserSelectionAccess {

    /**
     * Assigned in onCreateView, so every method that touches it must run after that.
     */
    private lateinit var binding: QaoTdLinkAccountBinding

    /**
     * Set when the request is sent and cleared when any reply broadcast arrives, even a failed
     * one; it is saved so a recreated view waits for the reply instead of sending the request
     * again.
     */
    private var requestInProgress = false
    /**
     * Holds the last successful reply; a null value at view creation, with no request pending,
     * triggers a new request.
     */
    private var response: AccountList? = null
    private var loadingDialog: ReceiverProgressDialogBuilder? = null
    /**
     * Both bounds come from the fragment arguments and fall back to zero when missing or not a
     * BigDecimal; they are passed on unchanged to the next screen.
     */
    private var minAmount: BigDecimal = BigDecimal.ZERO
    private var maxAmount: BigDecimal = BigDecimal.ZERO

    private fun requestEligibleAccounts() {
        showLoadingDialog()
        context?.let {
            val customerGuid = UserContext.getInstance().userSummary.customerGuid
            val request = QaoTdEligibleAccountsRequest(customerGuid)
            RequestDispatcher.forTag("QaoTdLinkAccountFragment").send(it, request)
            // Set only after the send, so without a context the flag stays false and a later
            // recreation will retry.
            requestInProgress = true
        }
    }

    private fun showAccounts() {
        context?.let {
            // The tile is cleared before the early return, so with no response it stays empty and
            // the loading dialog stays open.
            binding.eligibleAccountsTile.clearContent()
            val accounts = response?.accounts ?: return

            if (accounts.isNotEmpty()) {
                accounts.forEach { account ->
                    val row = CampfireTileContentRow(it).apply {
                        // A blank or null nickname falls back to the description, which also
                        // appears in title case on the second content line.
                        title = if (account.nickname.isNullOrBlank().not()) {
                            account.nickname
                        } else {
                            account.description
                        }
                        content = listOf(
                            account.number,
                            StringUtils.toTitleCase(account.description)
                        ).joinToString(separator = "\n")

                        iconId = R.drawable.picto_ui_coins_32
                        accessory = CampfireTileAccessoryType.CHEVRON
                        chevronText = FormatUtils.formatCurrency(account.balance)
                        setClickAction {
                            // The account number is passed to FullName.parse; its firstName goes
                            // in as bsb and its lastName as accountNumber.
                            val name = FullName.parse(account.number)
                            val bundle = Bundle()
                            this@QaoTdLinkAccountFragment.putTdUserSelection(bundle, QaoTdUserSelection(
                                accountNumber = name.lastName,
                                bsb = name.firstName,
                                availableBalance = account.balance
                            ))
                            // These keys match the ones read from the arguments in onViewCreated,
                            // so the bounds carry through the flow unchanged.
                            bundle.putSerializable("TERM_DEPOSIT_MIN_AMOUNT", minAmount)
                            bundle.putSerializable("TERM_DEPOSIT_MAX_AMOUNT", maxAmount)
                            BaseNavigator.obtain(fragment = this@QaoTdLinkAccountFragment, bundle = bundle)
                                .navigateToTdInvestAmount()
                        }
                    }
                    binding.eligibleAccountsTile.addChildRow(row)
                }
            } else {
                // An empty list gives one row with the no-eligible-accounts title and no click
                // action.
                val row = CampfireTileContentRow(it).apply {
                    title = getString(R.string.td_link_account_no_eligible_accounts_title)
                }
                binding.eligibleAccountsTile.addChildRow(row)
            }
            // Reached only when a response exists, for both the filled and the empty list.
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    private fun registerAccountsReceiver() {
        context?.let {
            // The receiver is given the view lifecycle and the request's name, and is registered
            // again each time the view is created.
            FragmentLifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, it, "QaoTdEligibleAccountsRequest") { _, intent ->
                requestInProgress = false

                // A missing extra, a null payload or a failed status leaves response and the tile
                // unchanged.
                val apiResponse = intent?.getParcelableExtra<ApiResponse<*>>("QaoTdEligibleAccountsRequest")
                if (apiResponse != null) {
                    val list = apiResponse.data as AccountList?
                    if (list != null && apiResponse.status.isSuccess()) {
                        response = list

                        showAccounts()
                    }
                }
            }
        }
    }

    /**
     * Any earlier dialog is dismissed first, so repeated calls never leave two open; the user
     * cannot cancel it.
     */
    private fun showLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = context?.let {
            ReceiverProgressDialogBuilder(it).apply {
                addAction(getString(R.string.generic_message_loading), "QaoTdEligibleAccountsRequest")
                setCancelableFlag(false)
                show()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = QaoTdLinkAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerAccountsReceiver()

        // After recreation in the same process, a request that was still pending is not sent
        // again. Only its loading dialog is shown, and the registered receiver picks up the reply.
        // After a restart the request is sent again: the earlier one did not survive.
        val state = savedInstanceState.fromThisProcess()
        requestInProgress = state?.getBoolean("BUNDLE_REQUEST_IN_PROGRESS", false) ?: false
        response = state?.getParcelable("BUNDLE_RESPONSE")
        // With no arguments, both bounds stay at zero.
        minAmount = (arguments?.getSerializable("TERM_DEPOSIT_MIN_AMOUNT") as? BigDecimal) ?: BigDecimal.ZERO
        maxAmount = (arguments?.getSerializable("TERM_DEPOSIT_MAX_AMOUNT") as? BigDecimal) ?: BigDecimal.ZERO

        // The pending check must come first: while a request is pending, response is still null,
        // and checking that first would send a duplicate request.
        when {
            requestInProgress -> showLoadingDialog()
            response == null -> requestEligibleAccounts()
            else -> showAccounts()
        }

        setInfoClickListener()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("BUNDLE_REQUEST_IN_PROGRESS", requestInProgress)
        outState.putProcessId()
        // Saving the process id lets fromThisProcess drop this state after a process restart.
        outState.putParcelable("BUNDLE_RESPONSE", response)
    }

    private fun setInfoClickListener() {
        // The debounced listener opens an information dialog with only a close button, shown in
        // the child fragment manager and tagged with the class name.
        binding.eligibleAccountsHeading.iconView.setOnClickListener(DebouncedClickListener {
            val dialog = CampfireDialogFragment(
                title = getString(R.string.td_link_account_info_title),
                contentText = getString(R.string.td_link_account_info_message),
                positiveText = getString(R.string.generic_message_close),
                null,
                null,
                null
            )
            dialog.show(this@QaoTdLinkAccountFragment.childFragmentManager, this@QaoTdLinkAccountFragment.javaClass.simpleName)
        })
    }

    companion object
}
