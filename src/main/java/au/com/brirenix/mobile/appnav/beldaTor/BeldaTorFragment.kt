/*
 * Shows the user's payment limits as tiles, one per limit. From each tile the user can open an
 * info dialog or start a limit change, and a separate button opens a help page. When the view is
 * first created, a limits list request is dispatched. Its broadcast reply, caught by the receiver
 * registered in onCreate, clears the in-progress flag and rebuilds the tiles through updateTiles,
 * which filters the list and maps each entry through transformToCampfireTile. Tapping a daily
 * limit row either shows one of three service-state warning dialogs or launches the update screen;
 * a successful result from that screen either rebuilds the tiles directly or triggers analytics, a
 * snackbar and a fresh request, depending on a feature toggle. The displayed list and the
 * in-progress flag are kept in the saved state, so a recreated fragment redraws without a new
 * request and shows the loading dialog again.
 */
package au.com.brirenix.mobile.appnav.beldaTor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.Keep
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.CampfireModalActivity
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.campsite.CampfireTile
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.base.ViewDismissHandler
import app.binding.BeldaTorBinding
import app.config.EnvironmentConfig
import app.features.FeatureFlag
import app.limits.Limits
import app.beldator.LimitsListRequest
import app.payment.PaymentLimit
import app.payment.PaymentLimitType
import app.payment.PaymentLimitType.BPay
import app.payment.PaymentLimitType.InternationalTransfer
import app.payment.PaymentLimitType.PayAnyBody
import app.ui.ReceiverProgressDialogBuilder
import app.util.FeatureToggles
import app.util.FormatUtils
import app.util.SnackbarHelper
import app.util.SystemHelper
import accounts.UserContext
import analytics.AnalyticsTracker
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as IntentLaunchContract
import java.math.BigDecimal

/**
 * Fragment responsible for displaying a list of the user's payment limits, to enable the
 * user to view payment limits, start change limit journey, navigate to help guide.
 *
 * @property limitsList the filtered list of payment limits currently shown
 * @property isLimitsListRequestInProgress is true while waiting for the limit list request
 * @property dialogBuilder used to display the loading dialog
 * @property activityResultReceiver [ActivityResultLauncher] to wait upon and handle the result of the Update activity
 */
@Keep
public open class BeldaTorFragment : AppNavFragment() {
    /**
     * Holds the list as set by updateTiles, after filterLimits, and is null until the first
     * successful response or restore. onSaveInstanceState stores it, and onSuccessfulUpdate
     * searches it for the previous amount.
     */
    protected var limitsList: List<PaymentLimit>? = null
    /**
     * True from dispatch until any broadcast for the request arrives, whether it succeeded or not.
     * onResume uses it to show the loading dialog again, and it survives recreation through the
     * saved state.
     */
    private var isLimitsListRequestInProgress: Boolean = false
    /**
     * Non-null only while a loading dialog is shown; onPause dismisses and clears it so no dialog
     * is held across a pause.
     */
    private var dialogBuilder: ReceiverProgressDialogBuilder? = null

    /**
     * Assigned in onCreateView, so updateTiles and any other member that reaches it before then
     * throws an uninitialised lateinit exception.
     */
    protected lateinit var binding: BeldaTorBinding
    public override val title: String get() = getString(R.string.payment_limits_title)
    public override val viewToPadId: Int get() = R.id.paymentLimitScroll

