package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.AliasList

class PayIdNamesRequest(private var customerGuid: String?) : ActionHandler() {

    companion object {
        const val ACTION_NAME = "au.com.brirenix.mobile.actions.pay_id_names"
    }

    override val actionName: String
        get() = ACTION_NAME

    override val responseType: Class<out JsonPayload>?
        get() = AliasList::class.java

    override val method: HttpMethod
        get() = HttpMethod.GET

    /**
     * customerGuid is substituted with %s as given, so a null value appears as the text null in
     * the query.
     */
    override val url: String
        get() = String.format(EnvironmentConfig.instance.buildApiUrl("user/PayIdNames?customerGuid=%s"), customerGuid)
}
