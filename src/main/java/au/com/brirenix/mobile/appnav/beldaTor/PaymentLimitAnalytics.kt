/*
 * Builds the analytics text for a payment limit change from the new and previous amounts.
 * describeLimitChange looks at the limit type and the direction of the change to choose a string
 * resource. formatLimitDelta gives the size of the change as plain text. Strings are resolved
 * through the application-wide context, so implementers need no Context of their own.
 */
package au.com.brirenix.mobile.appnav.beldaTor

import android.content.Context
import app.payment.PaymentLimitType
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.domain.BrirenixApplication
import java.math.BigDecimal

interface PaymentLimitAnalytics {
    fun describeLimitChange(
        type: PaymentLimitType?,
        newLimitAmount: BigDecimal,
        previousLimitAmount: BigDecimal
    ): String {
        // The comparison is strict, so equal amounts count as a decrease: 500 against 500 gives
        // false and selects the decrease string.
        val isIncrease: Boolean = newLimitAmount > previousLimitAmount
        // A null type, or any type not listed below, falls to the else branch and yields an empty
        // string.
        return when (type) {
            PaymentLimitType.PayAnyBody ->
                getAppContext().getString(
                    if (isIncrease) {
                        R.string.analytics_change_pay_anybody_limit_increase
                    } else {
                        R.string.analytics_change_pay_anybody_limit_decrease
                    }
                )

            PaymentLimitType.BPay ->
                getAppContext().getString(
                    if (isIncrease) {
                        R.string.analytics_change_bpay_limit_increase
                    } else {
                        R.string.analytics_change_bpay_limit_decrease
                    }
                )

            PaymentLimitType.InternationalTransfer ->
                getAppContext().getString(
                    if (isIncrease) {
                        R.string.analytics_change_international_limit_increase
                    } else {
                        R.string.analytics_change_international_limit_decrease
                    }
                )

            PaymentLimitType.MandatePayment ->
                getAppContext().getString(
                    if (isIncrease) {
                        R.string.analytics_change_mandate_limit_increase
                    } else {
                        R.string.analytics_change_mandate_limit_decrease
                    }
                )

            else -> ""
        }
    }

    fun formatLimitDelta(
        newLimitAmount: BigDecimal,
        previousLimitAmount: BigDecimal
    ): String {
        // The subtraction is signed, for example 1000.50 - 2000 = -999.50.
        val delta: BigDecimal = newLimitAmount.subtract(previousLimitAmount)
        // abs drops the sign, which removes the direction. stripTrailingZeros turns 999.50 into
        // 999.5. toPlainString stops exponent output, since 1000 stripped becomes 1E+3 but prints
        // as "1000".
        return delta.abs().stripTrailingZeros().toPlainString()
    }

    private fun getAppContext(): Context {
        return BrirenixApplication.getAppContext()
    }
}