    /**
     * Builds one tile with a header row, a daily limit row and a remaining limit row. The info
     * icon, the chevron with its click action, and the extra transaction limit row are each added
     * only when the matching open predicate returns true. For example, a BPay limit gets a chevron
     * on its daily row but no info icon, while a FasterPayment limit gets the info icon and a
     * transaction limit row but an untappable daily row.
     */
    private val transformToCampfireTile: (PaymentLimit) -> CampfireTile = { paymentLimit ->
        CampfireTile.createTile(requireContext()).apply {
            // run returns its last expression, so each row block ends with this to hand the
            // configured row to addChildRow.
            addChildRow(CampfireTileHeaderRow(context).run {
                heading = paymentLimit.paymentLimitDescription
                if (shouldShowInfoIcon(paymentLimit)) {
                    secondaryIconId = R.drawable.picto_ui_info_32
                    iconView.setOnClickListener(createInfoButtonClickAction(paymentLimit))
                }
                this
            })
            addChildRow(CampfireTileLabelRow(context).run {
                label = dailyLimitRowLabel
                title = FormatUtils.formatCurrencyTrimmed(paymentLimit.dailyLimitAmount)
                if (isDailyLimitRowTappable(paymentLimit)) {
                    accessory = CampfireTileAccessoryType.CHEVRON
                    setOnClickListener(createDailyLimitClickAction(paymentLimit))
                }
                // Called after label and title are set, so the limit description is prefixed to
                // whatever description the row holds at that point.
                updateContentDescription(this, paymentLimit)
                this
            })
            addChildRow(CampfireTileLabelRow(context).run {
                label = remainingDailyLimitRowLabel
                title = FormatUtils.formatCurrencyTrimmed(paymentLimit.remainingDailyAmount)
                if (hasTransactionLimitRow(paymentLimit)) {
                    // Nested inside the remaining row's run block, so this addChildRow resolves to
                    // the innermost receiver in scope that declares it.
                    addChildRow(CampfireTileLabelRow(context).run {
                        label = getString(R.string.payment_limits_faster_transaction_limit)
                        title = FormatUtils.formatCurrencyTrimmed(paymentLimit.transactionLimitAmount)
                        updateContentDescription(this, paymentLimit)
                        this
                    })
                }
                updateContentDescription(this, paymentLimit)
                this
            })
        }
    }

    /**
     * Registered as a property initialiser because the Activity Result API requires registration
     * before the fragment is created. Only RESULT_OK results reach onSuccessfulUpdate, so a
     * cancelled update screen leaves the tiles unchanged.
     */
    protected val activityResultReceiver: ActivityResultLauncher<Intent> =
        registerForActivityResult(IntentLaunchContract()) {
            if (it.resultCode == Activity.RESULT_OK) {
                onSuccessfulUpdate(it)
            }
        }

    /**
     * Reuses an already assigned serviceErrorBroadcastReceiver; only when that is null is a new
     * ViewDismissHandler built around the activity and the fragment's current view.
     */
    override fun createServiceErrorBroadcastReceiver(activity: Activity):
            ErrorDialogReceiver =
        serviceErrorBroadcastReceiver ?: ViewDismissHandler(activity, view)

    /**
     * Checks if the [limit] has default 'info' icon to display on the top row in tile.
     * Applicable for [PaymentLimitType.FasterPayment] and [PaymentLimitType.InternationalTransfer]
     *
     * @param limit the single [PaymentLimit]
     * @return [Boolean] true if row shall contain 'info' icon. False, otherwise.
     */
    public open fun shouldShowInfoIcon(limit: PaymentLimit): Boolean =
        when (limit.paymentLimitType) {
            PaymentLimitType.FasterPayment, PaymentLimitType.InternationalTransfer -> true
            else -> false
        }

    /**
     * Checks if the the daily limit row in tile contains a transaction limit that also needs
     * to be displayed.
     * Applicable to [PaymentLimitType.FasterPayment]
     *
     * @param limit the single [PaymentLimit]
     * @return [Boolean] true if row contains transaction limit . False, otherwise.
     */
    public open fun hasTransactionLimitRow(limit: PaymentLimit): Boolean =
        limit.paymentLimitType == PaymentLimitType.FasterPayment

