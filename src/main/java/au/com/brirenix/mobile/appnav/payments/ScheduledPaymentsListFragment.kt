/*
 * Shows a paged, date-labelled list of future payments, driven by broadcast responses rather than
 * direct callbacks. onCreate registers two lifecycle-bound receivers. onResume may dispatch an
 * account-balance refresh, then sends the first page request, which shows a non-cancelable loading
 * dialog. The list receiver clears isLoading and passes successful payloads to handlePaymentList,
 * which builds the adapter for the first page and appends later pages, storing each new paging
 * key. onPause detaches the adapter and key, so every resume reloads from the first page. The
 * footer offers a create-payment action and a bottom sheet explaining missing payments.
 */
package au.com.brirenix.mobile.appnav.payments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.CampfireBottomSheet
import au.com.brirenix.mobile.campsite.CampfireInfinityScroll
import au.com.brirenix.mobile.campsite.DividerLayout
import au.com.brirenix.mobile.campsite.TileRowLayout
import au.com.brirenix.mobile.campsite.buttons.CampfireButtonSecondaryLarge
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import accounts.UserContext
import accounts.SimpleNamed
import app.activity.BaseNavigator
import app.adapters.CampfireInfinityScrollAdapter.ItemRow
import app.adapters.ScheduledPaymentRenderer
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.base.ViewDismissHandler
import app.binding.ScheduledPaymentsListBinding
import app.config.EnvironmentConfig
import app.request.AccountBalanceListRequest
import app.request.PagedUrlRequest
import app.response.AccountBalanceListResponse
import app.response.BatchPaymentsResponse
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.setClickAction
import app.util.FormatUtils
import com.google.android.material.button.MaterialButton
import payments.PaymentItem
import java.util.ArrayList

/**
 * Both requests go through the dispatcher looked up by simpleNameOf(), so they share one
 * dispatcher key.
 */
class ScheduledPaymentsListFragment : AppNavFragment(), SimpleNamed {

    /**
     * Registered as a property initializer so the launcher exists before the fragment starts,
     * which the Activity Result API requires; it is handed to ScheduledPaymentRenderer so list
     * rows can launch activities.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleResult(result)
    }

    /**
     * Is a request currently loading - used to prevent duplicate or parallel requests
     */
    private var isLoading: Boolean = false

    /** Is the account list currently being refreshed */
    private var isAccountsRefreshed = false

    /** View binding for the scheduled payments list layout */
    private var binding: ScheduledPaymentsListBinding? = null

    /** Dialog shown while a payment list request is loading */
    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    override val title: String
        get() = getString(R.string.scheduled_payments_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Receivers are registered here, before the first onResume sends a request, so the first
        // response is not missed.
        setupReceivers()
    }

    override fun onResume() {
        super.onResume()

        // A balance refresh is sent only when UserContext asks for one and none is already
        // pending; observeAccounts sets the flag and the balance receiver clears it.
        if (UserContext.getInstance().shouldRefreshAccounts() && !isAccountsRefreshed) {
            observeAccounts()
        }

        // Skips a second request while one is still pending, for example when the fragment resumes
        // again before the previous response has arrived.
        if (!isLoading) {
            sendPaymentListRequest()
        }
    }

    override fun onPause() {
        super.onPause()

        // With no adapter and no paging key, the next request asks for the first page and
        // handlePaymentList builds a fresh adapter instead of appending.
        scrollView?.infinityScrollAdapter = null
        scrollView?.pagingKey = null
        dismissLoadingDialog()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding makes scrollView return null after the view is gone, so later
        // calls through it do nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root is not attached here because the fragment manager adds it to the container
        // itself.
        binding = ScheduledPaymentsListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    private fun observeAccounts() {
        isAccountsRefreshed = true
        // The response comes back through the AccountBalanceListRequest.actionName receiver set up
        // in setupReceivers.
        context?.let { RequestDispatcher[simpleNameOf()].dispatch(it, AccountBalanceListRequest()) }
    }

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        // Reuses an existing error receiver when there is one; otherwise it creates a
        // ViewDismissHandler for this fragment's view.
        return serviceErrorBroadcastReceiver ?: ViewDismissHandler(activity, view)
    }

