/*
 * Holds six yes/no conditions for switching a card's type. They are filled from a JSON reply by
 * populateFromJson and read back through one getter each. The parcel creator restores them through
 * the constructor: writeToParcel packs the six flags into one boolean array, and createFromParcel
 * unpacks them by position into the constructor's arguments.
 */
package model

import android.os.Parcel
import android.os.Parcelable
import app.response.Result
import org.json.JSONObject
import payments.ApiResponse

/**
 * What stands in the way of switching a credit card's type now: the systems that must be up and
 * the account's own blocks.
 */
class CardSwitchStatus(
    private var b2kAvailable: Boolean = false,
    private var achAvailable: Boolean = false,
    private var transferPending: Boolean = false,
    private var transferredToday: Boolean = false,
    private var cardHold: Boolean = false,
    private var staffCard: Boolean = false
) : Result(), Parcelable {

    /**
     * The base populateFromJson runs first. Each key is then read with optBoolean, so a missing
     * key or a non-boolean value leaves that flag false.
     */
    override fun populateFromJson(jsonObject: JSONObject, apiResponse: ApiResponse) {
        super.populateFromJson(jsonObject, apiResponse)
        b2kAvailable = jsonObject.optBoolean("IsB2kAvailable")
        achAvailable = jsonObject.optBoolean("IsAchAvailable")
        transferPending = jsonObject.optBoolean("HasTransferPending")
        transferredToday = jsonObject.optBoolean("HasTransferredToday")
        cardHold = jsonObject.optBoolean("HasCardHold")
        staffCard = jsonObject.optBoolean("IsStaffCard")
    }

    fun isB2kAvailable() = b2kAvailable

    fun isAchAvailable() = achAvailable

    fun hasTransferPending() = transferPending

    fun hasTransferredToday() = transferredToday

    fun hasCardHold() = cardHold

    fun isStaffCard() = staffCard

    /**
     * Only these six flags are written, and their order must match the constructor's parameter
     * order, because createFromParcel passes them by position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeBooleanArray(booleanArrayOf(b2kAvailable, achAvailable, transferPending, transferredToday,
            cardHold, staffCard))
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CardSwitchStatus> {
            override fun createFromParcel(parcel: Parcel): CardSwitchStatus {
                // The length must be six, the count writeToParcel writes, because readBooleanArray
                // throws when the lengths differ.
                val flags = BooleanArray(6)
                parcel.readBooleanArray(flags)
                return CardSwitchStatus(flags[0], flags[1], flags[2], flags[3], flags[4], flags[5])
            }

            override fun newArray(size: Int) = arrayOfNulls<CardSwitchStatus>(size)
        }
    }
}
