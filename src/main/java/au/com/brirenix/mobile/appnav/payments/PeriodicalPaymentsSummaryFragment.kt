/*
 * Shows a summary of a home loan repayment setup and submits a request to create a periodical
 * payment from one account into the loan. The account, the repayment list and the chosen frequency
 * code arrive in the fragment arguments during onViewCreated. That method then fills the from and
 * to rows, picks the matching frequency, shows its amount, tiles and alert text, and wires the
 * continue button. Pressing continue sets an in-progress flag, shows a cancellable loading dialog
 * and dispatches the request. A broadcast on the "CreatePeriodicalPaymentsRequest" action clears
 * the flag and moves on when the request succeeds, while an already-exists error code opens a
 * status screen instead. The flag survives recreation through the saved state, so onResume can
 * show the loading dialog again.
 */
package au.com.brirenix.mobile.appnav.payments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import accounts.ErrorCode
import accounts.SimpleNamed
import analytics.AnalyticsTracker
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileExpandableRow
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.binding.PeriodicalPaymentsSummaryBinding
import accounts2.HomeLoanAccountDetail
import accounts2.RepaymentDetail
import java.math.BigDecimal
import java.util.ArrayList
import app.activity.BaseNavigator
import loans.RepaymentFrequency
import app.internaltransfer.request.CreatePeriodicalPaymentRequest
import app.ui.ReceiverProgressDialogBuilder
import app.util.CallbackHolder
import app.util.FormatUtils
import app.util.ModalHeader

class PeriodicalPaymentsSummaryFragment : BaseFragment(), SimpleNamed {

    private var accountBsb: String? = null

    private var accountNumber: String? = null

    private var accountNickName: String? = null

    private var fromAccountGuid: String? = null

    private var accountDetails: HomeLoanAccountDetail? = null

    /**
     * One entry per frequency the loan offers; lookups match on repaymentFrequency and take the
     * first match, so later entries with the same code are never used.
     */
    private var repayDetails: ArrayList<RepaymentDetail>? = null

    /**
     * Bundle.getInt gives 0 when the key is missing, so this is null only when there are no
     * arguments at all.
     */
    private var selectedRepayFrequency: Int? = null

    /**
     * Stays 0.0 until a frequency matches, and becomes null when a frequency matches but no
     * repayment entry carries its code.
     */
    private var repayAmount: Double? = 0.0

    private var selectedFrequency: RepaymentFrequency? = null

    /**
     * True from dispatch until a response broadcast arrives or the loading dialog is cancelled; it
     * is saved in onSaveInstanceState so a recreated screen can show the dialog again.
     */
    private var createRequestInProgress = false

    /**
     * Held only so onPause can dismiss it; onResume builds a fresh one while a request is still
     * pending.
     */
    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    private lateinit var binding: PeriodicalPaymentsSummaryBinding


