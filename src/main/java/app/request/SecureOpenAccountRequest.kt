/*
 * Extends the open-account request to post to the secure account-opening endpoint under its own
 * action name, reusing the parent's JSON body and adding the joint applicant's second-party mobile
 * number when it exists.
 */
package app.request

import accounts.HttpMethod
import app.account.QaoUserSelection
import app.config.EnvironmentConfig
import app.response.Document2
import app.response.OpenAccountResponse
import org.json.JSONObject

class SecureOpenAccountRequest(
    customerId: String,
    userSelection: QaoUserSelection,
    documents: ArrayList<Document2>,
    jointDocuments: ArrayList<Document2>?,
    shouldCheckEligibility: Boolean = false
) : OpenAccountRequest(customerId, userSelection, documents, jointDocuments, shouldCheckEligibility) {

  override fun toJson(): JSONObject {
    var json = super.toJson()
    // Skipped when the joint applicant details or the mobile number are null, which leaves the
    // body exactly as the parent built it.
    userSelection.jointApplicantDetails?.partyTwoMobileNumber?.let {
      json = json.put(JOINT_PARTY_2_MOBILE_KEY, it)
    }

    return json
  }

  override fun getActionName() = "QaoSecureOpenAccountRequest"

  override fun getResponseType() = OpenAccountResponse::class.java

  override fun getMethod() = HttpMethod.POST

  override fun getUrl(): String
    = EnvironmentConfig.getInstance().buildApiUrl("accountopening/SecureOpenAccount")

  companion object {
    private const val JOINT_PARTY_2_MOBILE_KEY = "jointPartyTwoMobileNumber"
  }
}
