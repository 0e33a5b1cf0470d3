/*
 * Holds a single eligibility flag read from a JSON response and carries it across Android Parcels;
 * populateFromJson sets it after the base Result parsing, and the nested creator rebuilds it from
 * the one-int layout that writeToParcel produces.
 */
package app.offer

import android.os.Parcel
import android.os.Parcelable
import app.response.Result
import org.json.JSONObject
import payments.ApiResponse

class EligibilityResult(
    eligible: Boolean = false
) : Result() {
    var eligible: Boolean = eligible
        private set

    override fun populateFromJson(jsonObject: JSONObject, response: ApiResponse) {
        super.populateFromJson(jsonObject, response)
        // A missing IsEligible key yields false, so a response without it reads as not eligible.
        this.eligible = jsonObject.optBoolean("IsEligible", false)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Written as 1 or 0; createFromParcel treats any nonzero int as true.
        dest.writeInt(if (this.eligible) 1 else 0)
    }

    class EligibilityResultCreator : Parcelable.Creator<EligibilityResult> {
        override fun createFromParcel(source: Parcel): EligibilityResult {
            return EligibilityResult(source.readInt() != 0)
        }

        override fun newArray(size: Int): Array<EligibilityResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object CREATOR : Parcelable.Creator<EligibilityResult> by EligibilityResultCreator()
}
