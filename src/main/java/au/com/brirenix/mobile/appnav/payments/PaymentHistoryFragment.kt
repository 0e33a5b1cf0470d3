/*
 * Configures BasePaymentListFragment for payment history by supplying the list key, header,
 * empty-state and detail-title strings, and it logs a page-view analytics event on every resume.
 */
package au.com.brirenix.mobile.appnav.payments

import analytics.AnalyticsTracker
import app.config.EnvironmentConfig
import au.com.brirenix.mobile.R

class PaymentHistoryFragment : BasePaymentListFragment() {
    override fun onResume() {
        super.onResume()
        AnalyticsTracker.instance.trackPage(resources.getString(R.string.analytics_payment_history))
    }

    /**
     * The list key is the full payment-history API URL that the environment config builds.
     */
    override fun getListKey(): String {
        return EnvironmentConfig.instance.buildApiUrl("payment/paymentHistory")
    }

    override fun getHeaderText(): CharSequence {
        return getString(R.string.payment_history_no_payments)
    }

    override fun getEmptyMessage(): String {
        return getString(R.string.payment_history_message_noConnectionError)
    }

    override fun getDetailsTitle(): String {
        return getString(R.string.analytics_view_payment_details_obb_history)
    }
}
