/*
 * Defines a GET request to the beldator/LimitsList path that takes no parameters and names Limits
 * as its response class.
 */
package app.beldator

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.limits.Limits
import app.request.BankRequest

class LimitsListRequest : BankRequest() {

    public override fun getActionName(): String{
        return "LimitsListRequest"
    }

    override fun getResponseType(): Class<out JsonPayload> {
        return Limits::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.GET
    }

    override fun getUrl(): String {
        // format is given no arguments, so the URL built from the fixed path comes back unchanged.
        return java.lang.String.format(
            EnvironmentConfig.getInstance().buildApiUrl("beldator/LimitsList"));
    }

    companion object
}
