/*
 * Models an account that may be used for offset, built either from a JSON object or from an
 * Android Parcel, and written back to a Parcel. The JSON constructor reads the string and decimal
 * fields through JsonParseHelper and maps the relationship code with QaoOwnershipType.fromCode.
 * Writing and reading the Parcel follow the same fixed order: four strings, then four decimals as
 * serializables, then each nullable enum or flag behind a presence int.
 */
package app.account

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import java.math.BigDecimal
import org.json.JSONObject

data class OffsetEligibleAccount(
        val accountGuid: String? = null,
        val nickname: String? = null,
        val productCode: String? = null,
        val productDescription: String? = null,
        val balance: BigDecimal? = null,
        val offsetRate: BigDecimal? = null,
        val interestRate: BigDecimal? = null,
        val monthlyOffsetFee: BigDecimal? = null,
        val relationshipType: QaoOwnershipType? = null,
        val isJointCustomerEligible: Boolean? = null,
        val isAccountLinkedToPan: Boolean? = null
) : Parcelable {
    /**
     * Missing boolean keys become false rather than null, so an instance built from JSON always
     * has both flags set; only the primary constructor's defaults or a parcel holding a 0 marker
     * can leave them null.
     */
    constructor(jsonObject: JSONObject) : this(
            accountGuid = JsonParseHelper.getStringOrDefault(jsonObject, "AccountGuid", null),
            nickname = JsonParseHelper.getStringOrDefault(jsonObject, "Nickname", null),
            productCode = JsonParseHelper.getStringOrDefault(jsonObject, "ProductCode", null),
            productDescription = JsonParseHelper.getStringOrDefault(jsonObject, "ProductDescription", null),
            balance = JsonParseHelper.getBigDecimal(jsonObject, "Balance"),
            offsetRate = JsonParseHelper.getBigDecimal(jsonObject, "OffsetRate"),
            interestRate = JsonParseHelper.getBigDecimal(jsonObject, "InterestRate"),
            monthlyOffsetFee = JsonParseHelper.getBigDecimal(jsonObject, "MonthlyOffsetFee"),
            relationshipType = QaoOwnershipType.fromCode(JsonParseHelper.getStringOrDefault(jsonObject, "RelationshipType", null)),
            isJointCustomerEligible = jsonObject.optBoolean("IsJointCustomerEligible", false),
            isAccountLinkedToPan = jsonObject.optBoolean("IsAccountLinkedToPan", false)
    )

    /**
     * Falls back to productDescription when nickname is null, empty or only whitespace; for
     * example, a nickname of "  " gives the description. The result can still be null.
     */
    val displayName get() = if(!nickname.isNullOrBlank()) nickname else productDescription

    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accountGuid)
        dest.writeString(nickname)
        dest.writeString(productCode)
        dest.writeString(productDescription)
        // Each BigDecimal goes through writeSerializable so that a null value also round-trips,
        // and the creator reads it back with readSerializable and a nullable cast.
        dest.writeSerializable(balance)
        dest.writeSerializable(offsetRate)
        dest.writeSerializable(interestRate)
        dest.writeSerializable(monthlyOffsetFee)

        // Nullable values are preceded by a presence flag
        if(relationshipType == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeString(relationshipType.name)
        }

        // A flag that is present takes two ints, so false writes 1 and then 0, while null writes a
        // single 0; the creator reads the marker before deciding whether to read the value.
        if(isJointCustomerEligible == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(if (isJointCustomerEligible) 1 else 0)
        }

        if(isAccountLinkedToPan == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(if (isAccountLinkedToPan) 1 else 0)
        }
    }

    class OffsetEligibleAccountCreator: Parcelable.Creator<OffsetEligibleAccount> {
        override fun createFromParcel(source: Parcel): OffsetEligibleAccount = OffsetEligibleAccount(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readSerializable() as BigDecimal?,
            source.readSerializable() as BigDecimal?,
            source.readSerializable() as BigDecimal?,
            source.readSerializable() as BigDecimal?,
            if(source.readInt() == 0) null else QaoOwnershipType.valueOf(source.readString()!!),
            if(source.readInt() == 0) null else source.readInt() != 0,
            if(source.readInt() == 0) null else source.readInt() != 0
        )
        override fun newArray(size: Int) = arrayOfNulls<OffsetEligibleAccount>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<OffsetEligibleAccount> = OffsetEligibleAccountCreator()
    }
}
