/*
 * Adds a single target URL string to whatever the parent Result parsing reads, and parcels only
 * that string. createFromParcel passes the string straight to the constructor.
 */
package app.response

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper.getStringOrDefault
import org.json.JSONObject
import payments.ApiResponse

/**
 * Keeps the [targetUrl] from the API response; no other fields of the response are kept here.
 */
@SuppressLint("ParcelCreator")
class TargetUrlResponse(var targetUrl: String? = null) : Result() {
    override fun populateFromJson(json: JSONObject, result: ApiResponse) {
        super.populateFromJson(json, result)

        // Reassigned on every parse, so a value from an earlier parse is overwritten.
        targetUrl = getStringOrDefault(json, "TargetUrl", null)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only targetUrl is written, matching the single readString in CREATOR.
        dest.writeString(targetUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TargetUrlResponse> = object : Parcelable.Creator<TargetUrlResponse> {
            override fun createFromParcel(source: Parcel) = TargetUrlResponse(source.readString())

            override fun newArray(size: Int): Array<TargetUrlResponse?> = arrayOfNulls(size)
        }
    }
}
