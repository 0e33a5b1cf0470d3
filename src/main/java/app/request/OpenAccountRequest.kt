/*
 * Builds the POST that opens an account through the account opening service. userSelection
 * supplies the product, card, relationship, home-loan and linked-account choices, while the
 * documents lists carry the accepted document versions. toJson turns all of these into nested JSON
 * and drops null entries at both the top level and the linked-account level. The reply is parsed
 * as OpenAccountResponse.
 */
package app.request

import accounts.HttpMethod
import app.account.QaoUserSelection
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.Document2
import app.response.OpenAccountResponse
import org.json.JSONArray
import org.json.JSONObject

open class OpenAccountRequest(private val customerId: String,
                              userSelection: QaoUserSelection,
                              private val documents: ArrayList<Document2>,
                              private val linkedDocuments: ArrayList<Document2>?,
                              private val shouldCheckEligibility: Boolean)
        : BankRequest() {

    /**
     * Kept as a public property so callers can read the selection back, unlike the other
     * constructor values, which are private.
     */
    val userSelection = userSelection

    companion object {
    }

    // Entries without a value are left out of the request body
    override fun toJson(): JSONObject {
        // Some entries survive the null filter in every case: customerId, the eligibility flag and
        // documents always appear, because none of them can be null. An empty documents list still
        // goes out as an empty array.
        return JSONObject(
            mapOf(
                "customerId" to customerId,
                "shouldCheckEligibilityForAdditionalAccount" to shouldCheckEligibility,
                "productCode" to userSelection.product?.code,
                "cardAccessType" to userSelection.cardType?.cardAccessType,
                "cardAccessColour" to userSelection.cardColour?.colourCode,
                "associatedAccountId" to userSelection.homeLoan?.accountGuid,
                "relationshipType" to userSelection.relationshipType?.code,
                "pendingAccountRequestId" to userSelection.pendingAccountRequest?.requestGuid,
                "rewardMembershipId" to userSelection.rewardMembershipId,
                "nickname" to userSelection.nickname,
                "documents" to JSONArray(documents.map {
                    // Each document becomes an object with exactly documentCode, documentType and
                    // version, in the same shape used for the linked documents below.
                    JSONObject(mapOf("documentCode" to it.documentCode,
                            "documentType" to it.documentType,
                            "version" to it.version))
                }),
                "linkedAccount" to (userSelection.linkedAccount?.let {
                    val linkedDocumentsJsonArray = linkedDocuments?.map {
                        JSONObject(mapOf("documentCode" to it.documentCode,
                                "documentType" to it.documentType,
                                "version" to it.version))
                    }

                    // The linked-account fields mirror the top-level ones but are read from the
                    // linked selection. This map has its own null filter, so a missing account
                    // GUID removes accountKey; the documents entry is always a JSONArray and is
                    // always kept.
                    mapOf("accountKey" to it.account?.accountGUID,
                            "productCode" to it.qaoUserSelection?.product?.code,
                            "cardAccessType" to it.qaoUserSelection?.cardType?.cardAccessType,
                            "cardAccessColour" to it.qaoUserSelection?.cardColour?.colourCode,
                            "relationshipType" to it.qaoUserSelection?.relationshipType?.code,
                            "pendingAccountRequestId" to it.qaoUserSelection?.pendingAccountRequest?.requestGuid,
                            "documents" to JSONArray(linkedDocumentsJsonArray))
                }?.filter { it.value != null }),
                "taxFileNumber" to userSelection.taxFileNumber,
                "salesChannel" to userSelection.salesChannel
            ).filter { it.value != null }
        )
    }

    override fun getActionName(): String
        = "QaoOpenAccountRequest"

    override fun getResponseType(): Class<out JsonPayload>?
        = OpenAccountResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    /**
     * The URL takes no parameters; everything the server needs travels in the body built by
     * toJson.
     */
    override fun getUrl(): String
        = EnvironmentConfig.instance.buildApiUrl("accountopening/OpenAccount")
}
