/*
 * Decodes the Base64 "DocumentBytes" string of a response JSON into raw bytes and parcels those
 * bytes as a single byte array.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse

class DocumentResponse(var documentBytes: ByteArray? = null) : Result() {

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)

        val document = JsonParseHelper.getStringOrDefault(jsonObject, "DocumentBytes", null)
        // A missing key leaves documentBytes as it was, which is null on a fresh instance;
        // malformed Base64 makes Base64.decode throw IllegalArgumentException.
        if (document != null) {
            documentBytes = Base64.decode(document, Base64.DEFAULT)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeByteArray accepts null and createByteArray returns null for it, so a response
        // without a document comes back as null.
        dest.writeByteArray(documentBytes)
    }

    companion object CREATOR : Parcelable.Creator<DocumentResponse> {
        override fun createFromParcel(parcel: Parcel): DocumentResponse {
            return DocumentResponse(parcel.createByteArray())
        }

        override fun newArray(size: Int): Array<DocumentResponse?> {
            return arrayOfNulls(size)
        }
    }

}
