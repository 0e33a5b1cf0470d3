package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.AccountCategories

/**
 * Takes no parameters. It is a plain GET whose response is parsed as AccountCategories.
 */
class ProductsRequest : BankRequest() {

    public override val actionName: String
        get() = ACTION_NAME

    override val responseType: Class<out JsonPayload>
        get() = AccountCategories::class.java

    override val method: HttpMethod
        get() = HttpMethod.GET

    override val url: String
        get() {
            val url = EnvironmentConfig.getInstance().buildApiUrl("accountopening/Products")
            return url
        }

    companion object {

        /**
         * It is kept in the companion so the action can be referenced without building a request.
         */
        val ACTION_NAME = "QaoProductsRequest"
    }
}
