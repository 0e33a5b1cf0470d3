/*
 * Fetches the PayID aliases registered for a customer by GET, with the customer GUID in the query
 * string, and reads the reply as an AliasList.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.AliasList

class PayIdNamesRequest(private var customerGuid: String?) : BankRequest() {

    companion object {
        /**
         * A public constant holding the same value that getActionName returns.
         */
        const val ACTION_NAME = "au.com.brirenix.mobile.actions.pay_id_names"
    }

    override fun getActionName(): String
        = ACTION_NAME

    override fun getResponseType(): Class<out JsonPayload>?
        = AliasList::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.GET

    override fun getUrl(): String
        = String.format(EnvironmentConfig.instance.buildApiUrl("user/PayIdNames?customerGuid=%s"), customerGuid)
}
