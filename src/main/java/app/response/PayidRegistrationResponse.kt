/*
 * Holds whether PayIDs can be registered, the eligible PayID types, and a reason title and
 * description, filled either from JSON or from a parcel. The Parcel constructor reads in exactly
 * writeToParcel's order: the flag as an int, the type list, then the two strings.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject
import payments.ApiResponse
import payments.PayIdTypeEligibility
import app.util.JsonParseHelper

class PayidRegistrationResponse: BaseResponse {
    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<PayidRegistrationResponse> = object : Parcelable.Creator<PayidRegistrationResponse> {
            override fun createFromParcel(source: Parcel): PayidRegistrationResponse = PayidRegistrationResponse(source)
            override fun newArray(size: Int): Array<PayidRegistrationResponse?> = arrayOfNulls(size)
        }


    }
    var canBeRegistered : Boolean=false
    var payidTypes : List<PayIdTypeEligibility> = listOf()
    var reasonTitle : String = ""
    var reasonDesc : String = ""

    constructor() : super()
    constructor(parcel: Parcel) : this() {
        canBeRegistered = parcel.readInt() == 1
        val parcelPayidTypes = ArrayList<PayIdTypeEligibility>()
        // Entries are read into a new list, which then replaces the empty default.
        parcel.readList(parcelPayidTypes, payidTypes.javaClass.classLoader)
        payidTypes = parcelPayidTypes
        // A null string in the parcel is stored as empty, so these fields stay non-null.
        reasonTitle = parcel.readString() ?: ""
        reasonDesc = parcel.readString() ?: ""
    }

    override fun populateFromJson(obj: JSONObject, result: ApiResponse) {
        super.populateFromJson(obj, result)
        canBeRegistered = obj.optBoolean("PayidsCanBeRegistered")
        reasonTitle = JsonParseHelper.optString(obj, "ReasonTitle", "")
        reasonDesc = JsonParseHelper.optString(obj, "ReasonDesc", "")
        val embedded = obj.optJSONObject("_Embedded")
        val collection = embedded?.optJSONArray("PayidTypeCollection")
        // Without _Embedded or PayidTypeCollection, the existing payidTypes, empty by default, is
        // kept; non-object entries are skipped before mapping.
        if (collection != null) {
            payidTypes = ArrayList<JSONObject>().apply {
                for (idx in 0 until collection.length()) {
                    collection.optJSONObject(idx)?.let {add(it)}
                }
            }.map { PayIdTypeEligibility(it) }
        }

        // The result is populated again from the nested Result object after the base class has
        // handled the response.
        result.populate(obj.optJSONObject("Result"))
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (canBeRegistered) 1 else 0)
        parcel.writeList(payidTypes)
        parcel.writeString(reasonTitle)
        parcel.writeString(reasonDesc)
    }



}
