/*
 * Reads the single top-level "ActionStatus" string of a response and carries it through a Parcel
 * as one string, with nothing else written.
 */
package mandate.payments

import android.os.Parcel
import android.os.Parcelable
import app.response.Result
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse

class MandateActionStatus(
    var status: String? = null
) : Result(), Parcelable {

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)
        // The key is read from the top-level object, not from a nested section as in most
        // responses here.
        status = JsonParseHelper.getStringOrEmpty(jsonObject, "ActionStatus")
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only status is written, and createFromParcel reads that one string back into the
     * constructor, so the two sides stay in step.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(status)
    }

    class ActionStatusCreator : Parcelable.Creator<MandateActionStatus> {
        override fun createFromParcel(parcel: Parcel): MandateActionStatus {
            return MandateActionStatus(parcel.readString())
        }

        override fun newArray(size: Int): Array<MandateActionStatus?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MandateActionStatus> = ActionStatusCreator()
    }
}
