/*
 * Shows a screen where the user picks a new daily amount for the one payment limit passed in the
 * fragment arguments, and sends that choice to the server. On resume it either rebuilds the radio
 * rows from amounts it has already fetched or dispatches an AvailableLimitsRequest behind a
 * blocking dialog. Lifecycle-bound broadcast receivers take the results: one stores the amounts
 * and builds one row per amount, and the other sets the activity result and finishes. Picking a
 * row drives selectedLimitAmount, the alert and the save button. Save either opens limit entry or
 * dispatches an UpdateLimitRequest. The two in-progress flags survive recreation so that the
 * matching dialog can be shown again.
 */
package au.com.brirenix.mobile.appnav.beldaTor

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.AnalyticsTracker
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.binding.PaymentLimitUpdateBinding
import app.features.FeatureFlag
import app.limits.AvailableLimits
import app.limits.LimitsWithConfirmation
import app.payment.PaymentLimit
import app.payment.PaymentLimitType
import app.beldator.AvailableLimitsRequest
import app.beldator.UpdateLimitRequest
import app.ui.ReceiverProgressDialogBuilder
import app.util.CallbackHolder
import app.util.FeatureToggles
import app.util.FormatUtils
import app.util.ModalHeader
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.CampfireModalActivity
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import java.math.BigDecimal

class PaymentLimitUpdateFragment : BaseFragment(), PaymentLimitAnalytics {

    companion object {}

    /**
     * Rows for the available amounts, kept in the order the server returned them. They are cleared
     * and refilled on every bind, and onLimitRowChecked walks this list to keep exactly one row
     * checked.
     */
    private var limitRows = mutableListOf<CampfireTileRow>()
    /**
     * Each flag is set when its request is dispatched and cleared by its receiver. Both are saved
     * in instance state, so updateLoadingState can show the right dialog again after a pause or
     * recreation.
     */
    private var availableLimitsInProgress = false
    private var updateLimitInProgress = false

    /**
     * Null until the user picks a row. It is not saved in instance state, so recreation loses it.
     */
    private var selectedLimitAmount: BigDecimal? = null
    /**
     * Null until a successful AvailableLimitsRequest fills it. While it is null, each onResume
     * dispatches the request again.
     */
    private var availableLimitAmounts: java.util.ArrayList<BigDecimal>? = null
    private lateinit var binding: PaymentLimitUpdateBinding
    /**
     * Only one progress dialog exists at a time, because both show methods dismiss the previous
     * one first.
     */
    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    /**
     * Clearing the reference after dismissing it means a later show call does not dismiss a dialog
     * that is already gone.
     */
    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * Clears the tile and limitRows before adding rows, so calling this on every resume and every
     * response never duplicates rows. The help row from the layout is appended after the amount
     * rows.
     */
    private fun bindLimitRows() {
        val helpRow = binding.paymentLimitUpdateHelpRow
        binding.limitsTile.clearContent()
        limitRows.clear()

        // A null list adds no amount rows, which leaves only the help row for non-mandate types.
        availableLimitAmounts?.forEach(::addLimitRow)

        // Mandate limits get no help row at all.
        if (paymentLimit?.paymentLimitType != PaymentLimitType.MandatePayment) {
            binding.limitsTile.addChildRow(helpRow)
            helpRow.setOnClickListener(
                DebouncedClickListener {
                    AnalyticsTracker.getInstance().trackInteractionOnly(analyticsHelpButtonInteraction)
                    // The positive action of this dialog asks to call the personal contact number.
                    // The negative action has no listener.
                    CampfireDialogFragment(
                        getString(R.string.generic_message_call_us),
                        getString(R.string.payment_limits_update_call_us_dialog_content),
                        getString(R.string.generic_message_calltext),
                        getString(R.string.payment_limits_no_thanks),
                        { _, _ ->
                            SystemHelper(context).confirmCall(getString(R.string.contactus_personal_number))
                        }
                    ).show(childFragmentManager, "PaymentLimitUpdateFragment")
                }
            )
        }
    }

