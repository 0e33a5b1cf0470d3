/*
 * Shows the scheduled-payments list with a footer of linked help paragraphs and an add button, and
 * refreshes account balances when the user context asks for it. On resume, if a refresh is due and
 * none is pending, a balance-list request is dispatched and promptShown is set. The receiver
 * registered in onCreate then reads the response, copies each matching balance onto the user's
 * accounts, records the refresh and clears promptShown. The footer is inflated twice, once under
 * the list and once inside the content layout. A result from the repeating-payments screen leads
 * either to a call-us dialog or to an error screen listing accounts.
 */
package au.com.brirenix.mobile.appnav.payments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.ChatActivity
import au.com.brirenix.mobile.activity.PaymentDetailsActivity
import au.com.brirenix.mobile.activity.RepeatingPaymentsActivity
import au.com.brirenix.mobile.activity.RepeatingPaymentsErrorActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.AccountBalanceDetail

import accounts.OneClickAction
import accounts.SimpleNamed
import accounts.UserContext
import analytics.AnalyticsTracker
import app.config.EnvironmentConfig
import html.StringUtils
import app.intent.FragmentIntentLauncher
import app.adapters.ItemClickListener
import payments.PaymentItem
import app.activity.BaseNavigator
import app.request.AccountBalanceListRequest
import app.response.AccountBalanceListResponse
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.util.SystemHelper

class OldScheduledPaymentsListFragment : BasePaymentListFragment(), SimpleNamed {

    /**
     * True from dispatching a balance request until a balance broadcast is handled, so onResume
     * does not send a second request while one is outstanding; it is cleared whether or not the
     * response succeeded.
     */
    private var promptShown = false
    /**
     * Two separate footer instances are kept because a View can have only one parent: the first
     * goes under the list, the second into the content layout.
     */
    private var listFooterView: View? = null
    private var containerFooterView: View? = null
    /**
     * Both vals are assigned from singletons in the init block at the end of the class.
     */
    private val preferences: UserContext
    private val analytics: AnalyticsTracker

    override fun getListKey(): String {
        // Builds the list key from the environment's API base and the future-payments path.
        return EnvironmentConfig.instance.buildApiUrl("payment/futurePayments")
    }

    override fun getEmptyMessage(): String {
        return getString(R.string.scheduled_payments_message_noConnectionError)
    }

    override fun getDetailsTitle(): String {
        return ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupReceivers()
    }

    // Applies refreshed balances to the user's accounts once a balance request succeeds
    private fun setupReceivers() {
        // The handler runs for broadcasts with the balance-list action; a null intent, a missing
        // response or an unsuccessful response skips the account update but still resets
        // promptShown.
        FragmentLifecycleAwareBroadcastReceiver(
            lifecycle, context, AccountBalanceListRequest.actionName
        ) { _, intent ->
            val apiResponse = if (intent != null) intent.getParcelableExtra<ApiResponse<*>>(
                AccountBalanceListRequest.actionName
            ) else null
            val response =
                if (apiResponse != null) apiResponse.response else null
            // Success needs all three: a non-null ApiResponse, a non-null inner response, and
            // isSuccess true.
            val success =
                !(apiResponse == null || response == null || !response.isSuccess)
            if (success) {
                // For each account, the balance list is scanned for the first entry with the same
                // accountKey, and accounts with no match keep their current values; with accounts
                // A and B and a balance only for B, only B is updated.
                for (account in UserContext.getInstance().userSummary.accounts) {
                    val balanceListResponse =
                        apiResponse?.payload as AccountBalanceListResponse?
                    val list =
                        if (balanceListResponse != null) balanceListResponse.balances else null
                    var detail: AccountBalanceDetail? = null
                    if (list != null) {
                        for (item in list) {
                            if (item.accountKey == account.accountKey) {
                                detail = item
                                break
                            }
                        }
                    }
                    if (detail != null) {
                        account.updateAccount(detail)
                    }
                }
                // Recorded after any successful response, even when no account matched a balance.
                UserContext.getInstance().recordBalancesRefresh()
            }
            promptShown = false
        }
    }

