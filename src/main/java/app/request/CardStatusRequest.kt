package app.request

import accounts.HttpMethod
import android.net.Uri
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.CardStatusResponse

open class CardStatusRequest(private var accessKey: String?) : ActionHandler() {

    companion object {
    }

    override val actionName: String
        get() = "au.com.brirenix.mobile.actions.card_status_request"

    override val responseType: Class<out JsonPayload>?
        get() = CardStatusResponse::class.java

    override val method: HttpMethod
        get() = HttpMethod.GET

    override val url: String
        get() {
            var url = EnvironmentConfig.instance.buildApiUrl("cardmanagement/CardStatus")
            // The base URL is passed as an argument rather than as the template, so a % inside it
            // is never read as a format specifier.
            return String.format("%s?accessKey=%s", url, Uri.encode(accessKey))

        }
}
