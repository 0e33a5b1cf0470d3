/*
 * Collects the account error strings from a response's AccountErrorList after the base fields are
 * read, and writes that list to a parcel.
 */
package app.response

import android.os.Parcel
import org.json.JSONObject
import payments.ApiResponse
import app.util.JsonParseHelper

class AccountErrorResponse : BaseResponse() {

    val accountErrors = ArrayList<String>()

    override fun populateFromJson(obj: JSONObject, result: ApiResponse) {
        super.populateFromJson(obj, result)
        val errorArray = JsonParseHelper.getJSONArray(obj, "AccountErrorList")
        for (i in 0 until errorArray.length()) {
            // optString never returns null here, so every array slot adds one string, with
            // non-string values in their text form.
            errorArray.optString(i)?.let {
                accountErrors.add(it)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(accountErrors)
    }
}
