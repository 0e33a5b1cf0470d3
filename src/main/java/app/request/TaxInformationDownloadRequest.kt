/*
 * Builds a GET request that downloads tax information for one financial year in a chosen document
 * format, with the reply parsed as DocumentResponse.
 */
package app.request

import accounts.HttpMethod
import android.net.Uri
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.DocumentResponse

/**
 * Download the tax information.
 *
 * @param documentFormat: the format of file
 * @param financialYear: the financial year
 */
class TaxInformationDownloadRequest(
    private val documentFormat: String,
    private val financialYear: String
) : BankRequest() {

    companion object {}

    override fun getUrl(): String {
        // Both values are percent-encoded and added after the base URL. For example, format "PDF"
        // and year "Y" give "?documentFormat=PDF&financialYear=Y".
        return String.format(
            "%s?documentFormat=%s&financialYear=%s",
            EnvironmentConfig.getInstance().buildApiUrl("accountstatements/TaxInformation"),
            Uri.encode(documentFormat),
            Uri.encode(financialYear)
        )
    }

    override fun getActionName(): String {
        return "TaxInformationDownloadRequest"
    }

    override fun getResponseType(): Class<out JsonPayload> {
        return DocumentResponse::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.GET
    }
}
