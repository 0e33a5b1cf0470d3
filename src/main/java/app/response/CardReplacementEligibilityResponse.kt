/*
 * Reads, from a response JSON, whether a card can be replaced as damaged or as lost or stolen,
 * plus a reason string for each refusal and two more flags. Parcelize generates the parcel code
 * from the six constructor properties.
 */
package app.response

import app.util.JsonParseHelper
import kotlinx.parcelize.Parcelize
import org.json.JSONObject
import payments.ApiResponse

@Parcelize
data class CardReplacementEligibilityResponse(
        var isEligibleDamaged: Boolean = false,
        var isEligibleLostStolen: Boolean = false,
        var ineligibleDamagedReason: String? = null,
        var ineligibleLostStolenReason: String? = null,
        var addressUpdateRequired: Boolean = false,
        var isAchContactPermitted: Boolean = false
) : Result() {

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)

        isEligibleDamaged = jsonObject.optBoolean("IsEligibleForDamagedCardReplacement", false)
        isEligibleLostStolen = jsonObject.optBoolean("IsEligibleForLostStolenCardReplacement", false)
        // The helper is given null as its default, so each reason stays null when its key is
        // absent.
        ineligibleDamagedReason = JsonParseHelper.getStringOrDefault(jsonObject, "IneligibleDamagedCardReplacementReason", null)
        ineligibleLostStolenReason = JsonParseHelper.getStringOrDefault(jsonObject, "IneligibleLostStolenCardReplacementReason", null)
        addressUpdateRequired = jsonObject.optBoolean("AddressUpdateRequired", false)
        isAchContactPermitted = jsonObject.optBoolean("IsAchContactPermitted", false)

        // The nested "Result" object goes to the caller's ApiResponse; optJSONObject returns null
        // when that key is absent.
        result.populate(jsonObject.optJSONObject("Result"))
    }

}
