/*
 * Payment limit kinds, each keyed by a code string.
 */
package app.payment

enum class PaymentLimitType(val code: String) {
    PayAnyBody("PERPAB"),
    MandatePayment("PERMAN"),
    BPay("PERBPAY"),
    FasterPayment("NPPERPAB"),
    InternationalTransfer("PERIMT");

    /**
     * Only three kinds have a display name; MandatePayment and FasterPayment give null.
     */
    val displayName: String?
        get() =
        when (this) {
            PayAnyBody -> "pay anybody"
            BPay -> "bpay"
            InternationalTransfer -> "international transfer"
            else -> null
        }

    companion object {
        /**
         * Exact, case-sensitive match; null or unmatched codes give null.
         */
        fun fromCode(code: String?) = values().firstOrNull { it.code == code }
    }
}
