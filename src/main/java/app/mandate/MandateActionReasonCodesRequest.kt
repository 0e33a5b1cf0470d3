/*
 * Builds a GET that fetches the reason codes for one mandate action type; the reply is read as
 * MandateActionReasons.
 */
package app.mandate

import accounts.HttpMethod
import app.base.Response2
import app.config.EnvironmentConfig
import app.request.BankRequest
import mandate.payments.MandateActionReasons
import transfer.MandateActionType

/**
 * This request gets reason codes for a given mandate action.
 */
class MandateActionReasonCodesRequest(
        private val mandateActionType: MandateActionType
): BankRequest()  {

    /**
     * The query uses the enum constant's declared name, so renaming a MandateActionType constant
     * changes the value sent to the server.
     */
    override fun getUrl(): String =
        EnvironmentConfig.getInstance().buildUrl("mandatepayment/MandateActionReasonCodes?MandateAction=${mandateActionType.name}")

    override fun getActionName(): String = "MandateActionReasonCodesRequest"
    override fun getResponseType(): Class<out Response2> = MandateActionReasons::class.java
    override fun getMethod() = HttpMethod.GET

    companion object
}
