/*
 * Holds an agreement type and its content, built from the JSON keys AgreementType and
 * AgreementContent or from a Parcel. The class and its properties are open, so equals, hashCode
 * and toString are written by hand to give value semantics over the two fields.
 */
package app.account

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject
import app.util.JsonParseHelper

open class QaoProductAgreement(
        open var agreementType: String? = null,
        open var agreementContent: String? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = ProductAgreementCreator()
    }

    constructor(
        // constructor for parsing json
        jsonObject: JSONObject
    ) : this(
            JsonParseHelper.getStringOrDefault(jsonObject, "AgreementType", null),
            JsonParseHelper.getStringOrDefault(jsonObject, "AgreementContent", null)
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(agreementType)
            writeString(agreementContent)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The is check also accepts subclasses, so a subclass instance with the same two values
        // compares equal to a base instance.
        if (other !is QaoProductAgreement) return false

        if (agreementType != other.agreementType) return false
        if (agreementContent != other.agreementContent) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the field hashes with the multiplier 31 and uses 0 for a null field, so equal
        // objects always hash equally.
        var result = agreementType?.hashCode() ?: 0
        result = 31 * result + (agreementContent?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "QaoProductAgreement(agreementType=$agreementType, agreementContent=$agreementContent)"
    }


    class ProductAgreementCreator : Parcelable.Creator<QaoProductAgreement> {
        override fun createFromParcel(parcel: Parcel): QaoProductAgreement {
            with(parcel) {
                // The creator always builds the base class, so a parcelled subclass comes back as
                // a plain QaoProductAgreement.
                return QaoProductAgreement(
                        readString(), readString()
                )
            }
        }
        override fun newArray(size: Int): Array<QaoProductAgreement?> = arrayOfNulls(size)
    }
}
