/*
 * Fetches the financial service documents for one product code with a GET and reads them as a
 * DocumentList.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.DocumentList

/**
 * Queries the financial service documents for the product
 */
open class QaoFinancialServiceDocumentsRequest(private val productCode: String) : BankRequest() {

    override fun getActionName(): String? {
        return "QaoFinancialServiceDocumentsRequest"
    }

    override fun getResponseType(): Class<out JsonPayload>? {
        return DocumentList::class.java
    }

    override fun getMethod(): HttpMethod? {
        return HttpMethod.GET
    }

    /**
     * The product code is placed straight into the productCode query parameter before buildApiUrl
     * receives the path.
     */
    override fun getUrl(): String {
        return EnvironmentConfig.getInstance().buildApiUrl("accountopening/FinancialServiceDocuments?productCode=$productCode")
    }

    companion object
}
