/*
 * Holds a term length as optional months and days. It can be built empty, from values, from a
 * Parcel or from a JSON object, and it parcels each field as a presence flag followed by the
 * value.
 */
package app.termdeposit.model

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject

data class TermPeriod(var termPeriodMonths: Int? = null, var termPeriodDays: Int? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (termPeriodMonths == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The !! is needed because a var property can't be smart-cast after its null check.
            out.writeInt(termPeriodMonths!!)
        }

        if (termPeriodDays == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(termPeriodDays!!)
        }
    }

    companion object CREATOR : Parcelable.Creator<TermPeriod> {
        override fun createFromParcel(parcel: Parcel): TermPeriod {
            return TermPeriod(
                    termPeriodMonths = if (parcel.readInt() == 0) null else parcel.readInt(),
                    termPeriodDays = if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<TermPeriod?> {
            return arrayOfNulls(size)
        }
    }

    constructor(json: JSONObject?) : this() {
        json?.let {
            // A null JSON object leaves both fields null; the keys read are TermPeriodMonths and
            // TermPeriodDays, each defaulting to null.
            termPeriodMonths = JsonParseHelper.getIntegerOrDefault(json, "TermPeriodMonths", null)
            termPeriodDays = JsonParseHelper.getIntegerOrDefault(json, "TermPeriodDays", null)
        }
    }
}
