package app.payment.request

import accounts.HttpMethod
import app.config.EnvironmentConfig
import payments.NominatedBiller
import payments.Payment2

/**
 * Sends the same body as BPayPaymentRequest, but as a PUT against the existing payment.
 */
class BPayPaymentUpdateRequest (
        payment: Payment2,
        biller: NominatedBiller?,
        isNewBiller: Boolean,
        includeNewBiller: Boolean
    ) : BPayPaymentRequest(payment, biller, isNewBiller, includeNewBiller) {
    /**
     * Kept here because the parent's payment is private and the url getter needs its identifier.
     */
    private val payment2: Payment2

    override fun getMethod(): HttpMethod
        = HttpMethod.PUT

    override fun getUrl(): String
        = EnvironmentConfig.getInstance()
            .buildApiUrl("payment/PayBPay?paymentid=" + payment2.paymentIdentifier)

    /**
     * Creates a new instance.
     *
     * @param payment           the payment particulars.
     * @param isNewBiller       specifies whether the biller is new to the customer's account.
     * @param includeNewBiller  specifies whether the 'NewBiller' object should be populated if {@code isNewBiller} is true.
     */
    init {
        payment2 = payment
    }
}
