/*
 * Models a token record read from a JSON object, with its status summary, an optional transaction
 * list and a wallet name, and carries it between Android components as a Parcelable. The JSON
 * constructor always leaves transactions null, so a list appears only when set later through the
 * mutable property or when a parcel carried one. walletTypeIcon maps the wallet name to a
 * drawable, and walletTypeColor is derived from that icon, so both follow walletTypeName.
 * writeToParcel and createFromParcel must keep the same field order, including the flag-and-count
 * prefix of the transaction list.
 */
package app.transaction

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import au.com.brirenix.mobile.R
import org.json.JSONException
import org.json.JSONObject

class MdesToken(
    val name: String? = null,
    val reference: String? = null,
    val isServiceToken: Boolean = true,
    var statusSummary: TokenStatusSummary? = null,
    var transactions: List<MdesTokenTransaction>? = null,
    val walletTypeName: String? = null,
    val requestorId: String? = null
) : Parcelable {

    /**
     * This is an exact, case-sensitive match on the wallet name; any other value, including null,
     * falls back to the generic card drawable.
     */
    val walletTypeIcon: Int
        get() {
            return when (walletTypeName) {
                "Samsung Pay" -> R.drawable.ic_wallet_samsung
                "Fitbit Pay" -> R.drawable.ic_wallet_fitbit
                "Apple Pay" -> R.drawable.ic_wallet_apple
                "Google Pay" -> R.drawable.ic_wallet_google
                "Click to Pay" -> R.drawable.ic_click_to_pay
                "Garmin by Fitpay" -> R.drawable.ic_wallet_garmin
                else -> R.drawable.ic_product_credit_card
            }
        }

    val walletTypeColor: Int
        get() {
            // Picks the charcoal tint only for the fallback icon, such as a null or unmatched
            // wallet name, and a transparent one for every recognised wallet icon.
            return if (walletTypeIcon == R.drawable.ic_product_credit_card) {
                R.color.campfire_charcoal
            } else {
                R.color.transparent
            }
        }

    /**
     * Throws JSONException when "StatusSummary" is missing or not an object, since getJSONObject
     * has no default; "IsServiceToken" instead falls back to true when it is absent.
     */
    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject): this(
        name = JsonParseHelper.getStringOrDefault(jsonObject, "Name", null),
        reference = JsonParseHelper.getStringOrDefault(jsonObject, "Reference", null),
        isServiceToken = jsonObject.optBoolean("IsServiceToken", true),
        statusSummary = TokenStatusSummary(jsonObject.getJSONObject("StatusSummary")),
        transactions = null,
        walletTypeName = JsonParseHelper.getStringOrDefault(jsonObject, "WalletTypeName", null),
        requestorId = JsonParseHelper.getStringOrDefault(jsonObject, "RequestorId", null)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MdesToken) return false

        if (name != other.name) return false
        if (reference != other.reference) return false
        if (isServiceToken != other.isServiceToken) return false
        if (statusSummary != other.statusSummary) return false
        // Transactions take part in equality, so a token parsed from JSON, whose list is null,
        // differs from the same token once a list is assigned, even an empty one.
        if (transactions != other.transactions) return false
        if (walletTypeName != other.walletTypeName) return false
        if (requestorId != other.requestorId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (reference?.hashCode() ?: 0)
        result = 31 * result + (if (isServiceToken) 1 else 0)
        result = 31 * result + (statusSummary?.hashCode() ?: 0)
        result = 31 * result + (transactions?.hashCode() ?: 0)
        result = 31 * result + (walletTypeName?.hashCode() ?: 0)
        result = 31 * result + (requestorId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MdesToken(name=$name, reference=$reference, isServiceToken=$isServiceToken, statusSummary=$statusSummary, transactions=$transactions, walletTypeName=$walletTypeName, requestorId=$requestorId)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(reference)
        dest.writeInt(if (isServiceToken) 1 else 0)
        dest.writeParcelable(statusSummary, flags)
        // A leading 0 or 1 separates a null list from an empty one. For a list of two
        // transactions, the parcel holds 1, then 2, then the two entries.
        if (transactions == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(transactions!!.size)
            transactions!!.forEach { dest.writeParcelable(it, flags) }
        }
        dest.writeString(walletTypeName)
        dest.writeString(requestorId)
    }

    companion object CREATOR : Parcelable.Creator<MdesToken> {
        override fun createFromParcel(parcel: Parcel): MdesToken {
            return MdesToken(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readParcelable(MdesToken::class.java.classLoader),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    mutableListOf<MdesTokenTransaction>()
                        .apply { repeat(size) { add(parcel.readParcelable(MdesToken::class.java.classLoader)) } }
                },
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MdesToken?> {
            return arrayOfNulls(size)
        }
    }
}