    /**
     * Handles one case itself: a response whose error code equals REPAYMENTS_ALREADY_EXIST opens
     * the status info screen instead of an error dialog, and every other error, including a
     * missing intent or response, falls back to the parent receiver.
     */
    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver =
        object : ErrorDialogReceiver(activity) {
            override fun onReceive(
                context: Context,
                intent: Intent?
            ) {
                val response = intent
                    ?.getParcelableExtra<ApiResponse<*>>("CreatePeriodicalPaymentsRequest")

                if (response?.response?.code == ErrorCode.REPAYMENTS_ALREADY_EXIST.code) {
                    showRepaymentsAlreadyExistDialog()
                } else {
                    super.onReceive(context, intent)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here, with the fragment lifecycle, so the receiver exists before any request
        // can be sent from the view.
        registerCreateRequestReceiver()
        // Restores only the in-progress flag; every other field is read again from the arguments
        // in onViewCreated.
        savedInstanceState?.let(::restoreState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            PeriodicalPaymentsSummaryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Dismissing here and dropping the reference keeps a dialog from staying attached to a
        // paused screen; onResume shows a new one if the request has not finished.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onResume() {
        super.onResume()
        if (createRequestInProgress) {
            showLoadingDialog(getString(R.string.pp_create_request_loading_message))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("BUNDLE_CREATE_PP_REQUEST_IN_PROGRESS", createRequestInProgress)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val analyticsMap = mapOf(
            getString(R.string.analytics_confirmed_task) to "1",
            getString(R.string.analytics_feature_name) to getString(R.string.analytics_feature_periodical_payments))
        AnalyticsTracker.instance.trackPageView(getString(R.string.analytics_periodical_payments_summary), analyticsMap)

        accountDetails = arguments?.getParcelable("HL_ACCOUNT_DETAILS")
        repayDetails = arguments?.getParcelableArrayList("HL_REPAY_DETAILS")
        selectedRepayFrequency = arguments?.getInt("HL_SELECTED_REPAY_FREQUENCY")
        accountBsb = arguments?.getString("BUNDLE_ACCOUNT_BSB")
        fromAccountGuid = arguments?.getString("BUNDLE_FROM_ACCOUNT_GUID")
        accountNumber = arguments?.getString("BUNDLE_ACCOUNT_NUMBER")
        accountNickName = arguments?.getString("BUNDLE_ACCOUNT_NICK_NAME")

        // Order matters: selectFrequencyFromArguments must run before bindKeepInMindAlert, because
        // the alert text is chosen from selectedFrequency, which is still null until then.
        showSetupRepaymentsDialog()
        setTileListeners()
        bindAccountDetails()
        bindHeader()
        selectFrequencyFromArguments()
        bindKeepInMindAlert()
        setupContinueButton()
    }

    private fun setupContinueButton() {

        //Generate data from account details
        binding.continueButton.setOnClickListener(
            DebouncedClickListener {
                val toAccountGuid = accountDetails?.accountGuid
                val fromGuid = fromAccountGuid
                // If either account GUID is missing, the click does nothing: no flag is set, no
                // dialog is shown and no request is sent.
                if (null != toAccountGuid && null != fromGuid) {
                    // This is null when the argument code matched no RepaymentFrequency, and it is
                    // passed on to the request as null.
                    val frequencyCode = selectedFrequency?.code
                    // The request takes the payment type from getPaymentTypeCode and a zero
                    // BigDecimal as its amount argument.
                    submitCreateRequest(
                        fromGuid,
                        toAccountGuid,
                        frequencyCode,
                        getPaymentTypeCode(),
                        BigDecimal(0)
                    )

                }
            })
    }

    private fun getPaymentTypeCode(): String {
        // Null accountDetails, or an isInterestOnly that is false or null, gives "INSTL"; only an
        // explicit true gives "INTON".
        return if (accountDetails?.isInterestOnly == true) {
            "INTON"
        } else {
            "INSTL"
        }
    }

    private fun submitCreateRequest(
        fromAccountGuid: String,
        toAccountGuid: String,
        repaymentFrequency: Int?,
        storedPaymentType: String,
        paymentAmount: BigDecimal
    ) {
        // The flag is set before the dialog is shown, so a pause and resume in the middle of the
        // request brings the dialog back.
        createRequestInProgress = true
        showLoadingDialog(getString(R.string.pp_create_request_loading_message))
        context?.let { context ->
            RequestDispatcher.forScreen(analyticsName)
                .dispatch(
                    context,
                    CreatePeriodicalPaymentRequest(
                        fromAccountGuid = fromAccountGuid,
                        toAccountGuid = toAccountGuid,
                        paymentFrequency = repaymentFrequency,
                        paymentAmount = paymentAmount,
                        paymentType = storedPaymentType
                    )
                )
        }
    }

    private fun showLoadingDialog(loadingMessage: String) {
        context?.let { context ->
            val dialog = ReceiverProgressDialogBuilder(context)
            // The dialog is keyed to the same action string the response receivers listen on.
            dialog.addAction(loadingMessage, "CreatePeriodicalPaymentsRequest")
            dialog.setCancelableFlag(true)
            // Cancelling clears the flag and cancels the dispatcher's requests for this screen
            // name, so a later onResume will not reopen the dialog.
            dialog.setOnCancelListener { _ ->
                createRequestInProgress = false
                RequestDispatcher.forScreen(analyticsName)
                    .cancel(context)
            }
            dialog.show()
            loadingDialog = dialog
        }
    }

    private fun selectFrequencyFromArguments() {
        // Matches the argument code against every RepaymentFrequency; with no match,
        // selectedFrequency stays null and neither the amount nor the tiles are bound.
        val findAmount = RepaymentFrequency.values().firstOrNull { frequency ->
            frequency.code == selectedRepayFrequency
        }
        findAmount?.let {
            selectedFrequency = it
            repayAmount = findAmountForFrequency(it.code)
            // Example: a code matching a frequency whose repayment entry holds 1234.5 passes
            // BigDecimal(1234.5) to formatWholeDollars, while a missing entry yields null here and
            // formats 0.
            bindRepaymentTiles(FormatUtils.formatter.formatWholeDollars(BigDecimal(repayAmount ?: 0.0)))
        }
    }

    private fun bindRepaymentTiles(repayAmount: String) {
        with(binding) {
            estimatedAmountRow.title = repayAmount
            // All frequency text comes from the selected frequency's frequencyDetails; a row gets
            // a null title or content when either of them is null.
            frequencyRow.title = selectedFrequency?.frequencyDetails?.frequencyLabel
            estimatedStartDateRow.title = selectedFrequency?.frequencyDetails?.startDateTitle
            faqsFirstDeductionContentRow.content = selectedFrequency?.frequencyDetails?.firstDeductionContent
            faqsChangeRecurringContentRow.content = selectedFrequency?.frequencyDetails?.changeRecurringApprovalContent
            faqsRecurringApprovalContentRow.content = selectedFrequency?.frequencyDetails?.recurringApprovalContent
        }
    }

    private fun findAmountForFrequency(code: Int): Double? {
        val findAmount = repayDetails?.firstOrNull {
            it.repaymentFrequency == code
        }
        return findAmount?.repaymentAmount
    }

    private fun showSetupRepaymentsDialog() {
        // The callbacks given here only record analytics events for the back and close icons.
        ModalHeader.getInstance(activity).setupModalToolbar(
            title = getString(R.string.pp_setup_your_repayments),
            navIcon = R.drawable.action_ui_backchevron_24,
            navAction = CallbackHolder(callback = ::onBackClicked),
            confirmIcon = R.drawable.action_ui_close_24,
            confirmAction = CallbackHolder(callback = ::onCloseClicked)
        )
    }

    private fun bindKeepInMindAlert() {
        // Weekly and fortnightly share the default text and monthly has its own; any other
        // frequency, or null, leaves the alert content untouched.
        when (selectedFrequency) {
            RepaymentFrequency.WEEKLY, RepaymentFrequency.FORTNIGHTLY -> binding.infoAlert.setContent(
                getString(R.string.pp_default_keep_in_mind_alert_content)
            )
            RepaymentFrequency.MONTHLY -> binding.infoAlert.setContent(
                getString(R.string.pp_monthly_keep_in_mind_alert_content)
            )
            else -> {
                // no op
            }
        }
    }

    private fun bindHeader() {
        // The subtitle is set only when both BSB and account number are present; otherwise the
        // layout's default remains.
        if (accountBsb != null && accountNumber != null) {
            binding.fromAccountRow.subtitle = String.format("%s %S", accountBsb, accountNumber)
        }
        accountNickName?.let { binding.fromAccountRow.title = it }
    }

    private fun bindAccountDetails() {
        accountDetails?.let { accountDetails ->
            binding.toAccountRow.subtitle = accountDetails.accountNumber
            binding.toAccountRow.title = accountDetails.accountDisplayName
        }
    }

    private fun setTileListeners() {
        // Expanding and collapsing a FAQ row both log the same interaction, so every toggle is
        // tracked.
        val firstDeductionListener: CampfireTileExpandableRow.ExpansionListener =
            object : CampfireTileExpandableRow.ExpansionListener {
                override fun onExpand() {
                    onFirstRepaymentClicked()
                }

                override fun onCollapse() {
                    onFirstRepaymentClicked()
                }
            }
        binding.faqsFirstDeductionExpandableRow.listener = firstDeductionListener

        val changeRecurringListener: CampfireTileExpandableRow.ExpansionListener =
            object : CampfireTileExpandableRow.ExpansionListener {
                override fun onExpand() {
                    onCanChangeLaterClicked()
                }

                override fun onCollapse() {
                    onCanChangeLaterClicked()
                }
            }
        binding.faqsChangeRecurringExpandableRow.listener = changeRecurringListener

        val recurringApprovalListener: CampfireTileExpandableRow.ExpansionListener =
            object : CampfireTileExpandableRow.ExpansionListener {
                override fun onExpand() {
                    onNeedsApprovalClicked()
                }

                override fun onCollapse() {
                    onNeedsApprovalClicked()
                }
            }
        binding.faqsRecurringApprovalExpandableRow.listener = recurringApprovalListener
    }


    /**
     * A missing key defaults to false, so a state saved without it counts as no request pending.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            createRequestInProgress =
                savedInstanceState.getBoolean("BUNDLE_CREATE_PP_REQUEST_IN_PROGRESS", false)
        }
    }

    private fun registerCreateRequestReceiver() {
        context?.let {
            LifecycleAwareBroadcastReceiver(
                lifecycle = lifecycle,
                action = "CreatePeriodicalPaymentsRequest",
                context = it,
            ) { _, intent ->
                val response = intent
                    ?.getParcelableExtra<ApiResponse<*>>("CreatePeriodicalPaymentsRequest")
                // Any response on this action clears the flag, whether it succeeded or not.
                createRequestInProgress = false
                // Only a success navigates on. Any other response leaves the screen as it is.
                if (response?.response?.isSuccess == true) {
                    navigateToFrequencyPicker()
                }
            }
        }
    }

    private fun showRepaymentsAlreadyExistDialog() {
        // Reached from the error receiver when the response reports that repayments already exist.
        BaseNavigator
            .obtainFromFragment(this)
            .navigateToPeriodicalPaymentsStatusInfo()
    }

    private fun navigateToFrequencyPicker() {
        val bundle = Bundle()
        arguments
        // Passes the selected frequency's label, not its numeric code, under the key name that the
        // incoming arguments used for the code.
        bundle.putString(
            "HL_SELECTED_REPAY_FREQUENCY",
            selectedFrequency?.frequencyDetails?.frequencyLabel)
        BaseNavigator.withArguments(this, bundle).navigate()
    }

    private fun onCanChangeLaterClicked() {
        AnalyticsTracker.instance.apply {
            trackInteractionOnly(
                getString(R.string.analytics_periodical_payments_summary_can_i_change_recurring_payment_later_faq)
            )
        }
    }

    private fun onNeedsApprovalClicked() {
        AnalyticsTracker.instance.apply {
            trackInteractionOnly(
                getString(R.string.analytics_periodical_payments_summary_do_recurring_payments_needs_approval_faq)
            )
        }
    }

    private fun onBackClicked() {
        AnalyticsTracker.instance.apply {
            // The back-icon analytics string is formatted with "<" as its argument.
            trackInteractionOnly(
                getString(
                    R.string.analytics_periodical_payments_summary_screen_back_icon_clicked,
                    "<"
                )
            )
        }
    }

    private fun onCloseClicked() {
        AnalyticsTracker.instance.apply {
            trackInteractionOnly(
                getString(R.string.analytics_periodical_payments_summary_screen_close_icon_clicked)
            )
        }
    }

    private fun onFirstRepaymentClicked() {
        AnalyticsTracker.instance.apply {
            trackInteractionOnly(
                getString(R.string.analytics_periodical_payments_summary_when_make_my_first_repayment_faq)
            )
        }
    }

    companion object
}
