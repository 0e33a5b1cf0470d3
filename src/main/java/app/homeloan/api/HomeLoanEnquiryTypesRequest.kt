/*
 * Describes a GET that fetches the list of home-loan enquiry types, parsed into an enquiry types
 * response. It does not override toJson.
 */
package app.homeloan.api

import accounts.HttpMethod
import app.config.EnvironmentConfig
import app.homeloan.EnquiryTypesResponse
import app.request.BankRequest
import app.base.Response2

internal class HomeLoanEnquiryTypesRequest : BankRequest() {

    override fun getActionName(): String = "HomeLoanEnquiryTypesRequest"

    public override fun getResponseType(): Class<out Response2> = EnquiryTypesResponse::class.java

    override fun getMethod(): HttpMethod = HttpMethod.GET

    override fun getUrl(): String = EnvironmentConfig.getInstance().buildApiUrl("contactus/HomeLoanEnquiry/EnquiryTypes")

    companion object {}
}
