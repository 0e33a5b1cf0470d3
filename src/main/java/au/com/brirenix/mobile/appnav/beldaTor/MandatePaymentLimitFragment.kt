/*
 * Sets up the shared payment-limit screen for mandate payments only. It keeps only MandatePayment
 * limits, hides the transaction row and makes the daily row tappable with an info icon, and
 * supplies the labels, analytics strings, dialog text and help URL. When an update returns,
 * onSuccessfulUpdate takes the old daily amount from limitsList first. It then gets the new amount
 * from the returned list or from a single extra, depending on isBeldaTor50KEnabled, and finally
 * logs the change and shows a snackbar.
 */
package au.com.brirenix.mobile.appnav.beldaTor

import androidx.activity.result.ActivityResult
import analytics.AnalyticsTracker
import au.com.brirenix.mobile.R
import app.payment.PaymentLimit
import app.payment.PaymentLimitType
import app.util.FormatUtils
import app.util.SnackbarHelper
import java.math.BigDecimal

class MandatePaymentLimitFragment : BeldaTorFragment(), PaymentLimitAnalytics {
    override val analyticsSmsFrozenDialogStateResId: Int
        get() = R.string.analytics_mandate_limit_frozen_sms

    override val analyticsPageName: String
        get() = getString(R.string.analytics_mandate_limit)

    override val title: String
        get() = getString(R.string.mandate_limit_title)

    /**
     * Returns false for every limit, so no transaction-limit row is shown on this screen.
     */
    override fun hasTransactionLimitRow(limit: PaymentLimit): Boolean = false

    override val dailyLimitRowLabel: String
        get() = getString(R.string.mandate_limit_view_daily_authorisation_limit)

    override val remainingDailyLimitRowLabel: String
        get() = getString(R.string.mandate_limit_view_remaining_authorisation_limit)

    override fun isDailyLimitRowTappable(limit: PaymentLimit): Boolean = true

    override fun shouldShowInfoIcon(limit: PaymentLimit): Boolean = true

    override fun analyticsHeaderRowIconInteraction(limit: PaymentLimit): String =
        getString(R.string.analytics_mandate_limit_info_icon_interaction)

    override fun analyticsDailyLimitRowInteraction(limit: PaymentLimit): String =
        getString(R.string.analytics_mandate_daily_limit_interaction)

    override val helpButtonText: String
        get() = getString(R.string.mandate_limit_view_more_button)

    override val analyticsHelpButtonInteraction: String
        get() = getString(R.string.analytics_mandate_limit_more_about_interaction,)

    override val helpButtonUrlString: String
        get() = getString(R.string.mandate_splash_payTo_service_url)

    /**
     * A null input gives null and an empty list gives an empty list; any limit of another type is
     * dropped.
     */
    override fun filterLimits(limits: List<PaymentLimit>?): List<PaymentLimit>? {
        return limits?.filter {
            it.paymentLimitType == PaymentLimitType.MandatePayment
        }
    }

    override fun infoDialogText(limit: PaymentLimit): Pair<String, String> {
        return Pair(
            getString(R.string.mandate_limit_Dialog_title),
            getString(R.string.mandate_limit_dialog_content)
        )
    }

    override fun onSuccessfulUpdate(result: ActivityResult) {
        // The old amount is read before either branch runs, because the enabled branch reads
        // limitsList again after updateTiles to find the new value.
        val oldLimit: BigDecimal? = limitsList?.firstOrNull {
            it.paymentLimitType == PaymentLimitType.MandatePayment
        }?.dailyLimitAmount
        // the updated limits either come back in the result or are requested again
        val newLimit = if (isBeldaTor50KEnabled()) {

            // The list comes from the "BUNDLE_LIMITS_LIST" extra; if it is missing, null is passed
            // to updateTiles.
            val returnedList = result.data?.getParcelableArrayListExtra<PaymentLimit>("BUNDLE_LIMITS_LIST")
            updateTiles(returnedList)
            limitsList?.firstOrNull { it.paymentLimitType == PaymentLimitType.MandatePayment }
        } else {
            // Here the new value comes from the single PaymentLimit extra keyed by the class name;
            // the list request is only sent and is not waited on.
            sendLimitsListRequest()
            result.data?.getParcelableExtra<PaymentLimit>(PaymentLimit::class.java.name)
        }
        // With no new amount, nothing is tracked or shown; with a new amount but no old one, the
        // snackbar still shows but no analytics event is sent.
        newLimit?.dailyLimitAmount?.let { mandateLimit ->
            oldLimit?.let {
                trackMandateLimitChange(mandateLimit, it)
            }
            SnackbarHelper.instance.makeSnackBar(
                binding.paymentLimitScroll,
                getString(
                    R.string.mandate_limit_successful_update_toast,
                    FormatUtils.formatCurrency(mandateLimit)
                )
            )
        }
    }

    /**
     * Sends one page view marked as a completed task, with the feature name, a sub-feature built
     * by describeLimitChange, and the delta from formatLimitDelta; the new amount comes before the
     * original in both calls.
     */
    private fun trackMandateLimitChange(newMandateLimit: BigDecimal, originalMandateLimit: BigDecimal) {
        AnalyticsTracker.getInstance().trackPageView(
            getString(R.string.analytics_change_mandate_limit_completed),
            mapOf(
                getString(R.string.analytics_completed_task) to "1",
                getString(R.string.analytics_feature_name) to getString(R.string.analytics_change_mandate_limit_feature_name),
                getString(R.string.analytics_subfeature_name) to
                    describeLimitChange(PaymentLimitType.MandatePayment, newMandateLimit, originalMandateLimit),
                getString(R.string.analytics_payment_limit_change_tag) to
                    formatLimitDelta(newMandateLimit, originalMandateLimit)
            )
        )
    }
}
