/*
 * Holds a merchant's descriptive and contact details plus optional map coordinates. Values come
 * from the primary constructor, from a JSON object whose keys all carry a "Merchant" prefix, or
 * from a Parcel through the nested creator. writeToParcel and createFromParcel form a pair: the
 * creator reads values back in exactly the order they are written, so the two must always change
 * together.
 */
package payments

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject

open class MerchantInfo(
    open var merchantName: String? = null,
    open var category: String? = null,
    open var address: String? = null,
    open var description: String? = null,
    open var aliases: String? = null,
    open var phone: String? = null,
    open var url: String? = null,
    open var email: String? = null,
    open var latitude: Double? = null,
    open var longitude: Double? = null
) : Parcelable {

    /**
     * A null jsonObject leaves every field at its null default instead of failing. Otherwise each
     * field is read from its own key through the helper, with null as the fallback.
     */
    constructor(jsonObject: JSONObject?) : this() {
        if (jsonObject != null) {
            merchantName = JsonParseHelper.getStringOrDefault(jsonObject, "MerchantName", null)
            // Collapses each doubled separator in the category, so "Food>>Cafe" becomes
            // "Food>Cafe". Replacement runs left to right without overlap, so ">>>" becomes ">>".
            category = JsonParseHelper
                .getStringOrDefault(jsonObject, "MerchantCategory", null)
                ?.let { it.replace(">>", ">") }
            address = JsonParseHelper
                .getStringOrDefault(jsonObject, "MerchantAddress",null)
            description = JsonParseHelper
                .getStringOrDefault(jsonObject, "MerchantDescription", null)
            aliases = JsonParseHelper
                .getStringOrDefault(jsonObject, "MerchantAliases", null)
            phone = JsonParseHelper
                .getStringOrDefault(jsonObject, "MerchantPhone", null)
            url = JsonParseHelper.getStringOrDefault(jsonObject, "MerchantUrl", null)
            email = JsonParseHelper
                .getStringOrDefault(jsonObject, "MerchantEmail", null)
            latitude = JsonParseHelper
                .getDoubleOrDefault(jsonObject, "MerchantLatitude", null)
            longitude = JsonParseHelper
                .getDoubleOrDefault(jsonObject, "MerchantLongitude", null)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(merchantName)
        dest.writeString(category)
        dest.writeString(address)
        dest.writeString(description)
        dest.writeString(aliases)
        dest.writeString(phone)
        dest.writeString(url)
        dest.writeString(email)
        // Parcel has no null double, so each coordinate needs a presence flag: 0 means absent, and
        // 1 means a double follows. createFromParcel reads the flag before it decides whether to
        // read the double.
        if (latitude == null) dest.writeInt(0) else {
            dest.writeInt(1); dest.writeDouble(
            latitude!!
        )
        }
        if (longitude == null) dest.writeInt(0) else {
            dest.writeInt(1); dest.writeDouble(
            longitude!!
        )
        }
    }

    class MerchantInfoCreator : Parcelable.Creator<MerchantInfo> {
        override fun createFromParcel(parcel: Parcel): MerchantInfo {
            return MerchantInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<MerchantInfo?> {
            return arrayOfNulls<MerchantInfo>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MerchantInfo> = MerchantInfoCreator()
    }
}
