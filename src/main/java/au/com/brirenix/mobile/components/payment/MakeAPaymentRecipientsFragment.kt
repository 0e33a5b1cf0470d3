/*
 * Lets the customer choose whom the shared current payment goes to. The choice can be an account
 * linked to its from-account, a saved recipient, a saved biller, or a new payee added in a modal
 * activity. Saved payees come from the BillerRecipientCache singleton. This fragment registers as
 * the cache's listener while its view exists, and it rebuilds the list adapter whenever the cache
 * loads, the tab changes or a delete succeeds. A delete goes through edit mode, then a tap to
 * select, then the delete button, which dispatches a request whose success broadcast removes the
 * payee from the cache. Any choice sets the payment's recipient and its defaults, then returns to
 * or opens the details step.
 */
package au.com.brirenix.mobile.components.payment

import account.LinkedAccounts
import accounts.UserContext
import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.activity.BaseNavigator
import app.adapters.AccountListAdapter3
import app.adapters.PayeeListAdapter
import app.base.ApiResponse
import app.base.ErrorDialogHandler
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.binding.MakeAPaymentRecipientsBinding
import app.request.BillerListRequest
import app.request.DeleteBpayRecipientRequest
import app.request.DeletePabRecipientRequest
import app.request2.GetNppRecipientsListRequest
import app.ui.ext.applyPadding
import app.ui.ext.getFragmentPadding
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.CampfireModalActivity
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.components.SimpleTextWatcher
import au.com.brirenix.mobile.domain.objects.Account
import com.google.android.material.tabs.TabLayout
import payments.BillerRecipientCache
import payments.NominatedBiller
import payments.Payee
import payments.Recipient

/**
 * The pay-to step of making a payment: the customer's own accounts, their saved recipients and
 * billers (which can be deleted in edit mode), and adding a new recipient or biller.
 */
