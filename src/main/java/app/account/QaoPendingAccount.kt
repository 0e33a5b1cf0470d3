/*
 * Describes one pending application and can be built either from a JSON object or from a Parcel.
 * The JSON constructor reads each string by its capitalised key, with null as the fallback, and
 * builds the nested OffsetEligibleAccount only when an AssociatedAccount object is present.
 * Parcelling writes the five strings and then the nested account, and the creator reads them back
 * in that exact order.
 */
package app.account

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject
import app.util.JsonParseHelper

/**
 * The details of a currently pending Qao application
 */
data class QaoPendingAccount(
    var requestGuid: String? = null,
    var productCode: String? = null,
    var productDescription: String? = null,
    var requestorName: String? = null,
    var accountNickname: String? = null,
    var associatedAccount: OffsetEligibleAccount? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = PendingAccountCreator()
    }

    /**
     * optJSONObject gives null for a missing or non-object value, so the associated account stays
     * null instead of throwing.
     */
    constructor( // constructor for parsing json
        jsonObject: JSONObject
    ) : this(
        JsonParseHelper.getStringOrDefault(jsonObject, "RequestGuid", null),
        JsonParseHelper.getStringOrDefault(jsonObject, "ProductCode", null),
        JsonParseHelper.getStringOrDefault(jsonObject, "ProductDescription", null),
        JsonParseHelper.getStringOrDefault(jsonObject, "RequestorName", null),
        JsonParseHelper.getStringOrDefault(jsonObject, "AccountNickname", null),
        jsonObject.optJSONObject("AssociatedAccount")?.let { OffsetEligibleAccount(it) }
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(requestGuid)
            writeString(productCode)
            writeString(productDescription)
            writeString(requestorName)
            writeString(accountNickname)
            // writeParcelable records the class along with the data, which lets readParcelable
            // below rebuild the nested account or null, given a class loader that can see its
            // class.
            writeParcelable(associatedAccount, flags)
        }
    }

    class PendingAccountCreator : Parcelable.Creator<QaoPendingAccount> {
        override fun createFromParcel(parcel: Parcel): QaoPendingAccount {
            with(parcel) {
                return QaoPendingAccount(
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readParcelable(QaoPendingAccount::class.java.classLoader)
                )
            }
        }
        override fun newArray(size: Int): Array<QaoPendingAccount?> = arrayOfNulls(size)
    }
}
