/*
 * Shows the accounts a payment can be drawn from and records the chosen one in the payment shared
 * through the UserContext singleton. The account lists come from AccountSplitter: a primary list,
 * and a secondary list that appears only when it has entries. A tap goes through the selection
 * listener, which may block the choice or ask for confirmation first; then applyAccount stores the
 * account and navigates on. onCreateView must set the binding before onViewCreated reads it.
 */
package au.com.brirenix.mobile.components.payment

import account.AccountSplitter
import account.LinkedAccounts
import account2.AccountPrivileges
import account2.Privilege
import accounts.UserContext
import app.adapters.AccountListAdapter3
import analytics.AnalyticsTracker
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.domain.objects.Account
import app.binding.MakeAPaymentPayFromBinding
import app.ui.ext.applyPadding
import app.ui.ext.createSerializableBundle
import app.ui.ext.getFragmentPadding
import app.ui.ext.setConfirmButton
import app.activity.BaseNavigator
import payments.NominatedBiller
import payments.Recipient
import app.util.ModalHeader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.LinkedList

class MakeAPaymentPayFromFragment : AppNavFragment() {
    private lateinit var binding: MakeAPaymentPayFromBinding

    private val userContext = UserContext.getInstance()
    /**
     * The payment shared with the following screens; writes made here are what those screens see.
     */
    private val paymentContext = userContext.currentPayment
    private val accountGroups = AccountSplitter()
    private var primaryAdapter: AccountListAdapter3? = null
    private var secondaryAdapter: AccountListAdapter3? = null

    private var primaryLayoutManager: RecyclerView.LayoutManager? = null

    private var secondaryLayoutManager: RecyclerView.LayoutManager? = null


    /**
     * Set when the credit card warning dialog is shown, whichever button is pressed, and passed on
     * to the payment details screen; it is never reset while this fragment exists.
     */
    private var creditCardWarningShown = false

    /**
     * Stores the account, drops an incompatible payee, may choose a payee, then opens either the
     * pay-to screen (no payee) or the payment details screen.
     */
    private fun applyAccount(payFrom: Account) {
        paymentContext.fromAccount = payFrom
        paymentContext.fromAccountTitle = payFrom.accountNickName

        clearInvalidPayFrom()

        val payableSplitter = LinkedAccounts(payFrom).splitByLink()
        // Only accounts that can create neither BPay nor Pay Anybody payments get a payee chosen
        // for them. If the linked accounts split into 0 and 1, or 1 and 0, that single account
        // becomes the payee. If they split into 1 and 1, the current payee, if any, is kept.
        if (!payFrom.accountPrivileges.bPay.canCreate && !payFrom.accountPrivileges.payAnybody.canCreate) {
            // With exactly one payable account, it becomes the to-account
            if (payableSplitter.accounts.isEmpty() && payableSplitter.otherAccounts.size == 1) {
                paymentContext.toRecipient = payableSplitter.otherAccounts.first()

            } else if (payableSplitter.accounts.size == 1 && payableSplitter.otherAccounts.isEmpty()) {
                paymentContext.toRecipient = payableSplitter.accounts.first()
            }
        }

        if (paymentContext.toRecipient == null) { 
            BaseNavigator.obtainFromFragment(this).openPayTo()
        } else {

            val arguments = createSerializableBundle("Naboo", creditCardWarningShown)
            BaseNavigator.obtainFromFragment(this, arguments).openPaymentDetails()
        }

    }

    /**
     * Keeps the payee if, for at least one payment kind, the from-account can create it and the
     * payee can receive it. A null from-account fails every check, so the payee is cleared.
     */
    private fun clearInvalidPayFrom() {
        val fromAccount = paymentContext.fromAccount
        val payFromPrivs  = fromAccount?.accountPrivileges

        if (paymentContext.toRecipient != null) {
            val payToPrivs = paymentContext.toRecipient?.accountPrivileges ?: AccountPrivileges()
            //Retain the payTo if it's compatible with the pay-from privilege
            val isStillValid = canPayTo(payFromPrivs?.bPay, payToPrivs.bPay) ||
                    canPayTo(payFromPrivs?.internalTransfer, payToPrivs.internalTransfer) ||
                    canPayTo(payFromPrivs?.payAnybody, payToPrivs.payAnybody) ||
                    canPayTo(payFromPrivs?.linkedAccounts, payToPrivs.linkedAccounts)
                            && paymentContext.fromAccount?.linkedAccountNumbers?.contains(paymentContext.toRecipient?.displayIdentifier) == true
            if (!isStillValid) {
                paymentContext.toRecipient = null
                // The description is cleared together with the payee, so a stale description never
                // outlives it.
                paymentContext.toPaymentDescription = null
            }
        }

    }

