/*
 * Describes the POST that submits a home-loan application, and parses the reply as a submit
 * response. The loan figures and the applicant list are held in mutable fields and become the JSON
 * body only when toJson runs, so any changes made before that call are sent.
 */
package app.homeloan.api

import accounts.HttpMethod
import app.config.EnvironmentConfig
import app.request.BankRequest
import app.response.Result
import viewmodel.ApplicationModel
import org.json.JSONArray
import org.json.JSONObject
import responses.SubmitResponse

internal class HomeLoanApplicationRequest(
    var propertyValue: Int = 0,
    var depositAmount: Int = 0,
    var amountToBorrow: Int = 0,
    var applicationType: String = "",
    var whenToBuy: String = "",
    val applicantList: MutableList<ApplicationModel.ApplicantInfo> = ArrayList()
) : BankRequest() {

    override fun getActionName(): String = "HomeLoanApplicationRequest"

    public override fun getResponseType(): Class<out Result> = SubmitResponse::class.java

    override fun getMethod(): HttpMethod = HttpMethod.POST

    override fun getUrl(): String = EnvironmentConfig.getInstance().buildApiUrl("contactus/HomeLoanApplication/ApplyHomeLoan")

    override fun toJson(): JSONObject {
        // Adds one JSON object per applicant, in list order. Missing years or months are sent as
        // 0, so null years with 6 months gives 0 and 6.
        val applicantArray = JSONArray()
        for (applicant in applicantList) {
            applicantArray.put(
                JSONObject(
                    mapOf(
                        "EmploymentStatus" to applicant.employmentStatus,
                        "YearsInEmployment" to (applicant.years ?: 0),
                        "MonthsInEmployment" to (applicant.months ?: 0)
                    )
                )
            )
        }

        return JSONObject().apply {
            put("PropertyValue", propertyValue)
            put("DepositAmount", depositAmount)
            put("AmountToBorrow", amountToBorrow)
            put("ApplicationType", applicationType)
            put("WhenToBuy", whenToBuy)
            put("ApplicantList", applicantArray)
        }
    }

    companion object {}
}
