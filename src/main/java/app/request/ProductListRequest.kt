package app.request

import accounts.HttpMethod
import app.base.XmlResponse
import app.config.EnvironmentConfig
import app.response.JalroTixProductsXmlResponse

/**
 * Fetches the bank's product list, the one XML document the app reads; it is parsed as
 * JalroTixProductsXmlResponse.
 */
class ProductListRequest : BankRequest() {

    override fun getActionName(): String = REQUEST_NAME

    override fun getResponseType(): Class<out XmlResponse> = JalroTixProductsXmlResponse::class.java

    override fun getMethod(): HttpMethod = HttpMethod.GET

    override fun getUrl(): String =
        EnvironmentConfig.getInstance().buildApiUrl(EnvironmentConfig.getInstance().getProductListXmlPath() ?: "")

    override fun getFormat(): DataFormat = DataFormat.XML

    companion object {
        const val REQUEST_NAME = "ProductListRequest"
    }
}
