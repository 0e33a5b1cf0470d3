/*
 * Turns the Base64 "Pdf" field of a response JSON into bytes held in pdfBytes, and parcels just
 * those bytes.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse

class PdfResponse(var pdfBytes: ByteArray? = null) : Result() {

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)

        val pdf = JsonParseHelper.getStringOrDefault(jsonObject, "Pdf", null)
        // A missing Pdf key leaves pdfBytes unchanged, and invalid Base64 makes Base64.decode
        // throw IllegalArgumentException.
        if (pdf != null) {
            pdfBytes = Base64.decode(pdf, Base64.DEFAULT)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null array is written as null, and createByteArray returns null for it.
        dest.writeByteArray(pdfBytes)
    }

    companion object CREATOR : Parcelable.Creator<PdfResponse> {
        override fun createFromParcel(parcel: Parcel): PdfResponse {
            return PdfResponse(parcel.createByteArray())
        }

        override fun newArray(size: Int): Array<PdfResponse?> {
            return arrayOfNulls(size)
        }
    }
}
