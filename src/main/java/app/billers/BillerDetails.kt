/*
 * Holds one biller's details, filled from a JSON object or rebuilt from an Android Parcel.
 * populateFromJson runs the base Result parsing first, then reads each field by its JSON key.
 * writeToParcel and BillerDetailsCreator.createFromParcel must handle fields in the same order,
 * because a Parcel is read back sequentially with no keys.
 */
package app.billers

import android.os.Parcel
import android.os.Parcelable
import app.response.Result
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse

class BillerDetails(
    var nominatedNumber: String? = null,
    var billerCode: String? = null,
    var billerName: String? = null,
    var customerReferenceNumber: String? = null,
    var canBeSaved: Boolean = false,
    var nominatedStartDate: String? = null,
    var defaultAmount: Int? = null,
    var displaySequenceOrder: Int? = null
) : Result(), Parcelable {

    /**
     * The super call comes first so the base Result fields are set before this class's own fields.
     */
    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)

        nominatedNumber = JsonParseHelper.getStringOrEmpty(jsonObject, "NominatedNumber")
        billerCode = JsonParseHelper.getStringOrEmpty(jsonObject, "BillerCode")
        billerName = JsonParseHelper.getStringOrEmpty(jsonObject, "BillerName")
        customerReferenceNumber = JsonParseHelper.getStringOrEmpty(jsonObject, "CustomerReferenceNumber")
        // optBoolean yields false when the key is missing or cannot be read as a boolean.
        canBeSaved = jsonObject.optBoolean("CanBeSaved")
        nominatedStartDate = JsonParseHelper.getStringOrEmpty(jsonObject, "NominatedStartDate")
        // optInt yields 0 when the key is missing or not numeric, so both Int fields come out
        // non-null after parsing.
        defaultAmount = jsonObject.optInt("DefaultAmount")
        displaySequenceOrder = jsonObject.optInt("DisplaySequenceOrder")
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(nominatedNumber)
        out.writeString(billerCode)
        out.writeString(billerName)
        out.writeString(customerReferenceNumber)
        // The Boolean travels as an int, 1 or 0, and is read back with != 0.
        out.writeInt(if (canBeSaved) 1 else 0)
        out.writeString(nominatedStartDate)

        // Nullable ints are written as a presence flag followed by the value
        defaultAmount?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: run {
            out.writeInt(0)
        }

        displaySequenceOrder?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: run {
            out.writeInt(0)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<BillerDetails> = BillerDetailsCreator()

    }

    class BillerDetailsCreator : Parcelable.Creator<BillerDetails> {
        override fun createFromParcel(source: Parcel): BillerDetails {
            // Reads mirror writeToParcel. For example, a defaultAmount of 500 is written as the
            // pair 1, 500 and read back as 500, while null is written as a single 0 and read back
            // as null without consuming a second int.
            return BillerDetails(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt() != 0,
                source.readString(),
                if (source.readInt() == 0) {
                    null
                } else {
                    source.readInt()
                },
                if (source.readInt() == 0) {
                    null
                } else {
                    source.readInt()
                }
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<BillerDetails?> {
            return arrayOfNulls(size)
        }
    }
}
