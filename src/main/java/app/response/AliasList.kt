/*
 * A Result that collects alias short names from an embedded JSON list. It can be sent through an
 * Android Parcel as a plain string list.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONException
import org.json.JSONObject
import payments.ApiResponse

open class AliasList(
    open var names: MutableList<String> = mutableListOf()
) : Result() {
    /**
     * Calls the no-argument constructor first, so names is already an empty mutable list when
     * readStringList fills it.
     */
    constructor(source: Parcel) : this() {
        source.readStringList(names)
    }

    @Throws(JSONException::class)
    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)
        // Replaces the list rather than clearing it, so repeated calls never build on earlier
        // results.
        this.names = ArrayList()
        val embeddedObject = jsonObject.optJSONObject("_embedded")
        val array = embeddedObject?.optJSONArray("aliasShortNamesList")
        // A missing "_embedded" object or alias array gives a count of 0 and leaves names empty.
        val aliasCount = array?.length() ?: 0
        for (i in 0 until aliasCount){
            // Entries that are not JSON objects are skipped. For objects with no "aliasShortName",
            // an empty string is passed to optString as the fallback.
            array?.optJSONObject(i)?.let {
                names.add(JsonParseHelper.optString(it, "aliasShortName", ""))
            }
        }
    }

    /**
     * Writes only names. Any fields filled by the superclass are not written to the parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(names)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AliasList> = object : Parcelable.Creator<AliasList> {
            override fun createFromParcel(source: Parcel): AliasList = AliasList(source)
            override fun newArray(size: Int): Array<AliasList?> = arrayOfNulls(size)
        }
    }
}
