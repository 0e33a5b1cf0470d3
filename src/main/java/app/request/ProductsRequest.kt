/*
 * Builds a GET request with no parameters that fetches the products offered for account opening,
 * parsed as AccountCategories; ACTION_NAME is a public constant usable outside the class.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.AccountCategories

class ProductsRequest : BankRequest() {

    public override fun getActionName(): String
        = ACTION_NAME

    override fun getResponseType(): Class<out JsonPayload>
        = AccountCategories::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.GET

    override fun getUrl(): String
        {
            return EnvironmentConfig.getInstance().buildApiUrl("accountopening/Products")
        }

    companion object {

        const val ACTION_NAME = "QaoProductsRequest"
    }
}
