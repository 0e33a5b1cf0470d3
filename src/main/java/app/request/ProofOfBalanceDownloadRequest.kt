package app.request

import accounts.HttpMethod
import android.net.Uri
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.PdfResponse

/**
 * Downloads the proof of balance letter of one account: the PDF comes back Base64 encoded.
 */
class ProofOfBalanceDownloadRequest(private val accountKey: String?) : BankRequest() {

    override fun getUrl(): String = String.format(
        "%s?accountKey=%s",
        EnvironmentConfig.getInstance().buildApiUrl("accountstatements/ProofOfBalance"),
        Uri.encode(accountKey)
    )

    override fun getActionName(): String = "ProofOfBalanceDownloadRequest"

    override fun getResponseType(): Class<out JsonPayload> = PdfResponse::class.java

    override fun getMethod(): HttpMethod = HttpMethod.GET

    companion object
}