class MakeAPaymentRecipientsFragment : AppNavFragment(), BillerRecipientCache.BillersListener,
    BillerRecipientCache.RecipientsListener, PayeeListAdapter.PayeeSelectListener {

    private lateinit var binding: MakeAPaymentRecipientsBinding
    private var payeeAdapter: PayeeListAdapter? = null
    /**
     * False shows saved recipients (tab 0) and true shows saved billers (tab 1). Only the tab
     * listener changes it.
     */
    private var showBillers = false
    /**
     * The payee whose delete request was dispatched last. The success receiver removes whatever
     * this holds when the response arrives, so tapping delete on a second payee before the first
     * response replaces it.
     */
    private var deleting: Payee? = null

    private val payment
        get() = UserContext.getInstance().currentPayment

    /** A recipient or biller added in its own screens comes back as the payment's recipient. */
    private val addRecipientLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK && payment.toRecipient != null) {
                // Moves on only for an OK result that left a recipient on the payment. Any other
                // result keeps the list showing.
                openDetails()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both delete actions share one handler. Each action string is also the key of its
        // response extra.
        for (action in listOf(DeletePabRecipientRequest.REQUEST_NAME, DeleteBpayRecipientRequest.REQUEST_NAME)) {
            FragmentLifecycleAwareBroadcastReceiver(lifecycle, context, action) { _, intent ->
                val response = intent?.getParcelableExtra<ApiResponse<*>>(action)
                if (response != null && response.result.isSuccess) {
                    // When deleting is null or of another type, nothing is removed, but the list
                    // is still rebuilt.
                    when (val payee = deleting) {
                        is Recipient -> BillerRecipientCache.getInstance().removeRecipient(payee)
                        is NominatedBiller -> BillerRecipientCache.getInstance().removeBiller(payee)
                    }
                    deleting = null
                    // Rebuilding creates a new adapter and resets the button label, which also
                    // leaves edit mode.
                    bindPayees()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MakeAPaymentRecipientsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.scrollView.applyPadding(getFragmentPadding())
        activity?.title = getString(R.string.make_a_payment_recipients_title)
        binding.recipientsHeader.modalHeaderText = getString(R.string.make_a_payment_recipients_header)
        AnalyticsTracker.getInstance().trackPaymentStep(getString(R.string.analytics_make_a_payment_recipients))

        bindAccounts()
        setUpTabs()
        // Filters the current adapter as the text changes. bindPayees reapplies the same query to
        // each new adapter.
        binding.searchRecipient.addTextWatcher(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                payeeAdapter?.getFilter()?.filter(s.toString())
            }
        })
        binding.newPaymentAddANewRecipientRow.title = getString(R.string.make_a_payment_add_new_recipient)
        binding.newPaymentAddANewRecipientRow.setOnClickListener(DebouncedClickListener { openAddRecipient() })
        binding.doneEditingButton.setOnClickListener(DebouncedClickListener { toggleEditing() })

        val cache = BillerRecipientCache.getInstance()
        // The listeners are set before bindPayees and loadPayees, so loads that finish after
        // dispatch reach this screen.
        cache.billersListener = this
        cache.recipientsListener = this
        // Shows at once whatever the cache already holds, before any reload completes.
        bindPayees()
        loadPayees()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val cache = BillerRecipientCache.getInstance()
        // Clears only this fragment's own registration, so a listener that another screen set in
        // the meantime is kept.
        if (cache.billersListener === this) cache.billersListener = null
        if (cache.recipientsListener === this) cache.recipientsListener = null
    }

    private fun loadPayees() {
        val context = context ?: return
        val dispatcher = RequestDispatcher.forTag(MakeAPaymentRecipientsFragment::class.simpleName)
        // Recipients are requested only when the customer GUID is known.
        UserContext.getInstance().userSummary.customerGuid?.let {
            dispatcher.dispatch(context, GetNppRecipientsListRequest(it))
        }
        // The cache keeps the billers once loaded (and adds each page it receives to them): page 1 is asked once.
        if (!BillerRecipientCache.getInstance().hasBillers) dispatcher.dispatch(context, BillerListRequest(null))
    }

    /**
     * Either cache callback rebuilds the list for the current tab, whichever list loaded.
     */
    override fun onBillersLoaded() = bindPayees()

    override fun onRecipientsLoaded() = bindPayees()

    /**
     * The accounts this payment's from-account can pay, in the accounts tile.
     */
    private fun bindAccounts() {
        val split = LinkedAccounts(payment.fromAccount).splitByLink()
        // split.accounts are listed before split.otherAccounts. When there are none, the whole
        // tile is hidden.
        val accounts = split.accounts + split.otherAccounts
        binding.linkedAccountsTile.visibility = if (accounts.isEmpty()) View.GONE else View.VISIBLE
        binding.linkedAccountsTileHeader.heading = getString(R.string.make_a_payment_recipients_my_accounts)
        binding.selectLinkedAccountsList.layoutManager = LinearLayoutManager(context)
        // A tapped account becomes the recipient through choose, just as a saved payee does.
        binding.selectLinkedAccountsList.adapter = AccountListAdapter3(accounts) { account -> choose(account) }
    }

    private fun setUpTabs() {
        binding.recipientTabSelector.addTab(getString(R.string.make_a_payment_recipients_tab))
        binding.recipientTabSelector.addTab(getString(R.string.make_a_payment_billers_tab))
        // Tab 0 is selected before the listener is attached, so showBillers keeps its initial
        // false and no rebind runs.
        binding.recipientTabSelector.tabLayout.getTabAt(0)?.select()
        binding.recipientTabSelector.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Position 1 shows billers. A null tab counts as recipients.
                showBillers = tab?.position == 1
                bindPayees()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    /**
     * The saved recipients, or the saved billers, as the cache holds them now.
     */
    private fun bindPayees() {
        // Calls that arrive before onCreateView has set binding, such as a delete response, return
        // without effect.
        if (!this::binding.isInitialized) return
        val cache = BillerRecipientCache.getInstance()
        // Copies the cache's list, so the adapter works on its own list rather than on the
        // cache's.
        val payees: MutableList<Payee> =
            if (showBillers) cache.billerList.toMutableList() else cache.recipientList.toMutableList()
        // loaded separates "not fetched yet" from "fetched and empty". Recipients loaded with zero
        // entries show the no-recipients row and hide the edit button, while recipients not yet
        // loaded hide both.
        val loaded = if (showBillers) cache.hasBillers else cache.hasRecipients
        binding.makeAPaymentNoRecipientsMessageRow.visibility =
            if (loaded && payees.isEmpty()) View.VISIBLE else View.GONE
        binding.makeAPaymentNoRecipientsMessageRow.title = getString(
            if (showBillers) R.string.make_a_payment_no_billers else R.string.make_a_payment_no_recipients)
        // The no-results row starts hidden here and is handed to the adapter below.
        binding.makeAPaymentNoResultsMessageRow.visibility = View.GONE
        binding.makeAPaymentNoResultsMessageRow.title = getString(R.string.make_a_payment_no_results)
        binding.newPaymentAddANewRecipientRow.title = getString(
            if (showBillers) R.string.make_a_payment_add_new_biller else R.string.make_a_payment_add_new_recipient)

        // A fresh adapter is built each time, so selection mode and any selected payee are reset.
        // Its two callbacks lead to choose and select, and delete taps reach onPayeeSelected
        // through selectListener.
        payeeAdapter = PayeeListAdapter(payees, { payee -> choose(payee) }, { payee -> select(payee) },
            binding.makeAPaymentNoResultsMessageRow).also { it.selectListener = this }
        binding.selectRecipientList.layoutManager = LinearLayoutManager(context)
        binding.selectRecipientList.adapter = payeeAdapter
        binding.doneEditingButton.text = getString(R.string.make_a_payment_edit_recipients)
        binding.doneEditingButton.visibility = if (payees.isEmpty()) View.GONE else View.VISIBLE
        val query = binding.searchRecipient.text.toString()
        // Reapplies any search typed before the rebuild.
        if (query.isNotEmpty()) payeeAdapter?.getFilter()?.filter(query)
    }

    private fun toggleEditing() {
        val adapter = payeeAdapter ?: return
        // Switches between selection mode and normal mode and swaps the button label to match.
        if (adapter.selectionMode) {
            adapter.exitSelectionMode()
            binding.doneEditingButton.text = getString(R.string.make_a_payment_edit_recipients)
        } else {
            adapter.enterSelectionMode()
            binding.doneEditingButton.text = getString(R.string.make_a_payment_done_editing_recipients)
        }
    }

    /** In edit mode a tapped payee shows its delete button. */
    private fun select(payee: Payee) {
        payeeAdapter?.let {
            val previous = it.selectedRecipient
            it.selectedRecipient = payee
            it.notifySelectionChanged()
            // When a different payee was selected before, the whole list is refreshed as well.
            if (previous != null && previous !== payee) it.notifyDataSetChanged()
        }
    }

    /** Delete was tapped on a saved recipient or biller. */
    override fun onPayeeSelected(payee: Payee) {
        val context = context ?: return
        deleting = payee
        // Billers are deleted by nominated number. Every other payee is deleted by its
        // secondaryIdentifier if it is a Recipient, and with null otherwise.
        val request = when (payee) {
            is NominatedBiller -> DeleteBpayRecipientRequest(payee.nominatedNumber)
            else -> DeletePabRecipientRequest((payee as? Recipient)?.secondaryIdentifier)
        }
        RequestDispatcher.forTag(MakeAPaymentRecipientsFragment::class.simpleName).dispatch(context, request)
    }

    private fun choose(payee: Payee) {
        // The recipient is set before its defaults are applied.
        payment.changeRecipient(payee)
        payment.applyRecipientDefaults()
        openDetails()
    }

    private fun openAddRecipient() {
        // The add screen that opens depends on the tab, biller or general recipient. Its result
        // comes back to addRecipientLauncher.
        addRecipientLauncher.launch(
            Intent(context, CampfireModalActivity::class.java)
                .putExtra("InjectYourNavGraphWithThisIntentExtra", R.navigation.navigation_make_a_payment)
                .putExtra("SetAnOptionalStartingScreenHere",
                    if (showBillers) R.id.newBillerRecipientFragment else R.id.newBaseRecipientFragment)
        )
    }

    /**
     * Back to the details when they sent the customer here, else on to them.
     */
    private fun openDetails() {
        val controller = NavHostFragment.findNavController(this)
        // When the details step is directly below on the back stack, popping returns to it so that
        // back does not lead here again. For example, details, then the to row, then a tapped
        // payee pops back to details, whose onResume rebinds.
        if (controller.previousBackStackEntry?.destination?.id == R.id.makeAPaymentDetailsFragment) {
            controller.popBackStack()
        } else {
            BaseNavigator.obtainFromFragment(this, arguments).navigateFromPaymentPayFrom()
        }
    }

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver =
        ErrorDialogHandler(activity, childFragmentManager)
}
