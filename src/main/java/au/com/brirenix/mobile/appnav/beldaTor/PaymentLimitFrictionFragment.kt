/*
 * Shows a confirmation step before a daily payment limit is changed. The user must tick a checkbox
 * to enable the confirm button, which sends an update request for the limit type and amount read
 * from the fragment arguments. A lifecycle-bound broadcast receiver on the "UpdateLimitRequest"
 * action hides the progress dialog. On success it returns the new limits list to the hosting
 * activity, finishes that activity and opens a confirmation screen. The updateInProgress flag
 * survives recreation through instance state, so the blocking dialog is shown again in onResume
 * while the request is still outstanding.
 */
package au.com.brirenix.mobile.appnav.beldaTor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.AnalyticsTracker
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.CampfireModalActivity
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import app.binding.PaymentLimitFrictionBinding
import app.ui.ReceiverProgressDialogBuilder
import app.limits.LimitsWithConfirmation
import app.payment.PaymentLimit
import app.payment.PaymentLimitType
import app.beldator.UpdateLimitRequest
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.base.ViewDismissHandler
import app.util.ModalHeader
import app.util.SystemHelper
import java.math.BigDecimal

/**
 * Neither argument is cached: paymentLimit and selectedLimit re-read the arguments bundle on every
 * access, so each caller sees the same values the fragment was started with.
 */
