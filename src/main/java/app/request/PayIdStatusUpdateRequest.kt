/*
 * Builds a PUT request that sets the status of one PayID, with the GUID and status code carried in
 * the query string and a PayidResult reply expected.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.PayidResult
import payments.IdentifierType

class PayIdStatusUpdateRequest(private var payIdGuid: String?, private var payIdStatusCode: String, private var payIdType: IdentifierType) : BankRequest() {

    override fun getActionName(): String
        = ACTION_NAME

    override fun getResponseType(): Class<out JsonPayload>
        = PayidResult::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.PUT

    override fun getUrl(): String
        {
            val format = EnvironmentConfig.getInstance().buildApiUrl("user/PayIdStatusUpdate?payIdGuid=%s&statusCode=%s")
            // A null payIdGuid is written into the URL as the text null, because String.format
            // renders a null argument that way for %s.
            return String.format(format, *arrayOf(this.payIdGuid, this.payIdStatusCode))
        }

    companion object {
        const val ACTION_NAME = "au.com.brirenix.mobile.actions.payid_status_update"
    }
}
