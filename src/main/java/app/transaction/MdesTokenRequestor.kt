/*
 * Describes a party that requests tokens: its identifiers, names, an image asset id and the push
 * methods it accepts, parsed from JSON or rebuilt from a Parcel. The JSON constructor first
 * delegates with an empty list, then fills that same list from "SupportedPushMethods" by turning
 * each entry into a PushMethodType. supportsWeb answers from that list alone, so it depends on the
 * parse having mapped the text to WEB. The list is exposed as mutable, and because it takes part
 * in equals and hashCode, changing it changes both.
 */
package app.transaction

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject

class MdesTokenRequestor : Parcelable {
    val tokenRequestorId: String?
    val legalName: String?
    val consumerFacingEntityName: String?
    val imageAssetId: String?
    val supportedPushMethods: MutableList<PushMethodType>

    constructor(
        tokenRequestorId: String? = null,
        legalName: String? = null,
        consumerFacingEntityName: String? = null,
        imageAssetId: String? = null,
        supportedPushMethods: MutableList<PushMethodType> = mutableListOf()
    ) {
        this.tokenRequestorId = tokenRequestorId
        this.legalName = legalName
        this.consumerFacingEntityName = consumerFacingEntityName
        this.imageAssetId = imageAssetId
        this.supportedPushMethods = supportedPushMethods
    }

    constructor(jsonObject: JSONObject) : this(
        tokenRequestorId = JsonParseHelper.getStringOrDefault(jsonObject, "TokenRequestorId", null),
        legalName = JsonParseHelper.getStringOrDefault(jsonObject, "LegalName", null),
        consumerFacingEntityName = JsonParseHelper.getStringOrDefault(jsonObject, "ConsumerFacingEntityName", null),
        imageAssetId = JsonParseHelper.getStringOrDefault(jsonObject, "ImageAssetId", null),
        supportedPushMethods = mutableListOf()
    ) {
        val jsonArray = JsonParseHelper.getJsonArray(jsonObject, "SupportedPushMethods")
        // Each element goes through PushMethodType.parse, so entries in any letter case map to an
        // enum, and unrecognised ones become UNKNOWN rather than being dropped. For example,
        // ["Android","web","sms"] gives ANDROID, WEB, UNKNOWN.
        repeat(jsonArray.length()) { supportedPushMethods.add(PushMethodType.parse(jsonArray.optString(it))) }
    }

    fun supportsWeb(): Boolean {
        // Returns true if WEB appears anywhere in the list; duplicates make no difference, and an
        // empty list yields false.
        return supportedPushMethods.contains(PushMethodType.WEB)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MdesTokenRequestor) return false

        if (tokenRequestorId != other.tokenRequestorId) return false
        if (legalName != other.legalName) return false
        if (consumerFacingEntityName != other.consumerFacingEntityName) return false
        if (imageAssetId != other.imageAssetId) return false
        if (supportedPushMethods != other.supportedPushMethods) return false

        return true
    }

    override fun hashCode(): Int {
        var result = tokenRequestorId?.hashCode() ?: 0
        result = 31 * result + (legalName?.hashCode() ?: 0)
        result = 31 * result + (consumerFacingEntityName?.hashCode() ?: 0)
        result = 31 * result + (imageAssetId?.hashCode() ?: 0)
        result = 31 * result + supportedPushMethods.hashCode()
        return result
    }

    override fun toString(): String {
        return "MdesTokenRequestor(tokenRequestorId=$tokenRequestorId, legalName=$legalName, consumerFacingEntityName=$consumerFacingEntityName, imageAssetId=$imageAssetId, supportedPushMethods=$supportedPushMethods)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tokenRequestorId)
        dest.writeString(legalName)
        dest.writeString(consumerFacingEntityName)
        dest.writeString(imageAssetId)
        // Writes the count first, then each enum by its constant name, so the reader knows how
        // many strings to consume.
        dest.writeInt(supportedPushMethods.size)
        supportedPushMethods.forEach { dest.writeString(it.name) }
    }

    companion object CREATOR : Parcelable.Creator<MdesTokenRequestor> {
        override fun createFromParcel(parcel: Parcel): MdesTokenRequestor {
            return MdesTokenRequestor(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                mutableListOf<PushMethodType>().apply {
                    // Reads the count written above and restores each value with valueOf, which
                    // needs the exact constant name rather than the lenient parse used for JSON.
                    repeat(parcel.readInt()) { add(PushMethodType.valueOf(parcel.readString()!!)) }
                }
            )
        }

        override fun newArray(size: Int): Array<MdesTokenRequestor?> {
            return arrayOfNulls(size)
        }
    }
}
