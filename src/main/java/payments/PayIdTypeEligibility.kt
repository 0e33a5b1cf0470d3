/*
 * Records whether one identifier type may be registered, together with a limit and an optional
 * reason. It is built from a JSON response or rebuilt from a Parcel. Both secondary constructors
 * feed the primary one. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, and CREATOR delegates straight to that constructor.
 */
package payments

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject

/**
 * Parcelable eligibility of one IdentifierType. payIdType is non-null, so it is always present in the
 * parcel.
 */
class PayIdTypeEligibility(
    val limit: Int,
    val isEligibleToRegister: Boolean,
    val payIdType: IdentifierType,
    val reasonCode: String?,
    val reasonDescription: String?
) : Parcelable {

    /**
     * Reads in writeToParcel order, and the flag is true only when the stored int is 1. If the
     * serializable read returns null, the non-null cast throws.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt() == 1,
        source.readSerializable() as IdentifierType,
        source.readString(),
        source.readString()
    )

    /**
     * Under org.json, a missing PayidTypeLimit gives 0 and a missing IsEligibleToRegister gives
     * false. PayidType goes through getStringOrEmpty before IdentifierType.parse, and the reason
     * fields use a null default.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.optInt("PayidTypeLimit"),
        jsonObject.optBoolean("IsEligibleToRegister"),
        IdentifierType.parse(JsonParseHelper.getStringOrEmpty(jsonObject, "PayidType")),
        JsonParseHelper.getStringOrDefault(jsonObject, "ReasonCode", null),
        JsonParseHelper.getStringOrDefault(jsonObject, "ReasonDesc", null)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(limit)
        // Stores the boolean as an int, 1 for true and 0 for false, which the Parcel constructor
        // decodes by comparing with 1.
        dest.writeInt(if (isEligibleToRegister) 1 else 0)
        dest.writeSerializable(payIdType)
        dest.writeString(reasonCode)
        dest.writeString(reasonDescription)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is PayIdTypeEligibility) {
            return false
        }

        if (limit != other.limit) {
            return false
        }

        if (isEligibleToRegister != other.isEligibleToRegister) {
            return false
        }

        if (payIdType != other.payIdType) {
            return false
        }

        if (reasonCode != other.reasonCode) {
            return false
        }

        if (reasonDescription != other.reasonDescription) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var hash = limit.hashCode()
        // Uses the same five fields as equals, so equal objects hash equally. The boolean adds 1
        // or 0, and each null reason adds 0.
        hash = 31 * hash + (if (isEligibleToRegister) 1 else 0)
        hash = 31 * hash + payIdType.hashCode()
        hash = 31 * hash + (reasonCode?.hashCode() ?: 0)
        hash = 31 * hash + (reasonDescription?.hashCode() ?: 0)
        return hash
    }

    override fun toString(): String {
        return "PayIdTypeEligibility(limit=$limit, isEligibleToRegister=$isEligibleToRegister, " +
                "payIdType=$payIdType, reasonCode=$reasonCode, reasonDescription=$reasonDescription)"
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PayIdTypeEligibility> =
            object : Parcelable.Creator<PayIdTypeEligibility> {
                override fun createFromParcel(source: Parcel): PayIdTypeEligibility {
                    return PayIdTypeEligibility(source)
                }

                override fun newArray(size: Int): Array<PayIdTypeEligibility?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
