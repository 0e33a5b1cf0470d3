package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.JalroTixPinKeyResponse

/**
 * Gets the RSA public key (hex modulus and exponent) that a new card PIN block is encrypted with
 * before it is sent.
 */
class RsaPublicKeyRequest : BankRequest() {

    override fun getActionName(): String {
        return "RsaPublicKeyRequest"
    }

    override fun getResponseType(): Class<out JsonPayload> {
        return JalroTixPinKeyResponse::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.GET
    }

    override fun getUrl(): String {
        return EnvironmentConfig.getInstance().buildApiUrl("cardmanagement/PinEncryptionKey")
    }
}
