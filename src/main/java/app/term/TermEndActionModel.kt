/*
 * Carries the instruction for what happens to a term deposit at maturity, read from the
 * "EndOfTermAction" JSON field through MaturityInstruction.fromValue after the base class parse,
 * and moved across parcels. writeToParcel and EndOfTermActionCreator share a layout of a presence
 * flag followed by the enum's name.
 */
package app.term

import android.os.Parcel
import android.os.Parcelable
import app.response.Result
import app.termdeposit.model.MaturityInstruction
import app.util.JsonParseHelper
import org.json.JSONException
import org.json.JSONObject
import payments.ApiResponse

class TermEndActionModel(
    var action: MaturityInstruction? = null
) : Result() {

    @Throws(JSONException::class)
    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)
        action = MaturityInstruction.fromValue(
            JsonParseHelper.getStringOrDefault(jsonObject, "EndOfTermAction", null)
        )
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val action = this.action
        if (action == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The parcel holds the enum name rather than the JSON value, so valueOf in the creator
            // turns it back, and a null action writes only 0.
            parcel.writeString(action.name)
        }
    }

    class EndOfTermActionCreator : Parcelable.Creator<TermEndActionModel> {
        override fun createFromParcel(parcel: Parcel): TermEndActionModel {
            return TermEndActionModel(
                if (parcel.readInt() == 0) null else
                    MaturityInstruction.valueOf(parcel.readString())
            )
        }

        override fun newArray(size: Int): Array<TermEndActionModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TermEndActionModel> = EndOfTermActionCreator()
    }
}