class PaymentLimitFrictionFragment : BaseFragment(),
        PaymentLimitAnalytics {

    private lateinit var binding: PaymentLimitFrictionBinding

    /**
     * Null whenever no dialog is showing; showLoadingDialog dismisses any previous instance before
     * replacing it, so at most one dialog is tracked.
     */
    private var loadingDialog: ReceiverProgressDialogBuilder? = null
    /**
     * True from the moment the request is sent until the receiver fires, whatever the result; it
     * is what lets the dialog reappear after a pause or recreation.
     */
    private var updateInProgress: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PaymentLimitFrictionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The receiver is registered here, against the fragment lifecycle, so a response that
        // arrives before the view exists is not lost.
        setupReceivers()

        // Without saved state the flag keeps its default of false.
        if (savedInstanceState != null) {
            restoreFromState(savedInstanceState)
        }
    }

    override fun onPause() {
        super.onPause()
        // Dismissing on pause releases the dialog window, but updateInProgress stays set so
        // onResume can rebuild the dialog.
        hideLoadingDialog()
    }

    override fun onResume() {
        super.onResume()

        // Gives the step-up receiver, when present, the same "updating" text that the local
        // progress dialog uses.
        stepUpBroadcastReceiver?.setProgressMessage(
            getString(R.string.payment_limits_update_updating_loading_text))

        if (updateInProgress) {
            showLoadingDialog()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This key must match the one read in restoreFromState.
        outState.putBoolean("BUNDLE_UPDATE_LIMIT_REQUEST_IN_PROGRESS", updateInProgress)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        trackChangeLimitAnalytics()
        showUpdateTitle()
        setupClickListeners(view)
    }

    /* Analytics **************************************************************************************************** */

    private fun trackChangeLimitAnalytics() {
        // No page view is tracked unless both the chosen amount and the current daily limit are
        // known.
        val selectedAmount = selectedLimit
        val existingLimit = paymentLimit?.dailyLimitAmount

        if (selectedAmount == null || existingLimit == null) return

        // Empty for any limit type other than BPay and PayAnyBody.
        val pageName = analyticsPageName
        val labels = mapOf(
            getString(R.string.analytics_confirmed_task) to "1",
            getString(R.string.analytics_feature_name) to getString(R.string.analytics_change_payment_limit_feature_name),
            getString(R.string.analytics_subfeature_name) to describeLimitChange(
                paymentLimit?.paymentLimitType,
                selectedAmount,
                existingLimit
            ),
            getString(R.string.analytics_payment_limit_type_tag) to (paymentLimit?.paymentLimitType?.displayName ?: "")
        )

        AnalyticsTracker.getInstance().trackPageView(pageName, labels)
    }

    /**
     * Suffix appended to the page name; for an unsupported limit type the page name is "", so the
     * result is the suffix alone.
     */
    private fun buildConfirmInteractionName() =
        analyticsPageName + getString(R.string.analytics_limit_friction_confirm_interaction)

    private fun buildProtectInteractionName() =
        analyticsPageName + getString(R.string.analytics_change_limit_protect_you_interaction)

    private val analyticsPageName: String
        get() {
            return when (paymentLimit?.paymentLimitType) {
                PaymentLimitType.BPay -> getString(R.string.analytics_bpay_limit_friction)
                PaymentLimitType.PayAnyBody -> getString(R.string.analytics_pay_anybody_limit_friction)
                else -> ""
            }
        }

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        // Reuses an existing base receiver; otherwise it builds a ViewDismissHandler over the
        // current view, which is null before onCreateView.
        return serviceErrorBroadcastReceiver ?: ViewDismissHandler(activity, view)
    }

    /* UI *********************************************************************************************************** */

    private fun setupClickListeners(view: View) {
        // The button stays disabled until the checkbox is ticked.
        binding.confirmButton.isEnabled = false // set default state

        binding.tertiaryButton.setOnClickListener(DebouncedClickListener {
            AnalyticsTracker.getInstance().trackInteractionOnly(buildProtectInteractionName())
            SystemHelper(view.context).openUrl(getString(R.string.payment_limits_update_how_we_protect_you_url))
        })

        binding.checkboxTileRow.setOnClickListener(DebouncedClickListener {
            // Tapping the row flips the checkbox; if there is no accessory the safe call skips the
            // whole assignment, and the checked-change listener below updates the button.
            binding.checkboxTileRow.checkBoxAccessory?.isChecked = !(binding.checkboxTileRow.checkBoxAccessory?.isChecked ?: true)
        })

        // Keeps the confirm button in step with the checkbox, whether it is toggled directly or
        // through the row.
        binding.checkboxTileRow.checkBoxAccessory?.setOnCheckedChangeListener { _, isChecked ->
            setConfirmEnabled(isChecked)
        }

        binding.confirmButton.setOnClickListener(DebouncedClickListener {
            AnalyticsTracker.getInstance().trackInteractionOnly(buildConfirmInteractionName())
            val limit = selectedLimit
            val limitType = paymentLimit?.paymentLimitType
            // If either argument is missing, the tap is tracked but no request is sent.
            if (limit != null && limitType != null) {
                sendUpdateLimitRequest(limitType, limit)
            }
        })
    }

    private fun showUpdateTitle() {
        val header = ModalHeader.getInstance(activity)
        // A null description is formatted into the title as the text "null".
        val title = String.format(getString(R.string.payment_limits_update_title), paymentLimit?.paymentLimitDescription)
        header.setupModalToolbar(title)
    }

    private fun setConfirmEnabled(enabled: Boolean) {
        binding.confirmButton.isEnabled = enabled
    }

    /* Dialogs ****************************************************************************************************** */

    private fun showLoadingDialog() {
        loadingDialog?.dismiss()

        // If the fragment is detached, no dialog is created and loadingDialog ends up null.
        loadingDialog = context?.let {
            ReceiverProgressDialogBuilder(it).apply {
                // This action name matches the broadcast action the receiver in setupReceivers
                // listens on.
                addAction(getString(R.string.payment_limits_update_updating_loading_text), "UpdateLimitRequest")
                // Not cancelable, so the user cannot dismiss it while the update is pending.
                setCancelableFlag(false)
                show()
            }
        }
    }

    private fun hideLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /* Data operations ********************************************************************************************** */

    private fun sendUpdateLimitRequest(paymentLimitType: PaymentLimitType, amount: BigDecimal) {
        // The dialog and the flag are both set before dispatch, so a quick response cannot clear
        // the flag and then have it turned back on.
        showLoadingDialog()
        updateInProgress = true

        context?.run {
            RequestDispatcher.forTag("PaymentLimitFrictionFragment").send(this, UpdateLimitRequest(paymentLimitType, amount))
        }
    }

    private val paymentLimit: PaymentLimit?
        get() = arguments?.getParcelable("payment_limit")

    private val selectedLimit: BigDecimal?
        get() = arguments?.getString("BUNDLE_SELECTED_LIMIT")?.let { BigDecimal(it) }

    private fun restoreFromState(savedInstanceState: Bundle) {
        updateInProgress = savedInstanceState.getBoolean("BUNDLE_UPDATE_LIMIT_REQUEST_IN_PROGRESS", false)
    }

    private fun setupReceivers() {
        LifecycleAwareBroadcastReceiver(lifecycle, context, "UpdateLimitRequest") { _, intent ->
            updateInProgress = false // request complete
            hideLoadingDialog() // removed updating loading text

            val updateLimitResponse = intent?.getParcelableExtra<ApiResponse<*>>("UpdateLimitRequest")
            val error = updateLimitResponse?.status

            // On a failed status, a missing status or a missing response, nothing beyond hiding
            // the dialog happens here.
            if (updateLimitResponse != null && error != null && error.isSuccess) {
                // A null data payload passes the cast and leaves confirmationMessage and
                // limitsList null.
                val data = updateLimitResponse.data as LimitsWithConfirmation?
                val confirmationMessage = data?.confirmationMessage
                val limitsList = data?.limitsList
                // Picks the updated entry whose type matches this fragment's limit, e.g. the BPay
                // entry when a BPay limit was changed.
                val currentPaymentLimit =
                    limitsList?.find { it.paymentLimitType == paymentLimit?.paymentLimitType }

                // return new list of limits back to the activity that started this Jetpack Navigation modal
                val resultIntent = Intent().apply {
                    putParcelableArrayListExtra("BUNDLE_LIMITS_LIST", limitsList)
                }
                // The result is set before finish() so the starting activity receives the new
                // list.
                activity?.run {
                    setResult(Activity.RESULT_OK, resultIntent)

                    finish()
                }

                if (currentPaymentLimit != null) {
                    // The old dailyLimitAmount comes from the arguments, so the confirmation
                    // screen receives both the previous amount and the updated limit.
                    launchConfirmationScreen(currentPaymentLimit, paymentLimit?.dailyLimitAmount, confirmationMessage)
                }
            }
        }
    }

    private fun launchConfirmationScreen(paymentLimit: PaymentLimit?, previousLimitAmount: BigDecimal?, confirmationMessage: String?) {
        // The first two extras select the payment limits navigation graph and the confirmation
        // destination; the rest become that screen's inputs under the same keys this fragment
        // reads.
        val intent = Intent(context, CampfireModalActivity::class.java)
                .putExtra("InjectYourNavGraphWithThisIntentExtra", R.navigation.navigation_payment_limits)
                .putExtra("SetAnOptionalStartingScreenHere", R.id.paymentLimitUpdateConfirmationFragment)
                .putExtra("payment_limit", paymentLimit)
                .putExtra("BUNDLE_CONFIRMATION_MESSAGE", confirmationMessage)
                .putExtra("BUNDLE_PREVIOUS_LIMIT_AMOUNT", previousLimitAmount)
        startActivity(intent)
    }

    companion object
}
