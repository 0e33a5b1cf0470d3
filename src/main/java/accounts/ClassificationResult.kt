/*
 * Turns the payment classification reply into a payment GUID and a LimitSettings, and carries both
 * across a Parcel. populateFromJson runs the base parse first, then reads "PaymentGuid" and builds
 * the LimitSettings from the nested "Classification" object. writeToParcel writes guid then
 * classification, and CREATOR reads them back in that same order, so the two must change together.
 */
package accounts

import android.os.Parcel
import android.os.Parcelable
import app.response.Result
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse
import payments.LimitSettings

/**
 * The answer to a [PaymentClassificationRequest]: the GUID of the prepared payment and how it will
 * be sent (its scheme, arrival labels and amount bounds).
 */
class ClassificationResult(
    var guid: String? = null,
    var classification: LimitSettings? = null
) : Result() {

    override fun populateFromJson(jsonObject: JSONObject, apiResponse: ApiResponse) {
        super.populateFromJson(jsonObject, apiResponse)
        guid = JsonParseHelper.getStringOrDefault(jsonObject, "PaymentGuid", null)
        // A missing or non-object "Classification" leaves classification null rather than an empty
        // LimitSettings.
        classification = jsonObject.optJSONObject("Classification")?.let { json ->
            LimitSettings().apply {
                currency = JsonParseHelper.getStringOrDefault(json, "Currency", null)
                setDailyLimit(JsonParseHelper.getBigDecimal(json, "DailyLimit"))
                startLabel = JsonParseHelper.getStringOrDefault(json, "StartLabel", null)
                endLabel = JsonParseHelper.getStringOrDefault(json, "EndLabel", null)
                setMinimumAmount(JsonParseHelper.getBigDecimal(json, "MinimumAmount"))
                maximumAmount = JsonParseHelper.getBigDecimal(json, "MaximumAmount")
                // optBoolean gives false for an absent flag, so Enabled, Locked and Expired
                // default to false.
                isEnabled = json.optBoolean("Enabled")
                isLocked = json.optBoolean("Locked")
                setExpired(json.optBoolean("Expired"))
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(guid)
        dest.writeParcelable(classification, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClassificationResult> = object : Parcelable.Creator<ClassificationResult> {
            // Reads guid before classification, matching writeToParcel; the LimitSettings class
            // loader lets readParcelable find that type's creator.
            override fun createFromParcel(source: Parcel) = ClassificationResult(
                source.readString(),
                source.readParcelable(LimitSettings::class.java.classLoader)
            )

            override fun newArray(size: Int): Array<ClassificationResult?> = arrayOfNulls(size)
        }
    }
}
