/*
 * Tracks paging state for a list request: a paging key, a sort sequence, a count of records
 * returned and whether more data exists. It can be filled from a JSON object, and missing fields
 * default to null or false. It is Parcelable, and the Parcel constructor reads fields in the same
 * order writeToParcel writes them.
 */
package payments

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject

open class PagingInfo : Parcelable {
    var pagingKey: String? = null
    var moreData = false
    var recordsReturned: Int? = null

    var sortSequence: String? = null

    constructor()

    /**
     * A null json leaves every field at its default.
     */
    constructor(json: JSONObject?) : this() {
        if (json != null) {
            pagingKey = JsonParseHelper.getStringOrDefault(json, "PagingKey", null)
            sortSequence = JsonParseHelper.getStringOrDefault(json, "SortSequence", null)
            recordsReturned = JsonParseHelper.getIntegerOrDefault(json, "RecordsReturned", null)
            moreData = json.optBoolean("MoreData", false)
        }
    }

    constructor(parcel: Parcel) : this() {
        pagingKey = parcel.readString()
        // Any byte other than 1 reads as false.
        moreData = (parcel.readByte() == 1.toByte())
        sortSequence = parcel.readString()
        // A leading flag byte says whether a count follows. A 0 means null; otherwise an int comes
        // next, so 25 is written as 1 then 25.
        recordsReturned = if (parcel.readByte() == 0.toByte()) {
            null
        } else {
            parcel.readInt()
        }
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pagingKey)
        dest.writeByte(if (moreData) 1 else 0)
        dest.writeString(sortSequence)

        recordsReturned?.let {
            dest.writeByte(1.toByte())
            dest.writeInt(it)
        } ?: dest.writeByte(0.toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PagingInfo> {
        override fun createFromParcel(parcel: Parcel): PagingInfo {
            return PagingInfo(parcel)
        }

        override fun newArray(size: Int): Array<PagingInfo?> {
            return arrayOfNulls(size)
        }
    }


}
