/*
 * Reads the card-cancel reply's IsCancelled flag from JSON and passes it between components as a
 * Parcelable that holds only that one flag, written as an int.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject
import payments.ApiResponse

/**
 * The answer to cancelling a card: whether the card is now cancelled.
 */
class CancelCardResponse(var isCancelled: Boolean = false) : Result(), Parcelable {

    override fun populateFromJson(jsonObject: JSONObject, apiResponse: ApiResponse) {
        super.populateFromJson(jsonObject, apiResponse)
        // optBoolean gives false when IsCancelled is absent or cannot be read as a boolean, so
        // such a reply reads as not cancelled.
        isCancelled = jsonObject.optBoolean("IsCancelled")
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isCancelled) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CancelCardResponse> {
            // writeToParcel writes 1 or 0, and any nonzero int reads back as true, so the two
            // sides must stay in step.
            override fun createFromParcel(parcel: Parcel) = CancelCardResponse(parcel.readInt() != 0)

            override fun newArray(size: Int) = arrayOfNulls<CancelCardResponse>(size)
        }
    }
}