    /**
     * Nothing is added while the fragment has no context.
     */
    private fun addLimitRow(limit: BigDecimal) {
        context?.let { context ->
            val row = CampfireTileRow(context)
            row.title = FormatUtils.formatMoneyPlain(limit)
            row.accessory = CampfireTileAccessoryType.RADIO

            // A selection made earlier of another limit is restored, so a rebind on resume keeps
            // the user's choice and re-enables save, which bindViews turned off.
            if (selectedLimitAmount != null && limit.compareTo(selectedLimitAmount) == 0 &&
                limit.compareTo(paymentLimit?.dailyLimitAmount) != 0
            ) {
                row.radioAccessory?.isChecked = true
                binding.saveButton.isEnabled = true
            } else if (limit.compareTo(paymentLimit?.dailyLimitAmount) == 0) {
                // The current limit row is checked while nothing else has been selected.
                row.radioAccessory?.isChecked =
                    selectedLimitAmount == null || limit.compareTo(selectedLimitAmount) == 0
                // The current-limit row always gets this subtitle, even when it is unchecked.
                // Example: current 5000, selected 10000. The 5000 row lands here unchecked but
                // labelled as current, and the 10000 row takes the first branch, checked, with
                // save enabled.
                row.subtitle = if (paymentLimit?.paymentLimitType == PaymentLimitType.MandatePayment) {
                    getString(R.string.payment_limits_update_mandate_current_limit_subtitle)
                } else {
                    getString(R.string.payment_limits_update_current_limit_subtitle)
                }
            } else {
                // Any other amount starts unchecked.
                row.radioAccessory?.isChecked = false
            }

            // Tapping anywhere on the row only checks its radio. The checked-change listener below
            // does the rest.
            row.setOnClickListener(
                DebouncedClickListener {
                    row.radioAccessory?.isChecked = true
                }
            )

            // This listener is attached after the initial isChecked values are set, so building
            // the rows never calls onLimitRowChecked.
            row.radioAccessory?.setOnCheckedChangeListener { _, isChecked ->
                onLimitRowChecked(limit, row, isChecked)
            }

            binding.limitsTile.addChildRow(row)
            limitRows.add(row)
        }
    }

    /**
     * Only a check is acted on. Unchecking the other rows inside the loop calls this again with
     * false, and those calls are ignored.
     */
    private fun onLimitRowChecked(limitAmount: BigDecimal, thisRow: CampfireTileRow, checked: Boolean) {
        if (checked) {
            selectLimit(limitAmount)
            limitRows.forEach { row -> row.radioAccessory?.isChecked = row == thisRow }
            // Save stays disabled when the user picks the current amount again. Example: current
            // 5000, pick 5000, save is disabled. Pick 10000, save is enabled.
            binding.saveButton.isEnabled = limitAmount.compareTo(paymentLimit?.dailyLimitAmount) != 0
        }
    }

