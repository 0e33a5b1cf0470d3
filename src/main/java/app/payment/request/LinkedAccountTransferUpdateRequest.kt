package app.payment.request

import accounts.HttpMethod
import app.config.EnvironmentConfig
import au.com.brirenix.mobile.domain.objects.Account
import payments.Payment2

class LinkedAccountTransferUpdateRequest (payment: Payment2, recipient: Account) : LinkedAccountTransferRequest(payment, recipient) {
    /**
     * Kept because the parent's payment is private. The url getter needs its identifier.
     */
    private val payment4: Payment2

    override fun getMethod(): HttpMethod
        = HttpMethod.PUT

    /**
     * PUT against the existing payment via paymentid.
     */
    override fun getUrl(): String
        = EnvironmentConfig.getInstance()
            .buildApiUrl("payment/linkedAccountTransfer?paymentid=" + payment4.paymentIdentifier)

    /**
     * Creates a new instance.
     *
     * @param payment           the payment particulars.
     * @param recipient         the account to which the transfer should be made.
     */
    init {
        payment4 = payment
    }
}