    /**
     * Checks if the daily limit row in tile is selectable or not.
     * For example, Faster Payment daily limit is NOT tappable.
     *
     * @param limit the single [PaymentLimit]
     * @return [Boolean] true if daily limit row is tappable. Otherwise, false.
     */
    public open fun isDailyLimitRowTappable(limit: PaymentLimit): Boolean =
        when (limit.paymentLimitType) {
            // FasterPayment is left out, so its daily row gets neither a chevron nor a click
            // action.
            PaymentLimitType.InternationalTransfer,
            PaymentLimitType.PayAnyBody,
            PaymentLimitType.BPay -> true
            else -> false
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate so a listener exists before onViewCreated sends the first
        // request.
        setupReceivers()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BeldaTorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A non-null bundle means recreation, so the tiles are rebuilt from the saved list and no
        // request is sent. Otherwise the list is fetched, which also shows the loading dialog.
        if (savedInstanceState != null) {
            restoreFromState(savedInstanceState)
        } else {
            sendLimitsListRequest()
        }
        setupToolbar()
        setupHelpButton()
    }

    override fun onPause() {
        super.onPause()
        dialogBuilder?.dismiss()
        dialogBuilder = null
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.getInstance().trackPage(analyticsPageName)

        // onPause dismissed any loading dialog, so it is shown again while the request is still
        // outstanding, including after recreation when the restored flag is true.
        if (isLimitsListRequestInProgress) {
            showLoadingDialog()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(BUNDLE_LIMITS_LIST_REQUEST_IN_PROGRESS, isLimitsListRequestInProgress)
        // The safe cast stores null when the list is not an ArrayList, and a restore from that
        // bundle then shows no tiles.
        outState.putParcelableArrayList(BUNDLE_LIMITS_LIST, limitsList as? ArrayList<PaymentLimit>)
    }

    /**
     * Called when `CampfireModalActivity` returns with a successful result.
     * With the 50K payment limits feature the tiles are rebuilt from the returned list; otherwise the
     * change is tracked, a confirmation is shown for the returned `PaymentLimit` and the limits are requested again.
     *
     * @param result the [ActivityResult] returned from the `CampfireModalActivity`
     */
    public open fun onSuccessfulUpdate(result: ActivityResult) {
        // The toggle is read when the result arrives. With the toggle on, the full list is read
        // from the result under BUNDLE_LIMITS_LIST, and a missing list clears the tiles.
        when (isBeldaTor50KEnabled()) {
            true -> {
                updateTiles(result
                        .data
                        ?.getParcelableArrayListExtra(BUNDLE_LIMITS_LIST))
            }

            else -> {
                // In this branch only one changed limit is read back, keyed by the PaymentLimit
                // class name.
                val updatedLimit = result.data?.getParcelableExtra<PaymentLimit>(PaymentLimit::class.java.name)

                // Nothing is tracked or shown unless the returned limit has a daily amount; the
                // request below still runs either way.
                updatedLimit?.dailyLimitAmount?.let {
                    // Matches on type against limitsList before the new request's reply replaces
                    // it. Analytics are skipped when no shown limit has that type or its old daily
                    // amount is null.
                    limitsList?.find { it.paymentLimitType == updatedLimit.paymentLimitType }?.let { initialLimit ->
                        initialLimit.dailyLimitAmount?.let {
                            trackAnalyticsUpdateCompleted(
                                updatedAmount = updatedLimit.dailyLimitAmount!!,
                                initialAmount = initialLimit.dailyLimitAmount!!,
                                limitType = updatedLimit.paymentLimitType
                            )
                        }
                    }

                    // The amount shown is the new daily amount bound by the outer let, not the
                    // previous one.
                    SnackbarHelper.instance.makeSnackBar(binding.paymentLimitScroll, getString(
                        R.string.payment_limits_successful_update_toast,
                        updatedLimit.paymentLimitDescription,
                        FormatUtils.formatCurrencyTrimmed(it)))
                }

                // Refreshes every tile from the server rather than patching the single changed
                // limit into the list.
                sendLimitsListRequest()
            }
        }

    }

    /**
     * Uses first as the dialog title and second as its content, and shows the dialog under the
     * fragment's TAG.
     */
    private fun showInfoDialog(info: Pair<String, String>) {
        CampfireDialogFragment(
                info.first,
                info.second,
                getString(R.string.generic_button_ok_got_it))
                .show(childFragmentManager, TAG)
    }

    private fun showLoadingDialog() {
        // Dismisses any current dialog first so repeated calls do not stack two. With no context
        // the builder stays null and nothing is shown.
        dialogBuilder?.dismiss()
        dialogBuilder = context?.let { context ->
            ReceiverProgressDialogBuilder(context).apply {
                val message = getString(R.string.generic_message_loading)
                // The action key is the same LimitsListRequest string that the receiver in
                // setupReceivers listens on.
                addAction(message, "LimitsListRequest")
                setCancelableFlag(false)
                show()
            }
        }
    }

    /**
     * Drops MandatePayment limits so they never get a tile. A null input stays null, which leaves
     * updateTiles with an empty container.
     */
    public open fun filterLimits(limits: List<PaymentLimit>?): List<PaymentLimit>? =
        limits?.filter { it.paymentLimitType != PaymentLimitType.MandatePayment }

    /**
     * Provides the title and content of the info dialog for the [limit].
     *
     * @param limit the single [PaymentLimit]
     * @return [Pair] of title and content, or two empty strings if the type has no info dialog.
     */
    public open fun infoDialogText(limit: PaymentLimit): Pair<String, String> =
        when (limit.paymentLimitType) {
            PaymentLimitType.FasterPayment -> Pair(
                    getString(R.string.payment_limits_faster_payment_info_dialog_title),
                    getString(R.string.payment_limits_faster_payment_info_dialog_content))
            PaymentLimitType.InternationalTransfer -> Pair(
                    getString(R.string.payment_limits_international_payment_info_dialog_title),
                    getString(R.string.payment_limits_international_payment_info_dialog_content))
            else -> Pair("", "")
        }

    private fun setupHelpButton() {
        binding.helpButton.run {
            text = helpButtonText
            setOnClickListener(DebouncedClickListener {
                AnalyticsTracker.getInstance().trackInteractionOnly(analyticsHelpButtonInteraction)
                // Passes view?.context, so the helper receives null when the fragment has no view.
                // The URL comes from the open helpButtonUrlString.
                SystemHelper(view?.context).openUrl(helpButtonUrlString)
            })
        }
    }

    /**
     * Shows the loading dialog and marks the request in progress before dispatching; only the
     * broadcast handled in setupReceivers clears the flag. Without a context nothing is
     * dispatched.
     */
    protected fun sendLimitsListRequest() {
        showLoadingDialog()
        isLimitsListRequestInProgress = true
        context?.run {
            RequestDispatcher.get(TAG).dispatch(this, LimitsListRequest())
        }
    }

    /**
     * Shown when the service type does not match. Its positive action opens the change-limits page
     * built by EnvironmentConfig, and both buttons track a combined analytics string.
     */
    private fun showSmsNotRegisteredDialog() {
        AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_payment_limits_sms_not_registered))
        CampfireDialogFragment(
            getString(R.string.payment_limits_sms_not_registered_dialog_title),
            getString(R.string.payment_limits_sms_not_registered_dialog_content),
            getString(R.string.payment_limits_go_to_online_banking),
            getString(R.string.payment_limits_no_thanks),
            { _, _ ->
                trackSmsDialogInteraction(
                    R.string.analytics_payment_limits_sms_not_registered,
                    R.string.analytics_payment_limits_online_banking_interaction
                )
                // Skips opening the page if the fragment has no context by the time the button is
                // tapped.
                context?.let {
                    SystemHelper(context).openUrl(EnvironmentConfig.getInstance()
                        .buildUrl(getString(R.string.payment_limits_view_change_limits_url)))
                }
            },
            { _, _ ->
                trackSmsDialogInteraction(
                    R.string.analytics_payment_limits_sms_not_registered,
                    R.string.analytics_payment_limits_no_thanks_interaction
                )
            }
        ).show(childFragmentManager, javaClass.simpleName)
    }

    /**
     * Same buttons as the not-registered dialog but tracked under the exemption name; shown when
     * service data has loaded.
     */
    private fun showSmsExemptionDialog() {
        AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_payment_limits_sms_exemption))
        CampfireDialogFragment(
            getString(R.string.payment_limits_sms_exemption_dialog_title),
            getString(R.string.payment_limits_sms_exemption_dialog_content),
            getString(R.string.payment_limits_go_to_online_banking),
            getString(R.string.payment_limits_no_thanks),
            { _, _ ->
                trackSmsDialogInteraction(
                    R.string.analytics_payment_limits_sms_exemption,
                    R.string.analytics_payment_limits_online_banking_interaction
                )
                context?.let {
                    SystemHelper(context).openUrl(EnvironmentConfig.getInstance()
                        .buildUrl(getString(R.string.payment_limits_view_change_limits_url)))
                }
            },
            { _, _ ->
                trackSmsDialogInteraction(
                    R.string.analytics_payment_limits_sms_exemption,
                    R.string.analytics_payment_limits_no_thanks_interaction
                )
            }
        ).show(childFragmentManager, javaClass.simpleName)
    }

    /**
     * Shown while the service is refreshing. Its positive action navigates with BaseNavigator from
     * this fragment instead of opening a URL, and its analytics name comes from the open
     * analyticsSmsFrozenDialogStateResId.
     */
    private fun showSmsFrozenDialog() {
        AnalyticsTracker.getInstance().trackPage(getString(analyticsSmsFrozenDialogStateResId))
        CampfireDialogFragment(
            getString(R.string.payment_limits_sms_frozen_dialog_title),
            getString(R.string.payment_limits_sms_frozen_dialog_content),
            getString(R.string.generic_message_call_us),
            getString(R.string.payment_limits_no_thanks),
            { _, _ ->
                trackSmsDialogInteraction(
                    analyticsSmsFrozenDialogStateResId,
                    R.string.analytics_payment_limits_call_us_interaction
                )
                BaseNavigator.obtainFromFragment(this).navigate()
            },
            { _, _ ->
                trackSmsDialogInteraction(
                    analyticsSmsFrozenDialogStateResId,
                    R.string.analytics_payment_limits_no_thanks_interaction
                )
            }
        ).show(childFragmentManager, javaClass.simpleName)
    }

    /**
     * A missing saved list passes null to updateTiles, leaving the container empty.
     */
    private fun restoreFromState(savedInstanceState: Bundle) {
        updateTiles(savedInstanceState.getParcelableArrayList(BUNDLE_LIMITS_LIST))
        isLimitsListRequestInProgress = savedInstanceState.getBoolean(
                BUNDLE_LIMITS_LIST_REQUEST_IN_PROGRESS,
                false)
    }

    protected fun updateTiles(limits: List<PaymentLimit>?) {
        // Clears the old tiles first so repeated updates replace rather than append. The stored
        // list is the filtered one, so saved state and later lookups see only displayed limits.
        binding.tileContainer.removeAllViews()
        limitsList = filterLimits(limits)
        limitsList?.map(transformToCampfireTile)?.forEach(binding.tileContainer::addView)
    }

    /**
     * True when any of the three user states needs a warning, checked in the same order as
     * showDialogBasedOnUserState.
     */
    private fun shouldDisplayWarningDialog(): Boolean =
        UserContext.getInstance().isServiceRefreshing ||
                UserContext.getInstance().hasLoadedServiceData() ||
                !UserContext.getInstance().hasMatchingServiceType()

    private fun showDialogBasedOnUserState() {
        // The first matching branch wins, so exactly one dialog is shown whenever
        // shouldDisplayWarningDialog is true. For example, a user whose service is refreshing and
        // who has also loaded service data sees only the frozen dialog.
        when {
            UserContext.getInstance().isServiceRefreshing -> showSmsFrozenDialog()
            UserContext.getInstance().hasLoadedServiceData() -> showSmsExemptionDialog()
            !UserContext.getInstance().hasMatchingServiceType() -> showSmsNotRegisteredDialog()
        }
    }

    private fun navToUpdateLimitScreen(limit: PaymentLimit) {
        // The modal activity gets the payment limits nav graph, the update fragment as its start
        // screen, and the tapped limit under payment_limit.
        val intent = Intent(context, CampfireModalActivity::class.java)
                .putExtra("InjectYourNavGraphWithThisIntentExtra",
                        R.navigation.navigation_payment_limits)
                .putExtra("SetAnOptionalStartingScreenHere",
                        R.id.paymentLimitUpdateFragment)
                .putExtra("payment_limit", limit)
        // Launched through activityResultReceiver so the outcome comes back to onSuccessfulUpdate.
        activityResultReceiver.launch(intent)
    }

    private fun createDailyLimitClickAction(limit: PaymentLimit) = DebouncedClickListener {
        // The tap is tracked before the warning check, so a tap that ends in a warning dialog is
        // still counted. Types whose analytics name is null are not tracked.
        analyticsDailyLimitRowInteraction(limit)?.also {
            AnalyticsTracker.getInstance().trackInteractionOnly(it)
        }
        if (shouldDisplayWarningDialog()) {
            showDialogBasedOnUserState()
        } else {
            navToUpdateLimitScreen(limit)
        }
    }

    /**
     * Only the three types that isDailyLimitRowTappable accepts have a name; every other type
     * returns null.
     */
    public open fun analyticsDailyLimitRowInteraction(limit: PaymentLimit): String? =
        when (limit.paymentLimitType) {
            PaymentLimitType.InternationalTransfer ->
                getString(R.string.analytics_international_daily_limit_interaction)

            PaymentLimitType.PayAnyBody ->
                getString(R.string.analytics_pay_anybody_daily_limit_interaction)

            PaymentLimitType.BPay ->
                getString(R.string.analytics_bpay_daily_limit_interaction)
            else -> null
        }

    private fun createInfoButtonClickAction(limit: PaymentLimit) =
        DebouncedClickListener {
            // Tracked before the dialog opens. Types with no icon analytics name are skipped, but
            // the dialog is still shown.
            analyticsHeaderRowIconInteraction(limit)?.also {
                AnalyticsTracker.getInstance().trackInteractionOnly(it)
            }
            showInfoDialog(infoDialogText(limit))
        }

    public open fun analyticsHeaderRowIconInteraction(limit: PaymentLimit): String? =
            when (limit.paymentLimitType) {
                PaymentLimitType.FasterPayment ->
                    getString(R.string.analytics_faster_payment_limit_info_icon_interaction)

                PaymentLimitType.InternationalTransfer ->
                    getString(R.string.analytics_international_limit_info_icon_interaction)

                else -> null
            }

    private fun setupReceivers() {
        LifecycleAwareBroadcastReceiver(lifecycle, context, "LimitsListRequest") { _, intent ->
            isLimitsListRequestInProgress = false
            // Any broadcast clears the flag, success or failure, so onResume stops showing the
            // loading dialog again. A failed or missing response leaves the current tiles in
            // place.
            val apiResponse = intent?.getParcelableExtra<ApiResponse<*>>(
                    "LimitsListRequest")

            if (apiResponse?.response?.isSuccess == true) {
                // The payload is cast to Limits? as the response for this request; a null payload
                // or a null list clears the tiles.
                val limits = apiResponse.payload as Limits?
                updateTiles(limits?.limitsList)
            }
        }
    }

    /**
     * Read from FeatureToggles on every call rather than cached.
     */
    protected fun isBeldaTor50KEnabled() = FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_payment_limits_50k)

    private fun updateContentDescription(row: CampfireTileLabelRow, paymentLimit: PaymentLimit) {
        // Prepends the description followed by a single space, so each call on a row adds one more
        // prefix.
        row.contentDescription = paymentLimit.paymentLimitDescription + " " + row.contentDescription
    }

    /**
     * Joins the state name and the interaction name with no separator into one interaction string.
     */
    private fun trackSmsDialogInteraction(strRes: Int, interactionStrRes: Int) =
        AnalyticsTracker.getInstance().trackInteractionOnly(getString(strRes) + getString(interactionStrRes))

    private fun trackAnalyticsUpdateCompleted(updatedAmount: BigDecimal, initialAmount: BigDecimal, limitType: PaymentLimitType?) {
        // Types other than InternationalTransfer, PayAnyBody and BPay get empty strings for both
        // the flow and sub-feature names.
        val flowVariable =
            when (limitType) {
                InternationalTransfer -> getString(R.string.analytics_change_international_limit_completed)
                PayAnyBody -> getString(R.string.analytics_change_pay_anybody_limit_completed)
                BPay -> getString(R.string.analytics_change_bpay_limit_completed)
                else -> ""
            }

        val increaseOrDecrease =
            if (updatedAmount > initialAmount) {
                when (limitType) {
                    InternationalTransfer -> getString(R.string.analytics_change_international_limit_increase)
                    PayAnyBody -> getString(R.string.analytics_change_pay_anybody_limit_increase)
                    BPay -> getString(R.string.analytics_change_bpay_limit_increase)
                    else -> ""
                }
            } else {
                when (limitType) {
                    InternationalTransfer -> getString(R.string.analytics_change_international_limit_decrease)
                    PayAnyBody -> getString(R.string.analytics_change_pay_anybody_limit_decrease)
                    BPay -> getString(R.string.analytics_change_bpay_limit_decrease)
                    else -> ""
                }
            }

        // The change tag is the absolute difference with trailing zeros stripped. For example,
        // initial 2000.50 and updated 5000 give 2999.5 with the increase name, and initial 5000
        // and updated 2000 give 3000 with the decrease name. toPlainString keeps 3000 from
        // printing as 3E+3.
        AnalyticsTracker
            .getInstance()
            .trackPageView(
                flowVariable,
                mapOf(Pair(getString(R.string.analytics_completed_task), "1"),
                    Pair(getString(R.string.analytics_feature_name), getString(R.string.analytics_change_payment_limit_feature_name)),
                    Pair(getString(R.string.analytics_subfeature_name), increaseOrDecrease),
                    Pair(getString(R.string.analytics_payment_limit_type_tag), limitType?.displayName ?: ""),
                    Pair(getString(R.string.analytics_payment_limit_change_tag), (updatedAmount.subtract(initialAmount).abs().stripTrailingZeros().toPlainString()))
                )
        )
    }

    /**
     * Each open getter here is evaluated again on every access, and subclasses can override them
     * to change analytics names, labels and help text.
     */
    public open val analyticsPageName: String
        get() = getString(R.string.analytics_payment_limits)

    public open val analyticsSmsFrozenDialogStateResId: Int
        get() = R.string.analytics_payment_limits_frozen_sms

    public open val helpButtonText: String
        get() = getString(R.string.payment_limits_help_button)

    public open val analyticsHelpButtonInteraction: String
        get() = getString(R.string.analytics_more_about_payment_limits_interaction)

    public open val helpButtonUrlString: String
        get() = getString(R.string.payment_limits_view_info_url)

    public open val dailyLimitRowLabel: String
        get() = getString(R.string.payment_limits_daily_limit)

    public open val remainingDailyLimitRowLabel: String
        get() = getString(R.string.payment_limits_remaining_limit)

    companion object {
        private const val TAG = "BeldaTorFragment"
        // Public because it is also the result extra key read in onSuccessfulUpdate, not only the
        // saved state key.
        public const val BUNDLE_LIMITS_LIST: String = "BUNDLE_LIMITS_LIST"
        private const val BUNDLE_LIMITS_LIST_REQUEST_IN_PROGRESS = "BUNDLE_LIMITS_LIST_REQUEST_IN_PROGRESS"
    }
}
