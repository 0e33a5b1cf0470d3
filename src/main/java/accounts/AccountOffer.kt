/*
 * Models an account together with its list of Offer entries, built either from a JSON object or
 * from a Parcel. The JSON constructor fills the three identity strings and appends one Offer per
 * element of the "Offers" array. writeToParcel and AccountOfferCreator must stay in step: three
 * strings, then an offer count, then each offer. equals and hashCode cover all four fields, so
 * instances compare by value.
 */
package accounts

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject

class AccountOffer(
        var accountGuid: String? = null,
        var accountName: String? = null,
        var accountNumber: String? = null,
        var offers: MutableList<Offer> = mutableListOf()
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccountOffer> = AccountOfferCreator()
    }

    /**
     * A null object leaves every field at its default, including an empty offers list; parsed
     * offers are appended, not replaced.
     */
    constructor(jsonObject: JSONObject?) : this() {
        jsonObject?.let {
            accountGuid = JsonParseHelper.getStringOrEmpty(jsonObject, "AccountGuid")
            accountName = JsonParseHelper.getStringOrEmpty(jsonObject, "AccountName")
            accountNumber = JsonParseHelper.getStringOrEmpty(jsonObject, "AccountNumber")

            val offersJsonArray = JsonParseHelper.getJSONArray(jsonObject, "Offers")
            for (index in 0 until offersJsonArray.length()) {
                // optJSONObject yields null for an element that is not a JSON object, and that
                // null is passed to Offer unchanged.
                offers.add(Offer(offersJsonArray.optJSONObject(index)))
            }
        }
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountOffer) return false

        if (accountGuid != other.accountGuid) return false
        if (accountName != other.accountName) return false
        if (accountNumber != other.accountNumber) return false
        if (offers != other.offers) return false

        return true
    }

    /**
     * Fields are combined with the usual 31 multiplier. With all strings null and no offers the
     * steps give 0, 0, 0 and then 31*0+1 = 1, because an empty list hashes to 1.
     */
    override fun hashCode(): Int {
        var result = accountGuid?.hashCode() ?: 0
        result = 31 * result + (accountName?.hashCode() ?: 0)
        result = 31 * result + (accountNumber?.hashCode() ?: 0)
        result = 31 * result + offers.hashCode()
        return result
    }

    override fun toString(): String {
        return "AccountOffer(accountGuid=$accountGuid, accountName=$accountName, accountNumber=$accountNumber, offers=$offers)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(accountGuid)
        out.writeString(accountName)
        out.writeString(accountNumber)
        // The count tells createFromParcel how many parcelables follow.
        out.writeInt(offers.size)
        offers.forEach { out.writeParcelable(it, flags) }
    }

    class AccountOfferCreator : Parcelable.Creator<AccountOffer> {
        override fun createFromParcel(parcel: Parcel): AccountOffer {
            val accountGuid: String? = parcel.readString()
            val accountName: String? = parcel.readString()
            val accountNumber: String? = parcel.readString()
            val offersSize = parcel.readInt()
            val offers = ArrayList<Offer>(offersSize)
            0.until(offersSize).forEach {
                // A null read is skipped, so the rebuilt list can hold fewer offers than the count
                // that was written.
                parcel.readParcelable<Offer>(AccountOffer::class.java.classLoader)?.let { offer ->
                    offers.add(offer)
                }
            }
            return AccountOffer(accountGuid, accountName, accountNumber, offers)
        }

        override fun newArray(size: Int): Array<AccountOffer?> {
            return arrayOfNulls(size)
        }
    }
}
