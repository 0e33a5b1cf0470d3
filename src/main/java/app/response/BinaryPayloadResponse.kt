/*
 * Wraps the raw bytes of a response so they can pass through a Parcel; parseBytes keeps the array
 * it is given, and CREATOR rebuilds it with createByteArray, which mirrors writeByteArray, a null
 * array included.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.base.BinaryPayload
import payments.ApiResponse

/**
 * Api response for binary data returned by some calls
 *
 */
class BinaryPayloadResponse(var bytes: ByteArray? = null) : BinaryPayload {

    override fun parseBytes(bytes: ByteArray, result: ApiResponse) {
        this.bytes = bytes
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByteArray(bytes)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BinaryPayloadResponse> = object : Parcelable.Creator<BinaryPayloadResponse> {
            override fun createFromParcel(source: Parcel): BinaryPayloadResponse = BinaryPayloadResponse(source.createByteArray())
            override fun newArray(size: Int): Array<BinaryPayloadResponse?> = arrayOfNulls(size)
        }
    }
}
