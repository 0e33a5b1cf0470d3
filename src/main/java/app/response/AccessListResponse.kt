/*
 * Holds a list of digital-card accesses and optional paging info read from a JSON response, and
 * carries them across Android parcels. populateFromJson reads the base fields first, then fills
 * the list from AccessesList and the paging info from PagingData. writeToParcel and
 * AccessListCreator must keep the same order: the count, each card, then the paging object.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject
import payments.ApiResponse
import payments.DigitalCard
import payments.PagingInfo
import app.util.JsonParseHelper

class AccessListResponse constructor(accessesList: MutableList<DigitalCard> = ArrayList(),
                                     var pagingData: PagingInfo? = null) :
        BaseResponse() {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccessListResponse> = AccessListCreator();
    }

    /**
     * parseAccesses appends to this list without clearing it, so each populateFromJson call adds
     * to whatever the constructor or an earlier parse left.
     */
    val accesses: MutableList<DigitalCard> = accessesList


    override fun populateFromJson(obj: JSONObject, result: ApiResponse) {
        super.populateFromJson(obj, result)
        parseAccesses(obj)
        parsePagingData(obj);
    }

    private fun parseAccesses(obj: JSONObject) {
        val accessList = JsonParseHelper.getJSONArray(obj, "AccessesList")
        for (i in 0 until accessList.length()) {
            // Entries that are not JSON objects are skipped, so an array of three items with one
            // string in it yields two cards.
            val accessObj = accessList.optJSONObject(i) ?: continue
            accesses.add(DigitalCard(accessObj))
        }
    }

    private fun parsePagingData(obj: JSONObject) {
        val pagingDataObj = obj.optJSONObject("PagingData")
        // When PagingData is absent, the existing pagingData, possibly null, is kept.
        if (pagingDataObj != null) {
            pagingData = PagingInfo(pagingDataObj)
        }
    }

    class AccessListCreator : Parcelable.Creator<AccessListResponse> {
        override fun createFromParcel(parcelIn: Parcel): AccessListResponse {
            val accessCount = parcelIn.readInt();
            val accessList = ArrayList<DigitalCard>(accessCount)
            for (i in 0 until accessCount) {
                accessList.add(parcelIn.readParcelable(AccessListResponse::class.java.classLoader))
            }
            return AccessListResponse(accessList, parcelIn.readParcelable(AccessListResponse::class.java.classLoader));
        }

        override fun newArray(size: Int): Array<AccessListResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(accesses.size);
        for (access in accesses) {
            dest.writeParcelable(access, flags)
        }
        dest.writeParcelable(pagingData, flags);
    }
}