    /**
     * promptShown is set before dispatching so that onResume will not dispatch again; the request
     * is tagged with simpleNameOf().
     */
    private fun subscribeToPayments() {
        promptShown = true
        val context = context
        if (context != null) {
            RequestDispatcher.forTag(simpleNameOf()).execute(context, AccountBalanceListRequest())
        }
    }

    /**
     * Turns the link text inside paragraph 3 into a debounced link that logs the interaction and
     * opens the repeating-payments screen for a result, which onActivityResult handles under
     * REPEATING_PAYMENTS_REQUEST_CODE.
     */
    private fun buildAskForCopyFooter(): SpannableString {
        val prompt = getString(R.string.scheduled_payments_footer_paragraph_3)
        val link = getString(R.string.scheduledPaymentsFooterAskLink)
        return StringUtils
            .linkify(prompt, link, DebouncedClickListener {
                analytics
                    .trackInteractionOnly(getString(R.string.analytics_repeating_payments_ask_for_copy_interaction))
                val intent = Intent(context, RepeatingPaymentsActivity::class.java)
                startActivityForResult(intent, REPEATING_PAYMENTS_REQUEST_CODE)
            })
    }

    /**
     * Used when the primary PAN matches: one paragraph with two links, where the message link
     * opens chat and the call link opens the navigator obtained for this fragment.
     */
    private fun buildChatFooter(): SpannableString {
        val prompt = getString(R.string.scheduled_payments_footer_paragraph_2)
        val messageLink = getString(R.string.scheduledPaymentsFooterMessageLink)
        val callLink = getString(R.string.scheduledPaymentsFooterCallUsLink)
        val chatListener = DebouncedClickListener {
            val callerIntent = Intent(activity, ChatActivity::class.java)
            startActivity(callerIntent)
        }
        val callListener = DebouncedClickListener {
            BaseNavigator.asUserTaps.getOrCreateForFragment(this).open()
        }

        return StringUtils
            .linkifyAll(
                prompt, hashMapOf(
                    messageLink to chatListener,
                    callLink to callListener
                )
            )
    }

    /**
     * Variant without chat, where only the call link is active.
     */
    private fun buildNoChatFooter(): SpannableString {
        val prompt = getString(R.string.scheduled_payments_footer_paragraph_2_nochat)
        val link = getString(R.string.scheduledPaymentsFooterCallUsLink)
        return StringUtils
            .linkify(prompt, link, DebouncedClickListener {
                BaseNavigator.asUserTaps.getOrCreateForFragment(this).open()
            })
    }

    private fun createFooterView(inflater: LayoutInflater): View {
        // Inflated against the list without attaching, so the layout params suit the list while
        // the caller picks the parent; it is called once for each footer instance.
        val view = inflater
            .inflate(R.layout.scheduled_payments_footer, binding.paymentsList, false)

        val footerParagraph2 =
            view.findViewById<TextView>(R.id.repeatPaymentsFooterParagraph2)
        if (footerParagraph2 != null) {
            footerParagraph2.movementMethod = LinkMovementMethod.getInstance()
        }
        if (footerParagraph2 != null) {
            footerParagraph2.text =
                when {
                    preferences.isPrimaryPanMatched() -> buildChatFooter()
                    else -> buildNoChatFooter()
                }
        }

        val footerParagraph3 =
            view.findViewById<TextView>(R.id.repeatPaymentsFooterParagraph3)
        // Paragraph 3 and the add button are looked up without null checks, so the layout must
        // contain them.
        footerParagraph3.text = buildAskForCopyFooter()
        footerParagraph3.movementMethod = LinkMovementMethod.getInstance()

        val addScheduledPayments = view
            .findViewById<Button>(R.id.btnAddScheduledPaymentsFooter)
        addScheduledPayments.visibility = Button.VISIBLE
        addScheduledPayments.setOnClickListener(DebouncedClickListener {
            // Clears the current payment in the user context, then opens home through the
            // navigator for the button's context and logs ADD_SCHEDULED_PAYMENT as the entry
            // point.
            UserContext.getInstance().setCurrentPayment(null)
            BaseNavigator.asUserTaps.get(addScheduledPayments.context).openHome()
            analytics.trackPaymentEntryPoint(OneClickAction.ADD_SCHEDULED_PAYMENT)
        })
        return view
    }

