/*
 * Parses an optional "StatusSummary" object after the parent Result parsing has run, and parcels
 * just that summary. The creator builds an instance with the default constructor, then reads the
 * summary back using this class's loader.
 */
package app.response

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import app.transaction.TokenStatusSummary
import org.json.JSONObject
import payments.ApiResponse

/**
 * The payload returned for suspending a card connection token, holding its status summary.
 */
@SuppressLint("ParcelCreator")
data class JalroTixTokenSuspendResponse(
    var statusSummary: TokenStatusSummary? = null
) : Result() {

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)

        // optJSONObject gives null for a missing or non-object "StatusSummary", so statusSummary
        // stays null in that case instead of parsing failing.
        statusSummary = jsonObject.optJSONObject("StatusSummary")?.run { TokenStatusSummary(this) }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the summary is written, which matches the single readParcelable in
        // createFromParcel.
        dest.writeParcelable(statusSummary, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JalroTixTokenSuspendResponse> =
            object : Parcelable.Creator<JalroTixTokenSuspendResponse> {
                override fun createFromParcel(source: Parcel): JalroTixTokenSuspendResponse =
                    JalroTixTokenSuspendResponse().apply {
                        statusSummary = source.readParcelable(JalroTixTokenSuspendResponse::class.java.classLoader)
                    }

                override fun newArray(size: Int): Array<JalroTixTokenSuspendResponse?> = arrayOfNulls(size)
            }
    }
}