    /**
     * A missing from privilege counts as unable to create.
     */
    private fun canPayTo(from: Privilege?, to: Privilege) = from?.canCreate == true && to.canReceive

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MakeAPaymentPayFromBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Clears the layout managers held by this fragment once it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        primaryLayoutManager = null
        secondaryLayoutManager = null
    }

    override fun onResume() {
        super.onResume()
        activity?.findViewById<Toolbar>(R.id.toolbar_parent)?.setConfirmButton()  // no text or icon: the confirm button is hidden
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val scrollView = binding.scrollView
        scrollView.applyPadding(getFragmentPadding())

        ModalHeader.getOrCreate(activity).setupModalToolbar(getString(R.string.make_a_payment_details_activity_title))
        AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_make_a_payment_commenced))
        AnalyticsTracker.getInstance().trackPaymentStep(getString(R.string.analytics_make_a_payment_track_commenced))

        val clickListener = createAccountSelectionListener()

        //Setup payFrom recyclerviews
        val payFromSplitter = accountGroups.splitAccounts()
        // The LinkedList constructor copies the split result, so the adapter gets a list of its
        // own.
        primaryAdapter = AccountListAdapter3(LinkedList(payFromSplitter.accounts), clickListener)

        binding.accountList.isFocusable = false
        primaryLayoutManager = LinearLayoutManager(context)
        binding.accountList.layoutManager = primaryLayoutManager
        binding.accountList.adapter = primaryAdapter

        val otherAccounts = LinkedList(payFromSplitter.otherAccounts)
        // With no other accounts, no secondary adapter is made and the tile keeps its layout
        // visibility.
        if (otherAccounts.isNotEmpty()) {
            secondaryAdapter = AccountListAdapter3(otherAccounts, clickListener)

            binding.linkedAccountsList.isFocusable = false
            secondaryLayoutManager = LinearLayoutManager(context)
            binding.linkedAccountsList.layoutManager = secondaryLayoutManager
            binding.linkedAccountsList.adapter = secondaryAdapter
            binding.linkedAccountsTile.visibility = View.VISIBLE
        }
    }


    /**
     * Both adapters share this listener. The checks run in this order, and each dialog with a
     * continue button calls applyAccount only when that button is pressed.
     */
    private fun createAccountSelectionListener(): (Account) -> Unit {
        return { payFrom ->
            // clear payTo when the pay-from account lacks the approval override
            if ((paymentContext.toRecipient as? Recipient)?.hasIdentifierValue() == true
                && payFrom.accountPrivileges.approveOverride.not()
            ) {
                paymentContext.toRecipient = null
            }
            //Check if payFrom is the same as payTo
            if (paymentContext.toRecipient?.displayIdentifier == payFrom.accountNumber ) {
                val alert = CampfireDialogFragment(
                    getString(R.string.generic_message_oops),
                    getString(R.string.payanybody_message_same_account_from),
                    getString(R.string.generic_message_oktext)
                )
                alert.showDialog(childFragmentManager, javaClass.simpleName)
            } else if (paymentContext.toRecipient != null && paymentContext.toRecipient !is NominatedBiller && payFrom.isCreditCard) {
                // Warn before paying from a credit card
                creditCardWarningShown = true

                val alert = CampfireDialogFragment(
                    getString(R.string.generic_message_please_note),
                    getString(R.string.make_a_payment_credit_card_warning),
                    getString(R.string.generic_message_continue),
                    getString(R.string.generic_message_canceltext),
                    { _, _ -> applyAccount(payFrom) })
                alert.showDialog(childFragmentManager, javaClass.simpleName)

            } else {

                // Products with a transfer warning need confirmation; any other account is applied
                // straight away.
                val warningMessage = payFrom.productTransferWarning
                if (!warningMessage.isNullOrEmpty()) {
                    val alert = CampfireDialogFragment(
                        getString(R.string.generic_message_heads_up),
                        payFrom.productTransferWarning ?: "",
                        getString(R.string.generic_message_continue),
                        getString(R.string.generic_message_canceltext),
                        { _, _ -> applyAccount(payFrom) })
                    alert.showDialog(childFragmentManager, javaClass.simpleName)
                } else {
                    applyAccount(payFrom)
                }
            }
        }
    }
}