    /**
     * Errors use a receiver whose positive button closes the whole activity.
     */
    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        return ServiceErrorBroadcastReceiver(activity)
    }

    override fun getPostStepUpLoadingText(): String =
        getString(R.string.payment_limits_update_updating_loading_text)

    private val featureName: String
        get() {
            // Mandate limits report under their own feature name. Every other type shares one
            // name.
            return if (paymentLimit?.paymentLimitType == PaymentLimitType.MandatePayment) {
                getString(R.string.analytics_change_mandate_limit_feature_name)
            } else {
                getString(R.string.analytics_change_payment_limit_feature_name)
            }
        }

    private val analyticsPageName: String
        get() {
            // A null or unlisted type yields an empty string, so the interaction names built from
            // it become just their suffix.
            return when (paymentLimit?.paymentLimitType) {
                PaymentLimitType.PayAnyBody -> getString(R.string.analytics_change_pay_anybody_limit_commenced)
                PaymentLimitType.BPay -> getString(R.string.analytics_change_bpay_limit_commenced)
                PaymentLimitType.InternationalTransfer -> getString(R.string.analytics_change_international_limit_commenced)
                PaymentLimitType.MandatePayment -> getString(R.string.analytics_change_mandate_limit_commenced)
                else -> ""
            }
        }

    /**
     * Launches a new modal activity on the payment limits navigation graph, starting at the
     * confirmation screen. It passes the updated limit, the server's message and the amount before
     * the change.
     */
    private fun openConfirmation(limit: PaymentLimit, previousLimit: BigDecimal?, message: String?) {
        startActivity(
            Intent(context, CampfireModalActivity::class.java)
                .putExtra(
                    "InjectYourNavGraphWithThisIntentExtra",
                    R.navigation.navigation_payment_limits
                )
                .putExtra(
                    "SetAnOptionalStartingScreenHere",
                    R.id.paymentLimitUpdateConfirmationFragment
                )
                .putExtra("payment_limit", limit)
                .putExtra("BUNDLE_CONFIRMATION_MESSAGE", message)
                .putExtra("BUNDLE_PREVIOUS_LIMIT_AMOUNT", previousLimit)
        )
    }

    /**
     * The selected amount is written as a plain string into this fragment's own arguments bundle,
     * because apply changes that bundle in place. The same bundle is then handed to the navigator.
     * If arguments is null, null is passed.
     */
    private fun navigateToLimitEntry(currentLimit: BigDecimal?) {
        BaseNavigator.obtainFromFragment(
            this,
            arguments?.apply { putString("BUNDLE_SELECTED_LIMIT", currentLimit?.toPlainString()) }
        ).navigate()
    }

    /**
     * Records the choice and sets the alert. With a current limit of 5000: 10000 shows the
     * increase alert, 2000 shows the reduce alert (or hides it for a mandate), and 5000 hides it.
     */
    private fun selectLimit(amount: BigDecimal) {
        selectedLimitAmount = amount
        when {
            // The hide check runs first, so a lowered mandate limit hides the alert instead
            // of showing the reduce alert.
            shouldHideAlert(amount) -> {
                binding.alert.visibility = View.GONE
            }
            isAboveCurrentLimit(amount) -> {
                binding.alert.visibility = View.VISIBLE
                binding.alert.setContent(getString(R.string.payment_limits_update_increase_alert_content))
            }
            else -> {
                binding.alert.visibility = View.VISIBLE
                binding.alert.setContent(getString(R.string.payment_limits_update_reduce_alert_content))
            }
        }
    }

    /**
     * Read from FeatureToggles on every access, not cached.
     */
    private val isBeldaTor50KEnabled: Boolean
        get() = FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_payment_limits_50k)

    // Amounts above the temporary threshold go through the limit entry screen instead of updating directly
    private fun confirmLimitChange(paymentLimitType: PaymentLimitType, limitAmount: BigDecimal) {
        // With the toggle off, or with no threshold, every amount is updated directly. Example:
        // threshold 20000 and toggle on, so 50000 goes to limit entry, while 20000 and 10000 are
        // sent as updates.
        if (isBeldaTor50KEnabled && paymentLimit?.temporaryLimitThreshold != null &&
            limitAmount > paymentLimit?.temporaryLimitThreshold
        ) {
            navigateToLimitEntry(limitAmount)
        } else {
            requestLimitUpdate(paymentLimitType, limitAmount)
        }
    }

    private val analyticsHelpButtonInteraction: String
        get() {
            return analyticsPageName + getString(R.string.analytics_change_limit_cant_find_interaction)
        }

    /**
     * selectLimit only updates the alert and the field, so the rows are rebuilt first. addLimitRow
     * restores the checked row and the save state from selectedLimitAmount.
     */
    private fun restoreLimitSelection() {
        bindLimitRows()
        selectedLimitAmount?.let { selectLimit(it) }
    }

    /**
     * Only the two request flags come back. The amounts and the selection are fetched or chosen
     * again.
     */
    private fun restoreFromState(savedInstanceState: Bundle) {
        availableLimitsInProgress = savedInstanceState.getBoolean("BUNDLE_AVAILABLE_LIMITS_REQUEST_IN_PROGRESS", false)
        updateLimitInProgress = savedInstanceState.getBoolean("BUNDLE_UPDATE_LIMIT_REQUEST_IN_PROGRESS", false)
    }

    /**
     * The dialog is shown and the flag is set before dispatching. The receiver registered in
     * setupReceivers clears the flag.
     */
    private fun requestAvailableLimits() {
        showLoadingDialog()
        availableLimitsInProgress = true
        context?.let { context ->
            RequestDispatcher.forTag("PaymentLimitUpdateFragment").dispatch(
                context,
                paymentLimit?.paymentLimitType?.let { AvailableLimitsRequest(it) }
            )
        }
    }

    /**
     * Both receivers are created once in onCreate and tied to the fragment lifecycle. Their action
     * names match the ones the progress dialogs are built with.
     */
    private fun setupReceivers() {
        LifecycleAwareBroadcastReceiver(
            lifecycle,
            context,
            "AvailableLimitsRequest"
        ) { _, intent ->
            availableLimitsInProgress = false
            // On failure availableLimitAmounts keeps its previous value, but the rows are still
            // rebuilt.
            val response = intent?.getParcelableExtra<ApiResponse<*>>("AvailableLimitsRequest")

            if (response?.response?.isSuccess == true) {
                availableLimitAmounts = (response.payload as AvailableLimits?)?.availableLimitsList
            }

            // Runs whether or not the request succeeded, so the help row appears even when no
            // amounts arrived.
            bindLimitRows()
        }

        LifecycleAwareBroadcastReceiver(
            lifecycle,
            context,
            "UpdateLimitRequest"
        ) { _, intent ->
            updateLimitInProgress = false
            // The dialog is dismissed first. On failure nothing else happens and the screen stays
            // open.
            dismissLoadingDialog()
            val response = intent?.getParcelableExtra<ApiResponse<*>>("UpdateLimitRequest")

            if (response?.response?.isSuccess == true) {
                val returnIntent: Intent

                // With the toggle on, the result carries the full list of limits from the
                // response. With it off, it carries a copy of the original limit holding the
                // selected amount.
                if (isBeldaTor50KEnabled) {
                    val limitsWithConfirmationResponse = response.payload as LimitsWithConfirmation?

                    val limits: java.util.ArrayList<PaymentLimit>? =
                        limitsWithConfirmationResponse?.limitsList
                    returnIntent = Intent().putParcelableArrayListExtra("BUNDLE_LIMITS_LIST", limits)

                    val limitMatchingCurrentPaymentType: PaymentLimit? =
                        limits?.firstOrNull { limit -> limit.paymentLimitType == paymentLimit?.paymentLimitType }

                    // Mandate updates, and responses with no limit of this type, skip the
                    // confirmation screen and only return the result.
                    if (paymentLimit?.paymentLimitType != PaymentLimitType.MandatePayment &&
                        limitMatchingCurrentPaymentType != null
                    ) {
                        openConfirmation(
                            limitMatchingCurrentPaymentType,
                            paymentLimit?.dailyLimitAmount,
                            (response.payload as LimitsWithConfirmation?)?.confirmationMessage
                        )
                    }
                } else {
                    // The arguments limit is copied before dailyLimitAmount is overwritten, so the
                    // Parcelable in the arguments stays as it was.
                    val updatedPaymentLimit = paymentLimit?.copy()
                        ?.apply { dailyLimitAmount = selectedLimitAmount }

                    returnIntent = Intent().putExtra(PaymentLimit::class.java.name, updatedPaymentLimit)
                }

                // Both success branches end here. The confirmation activity, when one was started,
                // is launched before this activity finishes.
                activity?.apply {
                    setResult(Activity.RESULT_OK, returnIntent)
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Flags are restored before the receivers exist, so a response arriving later still clears
        // them.
        savedInstanceState?.let(::restoreFromState)
        setupReceivers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PaymentLimitUpdateBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The dialog is dropped on pause. updateLoadingState in onResume shows it again if its flag is
     * still set.
     */
    override fun onPause() {
        super.onPause()
        dismissLoadingDialog()
    }

    override fun onResume() {
        super.onResume()
        // Amounts already loaded are rebound without a network call. Otherwise they are requested.
        when {
            availableLimitAmounts != null -> {
                restoreLimitSelection()
            }
            else -> {
                requestAvailableLimits()
            }
        }

        // This also runs right after requestAvailableLimits. Because showLoadingDialog dismisses
        // the previous dialog, only one stays visible.
        updateLoadingState()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.run {
            putBoolean("BUNDLE_AVAILABLE_LIMITS_REQUEST_IN_PROGRESS", availableLimitsInProgress)
            putBoolean("BUNDLE_UPDATE_LIMIT_REQUEST_IN_PROGRESS", updateLimitInProgress)
        }
    }

    /**
     * This runs before onResume, so bindViews disables save before the rows are built. addLimitRow
     * can then re-enable it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackPageView()
        bindViews(view)
        setupToolbar()
    }

    private fun bindViews(view: View) {
        binding.run {
            // The mandate text takes only the amount. Other types take the limit description
            // followed by the amount.
            subHeading.text = if (paymentLimit?.paymentLimitType == PaymentLimitType.MandatePayment) {
                String.format(
                    getString(R.string.payment_limits_update_mandate_subheading),
                    FormatUtils.formatCurrencyTrimmed(paymentLimit?.dailyLimitAmount)
                )
            } else {
                String.format(
                    getString(R.string.payment_limits_update_subheading),
                    paymentLimit?.paymentLimitDescription,
                    FormatUtils.formatCurrencyTrimmed(paymentLimit?.dailyLimitAmount)
                )
            }
            tertiaryButton.setOnClickListener(
                DebouncedClickListener {
                    AnalyticsTracker.getInstance().trackInteractionOnly(protectYouInteraction)
                    SystemHelper(view.context).openUrlPrompt(
                        getString(R.string.payment_limits_update_how_we_protect_you_url)
                    )
                }
            )
            saveButton.setOnClickListener(
                DebouncedClickListener {
                    trackUpdateInteraction()
                    // Does nothing if the type or the selection is null.
                    paymentLimit?.paymentLimitType?.let { paymentType ->
                        selectedLimitAmount?.let { amount ->
                            confirmLimitChange(paymentType, amount)
                        }
                    }
                }
            )
            // Save waits until a row with a different amount is checked.
            binding.saveButton.isEnabled = false
        }
    }

    /**
     * Same pattern as requestAvailableLimits, but with the updating dialog and the update flag.
     */
    private fun requestLimitUpdate(paymentType: PaymentLimitType, amount: BigDecimal) {
        showUpdatingDialog()
        updateLimitInProgress = true
        context?.let { context ->
            RequestDispatcher.forTag("PaymentLimitUpdateFragment").dispatch(
                context,
                UpdateLimitRequest(paymentType, amount)
            )
        }
    }

    private fun setupToolbar() {
        ModalHeader.getInstance(activity)
            .setupModalToolbar(
                String.format(getString(R.string.payment_limits_update_title), paymentLimit?.paymentLimitDescription),
                null,
                null,
                R.drawable.action_ui_close_24,
                CallbackHolder {
                    // Closing from the toolbar finishes the activity without setting a result.
                    activity?.finish()
                }
            )
    }

    private val paymentLimit: PaymentLimit?
        get() {
            // Read from the arguments on every access, not cached.
            return arguments?.getParcelable("payment_limit")
        }

    private val protectYouInteraction: String
        get() {
            return analyticsPageName + getString(R.string.analytics_change_limit_protect_you_interaction)
        }

    private fun trackUpdateInteraction() {
        val originalLimitAmount = paymentLimit?.dailyLimitAmount
        val updatedAmount = selectedLimitAmount

        // Nothing is tracked unless both the current amount and a selection exist.
        if (originalLimitAmount == null || updatedAmount == null) {
            return
        }

        val paymentType = paymentLimit?.paymentLimitType

        AnalyticsTracker.getInstance().trackInteractionWithParams(
            updateInteraction,
            mutableMapOf(
                getString(R.string.analytics_commenced_task) to "1",
                getString(R.string.analytics_subfeature_name) to
                    describeLimitChange(paymentType, updatedAmount, originalLimitAmount),
                getString(R.string.analytics_payment_limit_change_tag) to
                    formatLimitDelta(updatedAmount, originalLimitAmount)
            )
        )
    }

    /**
     * Builds the page-view parameters. The limit type's display name is added only when the type
     * and its name are both present.
     */
    private fun trackPageView() {
        mutableMapOf(
            getString(R.string.analytics_commenced_task) to "1",
            getString(R.string.analytics_feature_name) to featureName
        )
            .also {
                paymentLimit?.paymentLimitType?.displayName?.let { displayName ->
                    it[getString(R.string.analytics_payment_limit_type_tag)] = displayName
                }
            }
            .also { map ->
                AnalyticsTracker.getInstance().trackPageView(
                    analyticsPageName,
                    map
                )
            }
    }

    private val updateInteraction: String
        get() {
            return analyticsPageName + getString(R.string.analytics_change_limit_update_interaction)
        }

    private fun updateLoadingState() {
        // The step-up receiver gets the same text that getPostStepUpLoadingText returns.
        stepUpBroadcastReceiver?.setProgressMessage(getString(R.string.payment_limits_update_updating_loading_text))

        when {
            // If both flags are somehow set, the available-limits dialog wins.
            availableLimitsInProgress -> {
                showLoadingDialog()
            }
            updateLimitInProgress -> {
                showUpdatingDialog()
            }
        }
    }

    /**
     * A non-cancelable dialog registered with the same action name that the available-limits
     * receiver listens for.
     */
    private fun showLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = context?.let { context ->
            ReceiverProgressDialogBuilder(context).apply {
                addAction(getString(R.string.generic_message_loading), "AvailableLimitsRequest")
                setCancelableFlag(false)
                show()
            }
        }
    }

    /**
     * Same as showLoadingDialog, but tied to the update request's action name and text.
     */
    private fun showUpdatingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = context?.let { context ->
            ReceiverProgressDialogBuilder(context).apply {
                addAction(
                    getString(R.string.payment_limits_update_updating_loading_text),
                    "UpdateLimitRequest"
                )
                setCancelableFlag(false)
                show()
            }
        }
    }

    private fun isAboveCurrentLimit(amount: BigDecimal): Boolean {
        // Strictly greater, so an amount equal to the current limit is not an increase.
        return amount.compareTo(paymentLimit?.dailyLimitAmount) > 0
    }

    // Also true when a mandate limit is lowered, so no alert is shown in that case
    private fun shouldHideAlert(amount: BigDecimal): Boolean {
        // Example with current 5000: 5000 gives true for any type. 2000 gives true only for
        // MandatePayment. 10000 always gives false.
        return (
            (amount < paymentLimit?.dailyLimitAmount) &&
                paymentLimit?.paymentLimitType == PaymentLimitType.MandatePayment
            ) || amount.compareTo(paymentLimit?.dailyLimitAmount) == 0
    }

    /**
     * Makes service error dialogs close the hosting activity when the positive button is pressed.
     */
    class ServiceErrorBroadcastReceiver constructor(private val activity: Activity) : ErrorDialogReceiver(activity) {
        override fun getPositiveListener(): DialogInterface.OnClickListener {
            return DialogInterface.OnClickListener { _, _ -> activity.finish() }
        }
    }
}
