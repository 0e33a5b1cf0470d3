/*
 * Builds the POST for a home-loan enquiry. The body carries only the id of the chosen enquiry
 * type, and the reply is read as a submit response.
 */
package app.homeloan.api

import accounts.HttpMethod
import app.config.EnvironmentConfig
import app.homeloan.EnquiryType
import app.request.BankRequest
import app.response.Result
import org.json.JSONObject
import responses.SubmitResponse

internal class HomeLoanEnquiryRequest(private var enquiryType: EnquiryType) : BankRequest() {

    override fun getActionName(): String = "HomeLoanEnquiryRequest"

    public override fun getResponseType(): Class<out Result> = SubmitResponse::class.java

    override fun getMethod(): HttpMethod = HttpMethod.POST

    override fun getUrl(): String = EnvironmentConfig.getInstance().buildApiUrl("contactus/HomeLoanEnquiry")

    override  fun toJson(): JSONObject {
        // This key is in lower camel case, while the application request uses capitalised keys.
        return JSONObject(
            mapOf(
                "enquiryTypeId" to enquiryType.id
            )
        )
    }

    companion object {}
}
