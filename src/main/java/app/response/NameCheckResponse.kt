/*
 * Turns the reply's NameCheckResult object into a NameCheckResult, holding the match level decoded
 * by NameCheckResultLevel.fromCode, the name parts, the aliases and the suggested name parts. That
 * result is the only state written to a Parcel, and CREATOR reads it back with NameCheckResult's
 * class loader, so the read must match the single writeParcelable.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.namecheck.NameCheckResult
import app.namecheck.NameCheckResultLevel
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse

/**
 * The answer to a NameCheckRequest: how well the name entered matches the account holder's, with
 * the texts to show for that result.
 */
class NameCheckResponse(var nameCheckResult: NameCheckResult? = null) : Result() {

    override fun populateFromJson(jsonObject: JSONObject, apiResponse: ApiResponse) {
        super.populateFromJson(jsonObject, apiResponse)
        // When the reply has no NameCheckResult object, optJSONObject gives null and
        // nameCheckResult becomes null, replacing any earlier value.
        nameCheckResult = jsonObject.optJSONObject("NameCheckResult")?.let { json ->
            val aliases = ArrayList<String>()
            val names = JsonParseHelper.getJsonArray(json, "Aliases")
            // Each element is taken with optString, so the alias list keeps the array's order and
            // length and holds a non-string entry in its string form.
            for (i in 0 until names.length()) {
                aliases.add(names.optString(i))
            }
            NameCheckResult(
                nameCheckResultLevel = NameCheckResultLevel.fromCode(
                    JsonParseHelper.getIntegerOrDefault(json, "NameCheckResultLevel", null)),
                firstName = JsonParseHelper.getStringOrDefault(json, "FirstName", null),
                lastName = JsonParseHelper.getStringOrDefault(json, "LastName", null),
                middleName = JsonParseHelper.getStringOrDefault(json, "MiddleName", null),
                nameSuffix = JsonParseHelper.getStringOrDefault(json, "NameSuffix", null),
                aliases = aliases,
                suggestedFirstName = JsonParseHelper.getStringOrDefault(json, "SuggestedFirstName", null),
                suggestedMiddleName = JsonParseHelper.getStringOrDefault(json, "SuggestedMiddleName", null),
                suggestedLastName = JsonParseHelper.getStringOrDefault(json, "SuggestedLastName", null),
                suggestedSuffix = JsonParseHelper.getStringOrDefault(json, "SuggestedSuffix", null)
            )
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(nameCheckResult, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NameCheckResponse> = object : Parcelable.Creator<NameCheckResponse> {
            override fun createFromParcel(source: Parcel) =
                NameCheckResponse(source.readParcelable(NameCheckResult::class.java.classLoader))

            override fun newArray(size: Int): Array<NameCheckResponse?> = arrayOfNulls(size)
        }
    }
}
