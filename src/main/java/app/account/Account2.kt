/*
 * Holds one account's nickname, description, number and balance, built either from a JSON object
 * or from a Parcel. The JSON constructor maps four named keys onto the primary constructor.
 * writeToParcel and the nested Creator move the same four fields through a Parcel, and both must
 * keep the same field order for a round trip to work.
 */
package app.account

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject
import java.math.BigDecimal

class Account2(
    val nickname: String? = null,
    val description: String? = null,
    val number: String? = null,
    val balance: BigDecimal? = null
) : Parcelable {

    /**
     * Each string field passes null as the default to the helper; the balance comes from a
     * separate BigDecimal lookup on the same object.
     */
    constructor(jsonObject: JSONObject) : this(
        nickname = JsonParseHelper.getStringOrDefault(jsonObject, "AccountNickname", null),
        description = JsonParseHelper.getStringOrDefault(jsonObject, "ProductDescription", null),
        number = JsonParseHelper.getStringOrDefault(jsonObject, "AccountNumber", null),
        balance = JsonParseHelper.getBigDecimal(jsonObject, "AvailableBalance")
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(nickname)
        out.writeString(description)
        out.writeString(number)
        // The balance goes through Java serialization; Creator must read these four values back in
        // exactly this order.
        out.writeSerializable(balance)
    }

    class Creator : Parcelable.Creator<Account2> {
        override fun createFromParcel(parcel: Parcel) = Account2(
            nickname = parcel.readString(),
            description = parcel.readString(),
            number = parcel.readString(),
            balance = parcel.readSerializable() as BigDecimal?
        )
        override fun newArray(size: Int): Array<Account2?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Account2> = Account2.Creator()
    }
}
