package app.payment.request

import accounts.HttpMethod
import app.config.EnvironmentConfig
import au.com.brirenix.mobile.domain.objects.Account
import payments.Payment2

/**
 * Encapsulates the request to update a nominated recurring payment to transfer funds between the customer's own accounts.
 */
class InternalAccountTransferUpdateRequest (
        payment: Payment2,
        recipient: Account,
    ) : InternalAccountTransferRequest(payment, recipient) {
    /**
     * Kept here because the parent's payment is private and the url getter needs its identifier.
     */
    private val payment3: Payment2

    override fun getMethod(): HttpMethod
        = HttpMethod.PUT

    /**
     * PUT against the existing payment, identified by the paymentid query value.
     */
    override fun getUrl(): String
        = EnvironmentConfig.getInstance()
            .buildApiUrl("payment/internalAccountTransfer?paymentid=" + payment3.paymentIdentifier)

    /**
     * Creates a new instance.
     *
     * @param payment           the payment particulars.
     * @param recipient         the account to which the transfer should be made.
     */
    init {
        payment3 = payment
    }
}