    /**
     * Builds the borderless last row of the bottom sheet, holding a full-width contact button.
     */
    private fun createContactUsRow(context: Context) = TileRowLayout(context).apply {
        rowTopDivider = DividerLayout.DividerStyle.NONE

        val contactUsButton = CampfireButtonSecondaryLarge(context).apply {
            // Users whose primary PAN matched see the message-us label; all others see contact-us.
            val stringId = if (UserContext.getInstance().isPrimaryPanMatched) {
                R.string.generic_message_message_us
            } else {
                R.string.generic_message_contactus
            }

            text = getString(stringId)
            // Margins (start, top, end, bottom) of 2x, 1x, 2x, 2x campfire spacing.
            val px = { id: Int -> resources.getDimensionPixelSize(id) }
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(px(R.dimen.campfire_spacing_2x), px(R.dimen.campfire_spacing_1x),
                    px(R.dimen.campfire_spacing_2x), px(R.dimen.campfire_spacing_2x))
            }

            setOnClickListener(::onContactUsClick)
        }

        addView(contactUsButton)
    }

    private fun onContactUsClick(view: View) {
        activity?.let { BaseNavigator.obtain(it).openContactUs() }
    }

    /** Inflates the [CampfireInfinityScroll] footer */
    private fun createFooterView(): View {
        // Inflated with no parent because the scroll adapter places the footer; either button is
        // skipped if the layout lacks its id.
        return LayoutInflater.from(context).inflate(R.layout.view_scheduled_payments_list_footer, null).apply {
            val createButton = findViewById<MaterialButton>(R.id.scheduledPaymentsCreateButton)

            createButton?.setClickAction { openCreatePayment() }

            val notSeeButton = findViewById<MaterialButton>(R.id.scheduledPaymentsCantSeeScheduledPaymentsButton)

            notSeeButton?.setClickAction { showCantSeeSheet() }
        }
    }

    /**
     * Returns null when the fragment is detached; handlePaymentList sets it only for an empty
     * first page.
     */
    private fun createEmptyHeader() = context?.let { context ->
        CampfirePageHeader(context).apply {
            pageHeaderText = getString(R.string.scheduled_payments_currently_no_payments)
        }
    }

    /**
     * Create paged payment item and add date heading to item
     *
     * @return a list of [ItemRow]s
     */
    private fun List<PaymentItem>?.toPagedItems(): List<ItemRow<PaymentItem>> {
        // Payments without a processDate are dropped. Each kept payment is paired with its date
        // formatted as full weekday, unpadded day, full month and four-digit year. A null list
        // yields an empty list.
        return this?.mapNotNull { paymentItem ->
            paymentItem.processDate?.let { date ->
                ItemRow(paymentItem, FormatUtils.formatDate(date, "EEEE d MMMM yyyy"))
            }
        }?.toList() ?: ArrayList()
    }

    /** Clears the selected account and opens the create payment flow */
    private fun openCreatePayment() {
        // Setting the current payment to null makes the create flow start without a preselected
        // payment.
        UserContext.getInstance().setCurrentPayment(null)
        BaseNavigator.Factory.getOrCreateForFragment(this).navigateToCreatePayment()
    }

    /** Sends [PagedUrlRequest] with step paging key */
    private fun sendPaymentListRequest() {
        // The paging key is null for the first page; after that it is the key stored from the last
        // response.
        showLoadingDialog()
        isLoading = true

        context?.let {
            RequestDispatcher[simpleNameOf()].dispatch(
                it,
                PagedUrlRequest(getFuturePaymentsUrl(), scrollView?.pagingKey)
            )
        }
    }

    /**
     * Handles the [BatchPaymentsResponse].
     *
     * @param response an api response
     */
    private fun handlePaymentList(response: BatchPaymentsResponse?) {
        // A null adapter means this is the first page, either on first load or after onPause
        // cleared it.
        if (scrollView?.infinityScrollAdapter == null) {
            context?.let {
                val adapter = ScheduledPaymentRenderer(it, resultLauncher).apply {
                    footerView = createFooterView()
                    // The empty header appears only for a non-null, empty payments list; a null
                    // list gets no header.
                    if (response?.payments?.isEmpty() == true) {
                        pageHeader = createEmptyHeader()
                    }
                }

                // Gives the scroll view sendPaymentListRequest as its next-page callback, along
                // with the first response's paging key.
                scrollView?.setupAdapter(adapter, response?.payments.toPagedItems(),
                    ::sendPaymentListRequest, response?.pagingData?.pagingKey)
            }
        } else {
            // Later pages are appended to the existing adapter.
            scrollView?.appendData(response?.payments.toPagedItems())
        }

        // Stored after both branches so the next sendPaymentListRequest asks for the page that
        // follows this response.
        scrollView?.pagingKey = response?.pagingData?.pagingKey
    }

    /** Displays the 'Can't See Scheduled Payments' Campfire Bottom Sheet with Contact Us button */
    private fun showCantSeeSheet() {
        // Nothing is shown if the fragment is detached. The sheet lists four explanation rows
        // followed by the contact row, under a fixed fragment tag.
        context?.let { context ->
            val rowOne = CampfireTileRow(context).apply {
                title = getString(R.string.scheduled_payments_cant_see_schedule_payment_set_up_using_online_banking)
                iconId = R.drawable.picto_ui_phone_32
            }

            val rowTwo = CampfireTileRow(context).apply {
                title = getString(R.string.scheduled_payments_cant_see_schedule_payment_login_using_same_pan)
                iconId = R.drawable.picto_ui_profile2_32
            }

            val rowThree = CampfireTileRow(context).apply {
                title = getString(R.string.scheduled_payments_cant_see_schedule_payment_manage_direct_debit)
                iconId = R.drawable.picto_ui_directdebit_32
            }

            val rowFour = CampfireTileRow(context).apply {
                title = getString(R.string.scheduled_payments_cant_see_schedule_payment_view_repeating_payment)
                iconId = R.drawable.picto_ui_branch_32
            }

            CampfireBottomSheet(title = getString(R.string.scheduled_payments_more_details_title),
                list = arrayListOf(rowOne, rowTwo, rowThree, rowFour, createContactUsRow(context))).show(
                childFragmentManager,
                "SCHEDULED_PAYMENT_BOTTOM_SHEET")
        }
    }

    /** Registers receivers for the payment list and account balance responses. */
    private fun setupReceivers() {
        // The list receiver listens on the same action string the loading dialog is registered
        // with.
        FragmentLifecycleAwareBroadcastReceiver(
            lifecycle,
            context,
            "au.com.brirenix.mobile.thisisseriousmum"
        ) { _, intent ->
            isLoading = false

            val apiResponse = intent?.getParcelableExtra<ApiResponse<*>>("au.com.brirenix.mobile.thisisseriousmum")
            // A missing or failed response leaves the list unchanged; the payload is cast to
            // BatchPaymentsResponse.
            if (apiResponse != null && apiResponse.result.isSuccess) {
                handlePaymentList(apiResponse.payload as BatchPaymentsResponse?)
            }
        }

        FragmentLifecycleAwareBroadcastReceiver(
            lifecycle,
            context,
            AccountBalanceListRequest.actionName
        ) { _, intent ->
            isAccountsRefreshed = false

            val apiResponse = intent?.getParcelableExtra<ApiResponse<*>>(AccountBalanceListRequest.actionName)
            if (apiResponse != null && apiResponse.result.isSuccess) {
                (apiResponse.payload as AccountBalanceListResponse?)?.balances?.forEach { accountDetail ->
                    UserContext.getInstance().userSummary.findAccountByKey(accountDetail.accountKey)?.updateAccount(accountDetail)
                }
                // Recorded only after a successful refresh.
                UserContext.getInstance().recordBalancesRefresh()
            }
        }
    }

    private fun showLoadingDialog() {
        // Dismisses any previous dialog so only one is shown.
        loadingDialog?.dismiss()

        loadingDialog = context?.let {
            ReceiverProgressDialogBuilder(it).apply {
                val loadingMessage = getString(R.string.generic_message_loading)

                // Registers the loading message against the action string that the payment list
                // receiver listens on.
                addAction(loadingMessage, "au.com.brirenix.mobile.thisisseriousmum")

                // The user cannot cancel the dialog; onPause dismisses it.
                setCancelableFlag(false)
                show()
            }
        }
    }

    /**
     * The as? cast yields null when the binding is gone or the view is not this scroll type, so
     * every caller uses null-safe calls.
     */
    private val scrollView: CampfireInfinityScroll<PaymentItem>?
        get() = binding?.scheduledPaymentsListInfinityScroll as? CampfireInfinityScroll<PaymentItem>

    /** Builds the endpoint for pagination */
    private fun getFuturePaymentsUrl(): String {
        // Also used as the paged request URL for every page; only the paging key changes.
        return EnvironmentConfig.instance.buildApiUrl("payment/futurePayments")
    }

    /** Receives the result of activities launched from the payment list; the result is not used. */
    private fun handleResult(result: ActivityResult) {
    }

    companion object {

        @JvmField
        val MAX_VISIBLE_ITEMS = 8
    }
}