    override fun createClickHandler(): ItemClickListener<PaymentItem>? {
        // Tapping a list item starts payment details for a result under
        // SCHEDULED_PAYMENT_REQUEST_CODE, with isScheduledPayment set to true in the intent.
        return FragmentIntentLauncher(
            this,
            SCHEDULED_PAYMENT_REQUEST_CODE,
            Intent(context, PaymentDetailsActivity::class.java)
                .putExtra("isScheduledPayment", true)
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result from the repeating-payments screen that carries data is handled; every
        // other result, including one from scheduled-payment details, stops here once the base
        // class has seen it.
        if (resultCode != Activity.RESULT_OK || requestCode != REPEATING_PAYMENTS_REQUEST_CODE || data == null) {
            return
        }

        val accountsInError = data.getStringArrayListExtra(ACCOUNTS_IN_ERROR)

        // The exceed-limit flag wins over the error list: when it is set, a dialog offers a call
        // action that opens the navigator plus a cancel button with no listener, and any
        // accountsInError are not shown.
        if (data.getBooleanExtra(ACCOUNT_ERRORS_EXCEED_LIMIT, false)) {
            val helper = SystemHelper(activity)

            val titleText = getString(R.string.repeatingPayments_error_dialog_title)
            val bodyText = getString(R.string.repeatingPayments_error_dialog_body)
            val callUsText = getString(R.string.repeatingPayments_error_dialog_action)
            val okText = getString(R.string.generic_message_canceltext)

            helper.showDialog(
                titleText, bodyText, callUsText,
                { _, _ ->
                    BaseNavigator.asUserTaps.getOrCreateForFragment(this).open()
                },
                okText, null
            )
        } else if (accountsInError != null) {
            // Otherwise a non-null list, even an empty one, is forwarded unchanged to the error
            // screen under the same key.
            val intent = Intent(activity, RepeatingPaymentsErrorActivity::class.java)
                .putStringArrayListExtra(ACCOUNTS_IN_ERROR, accountsInError)
            startActivity(intent)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is used only after this base call, which the code relies on to have set it up.
        super.onCreateView(inflater, container, savedInstanceState)
        listFooterView = createFooterView(inflater)
        containerFooterView = createFooterView(inflater)
        binding.paymentsList.addFooterView(listFooterView)
        binding.contentLayout.addView(containerFooterView)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.getInstance()
            .trackPage(resources.getString(R.string.analytics_payment_scheduled))
        // Refreshes only when the user context reports that accounts need refreshing and no
        // request is pending.
        if (UserContext.getInstance().shouldRefreshAccounts() && !promptShown) {
            subscribeToPayments()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.listHeading.root.visibility = View.VISIBLE
        setupToolbar()
    }

    override fun getHeaderText(): CharSequence {
        return getString(R.string.scheduled_payments_no_payments)
    }

    override val title: String?
        get() = resources.getString(R.string.scheduled_payments_title)

    companion object {
        // The request codes tell apart which launched screen a result comes from; the two extra
        // keys are shared by the result read and the intent sent to the error screen.
        private const val SCHEDULED_PAYMENT_REQUEST_CODE = 56
        private const val REPEATING_PAYMENTS_REQUEST_CODE = 9
        private const val ACCOUNTS_IN_ERROR = "ACCOUNTS_IN_ERROR"
        private const val ACCOUNT_ERRORS_EXCEED_LIMIT = "ACCOUNT_ERRORS_EXCEED_LIMIT"
    }

    /**
     * Runs after the property declarations above and gives the two vals their singleton values at
     * construction.
     */
    init {
        preferences = UserContext.getInstance()
        analytics = AnalyticsTracker.getInstance()
    }
}
