/*
 * Wraps a SearchRequestData built from a JSON reply and passes it through an Android Parcel as a
 * nested Parcelable. The creator reads it back with this class's loader and hands it to the
 * primary constructor.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.data.SearchRequestData
import org.json.JSONObject
import payments.ApiResponse

open class JalroTixPayloadResponse(
        var payload: SearchRequestData? = null) : Result() {

    override fun populateFromJson(json: JSONObject, result: ApiResponse) {
        super.populateFromJson(json, result)
        // SearchRequestData is built from the whole reply object, not from a nested key, and only
        // after the base Result fields are read.
        payload = SearchRequestData(json)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(payload, flags)
    }

    class JalroTixPayloadCreator : Parcelable.Creator<JalroTixPayloadResponse> {
        override fun createFromParcel(source: Parcel): JalroTixPayloadResponse =
                JalroTixPayloadResponse(source.readParcelable(JalroTixPayloadResponse::class.java.classLoader))

        override fun newArray(size: Int): Array<out JalroTixPayloadResponse?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JalroTixPayloadResponse> = JalroTixPayloadCreator()
    }
}
