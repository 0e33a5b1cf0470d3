package app.response

import android.os.Parcel
import android.os.Parcelable
import app.base.JsonPayload
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse

/**
 * Holds payout figure text and a validity flag parsed from JSON, and passes the "Result" object on
 * to the ApiResponse. All three fields are parcelled with writeSerializable, and CREATOR builds
 * instances through the Parcel constructor, which reads them back in the same order.
 */
class PayoutFigureResponse: JsonPayload {

    var payoutFigure: String = ""
    var displayPayoutFigure: String = ""
    var isValidPayoutFigure = false

    constructor()

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        payoutFigure = JsonParseHelper.getStringOrDefault(jsonObject, "PayoutFigure", "")
        displayPayoutFigure = JsonParseHelper.getStringOrDefault(jsonObject, "DisplayPayoutFigure", "")
        // The flag falls back to false when "IsValidPayoutFigure" is missing or is not a boolean.
        isValidPayoutFigure = jsonObject.optBoolean("IsValidPayoutFigure", false)
        result.populate(jsonObject.optJSONObject("Result"))
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(payoutFigure)
        dest.writeSerializable(displayPayoutFigure)
        dest.writeSerializable(isValidPayoutFigure)
    }

    constructor(source: Parcel) : this() {
        // The casts to non-null String and Boolean hold because the non-null field types mean
        // writeToParcel never writes null.
        payoutFigure = source.readSerializable() as String
        displayPayoutFigure = source.readSerializable() as String
        isValidPayoutFigure = source.readSerializable() as Boolean
    }

    companion object CREATOR : Parcelable.Creator<PayoutFigureResponse> {

        override fun createFromParcel(source: Parcel) = PayoutFigureResponse(source)

        override fun newArray(size: Int) = arrayOfNulls<PayoutFigureResponse>(size)

    }

}
