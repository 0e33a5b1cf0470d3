/*
 * Describes a GET that loads the starting data for the home-loan application form, with the reply
 * parsed into home-loan options. It does not override toJson.
 */
package app.homeloan.api

import accounts.HttpMethod
import app.config.EnvironmentConfig
import app.homeloan.HomeLoanOptions
import app.request.BankRequest
import app.response.Result

internal class HomeLoanInitFormDataRequest : BankRequest() {

    override fun getActionName(): String = "HomeLoanInitFormDataRequest"

    public override fun getResponseType(): Class<out Result> = HomeLoanOptions::class.java

    override fun getMethod(): HttpMethod = HttpMethod.GET

    override fun getUrl(): String = EnvironmentConfig.getInstance().buildApiUrl("contactus/HomeLoanApplication/InitialFormData")

    companion object {}
}
