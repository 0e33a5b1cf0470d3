/*
 * Holds one scheduled periodic payment between two accounts and converts it between JSON, Android
 * Parcels and value comparisons. fromJson builds an instance from a server JSON object.
 * writeToParcel and CREATOR.createFromParcel carry it across a Parcel by handling the sixteen
 * fields in one fixed order, and equals, hashCode and toString cover those same fields.
 * payableAmount picks which stored amount applies from paymentType. Instances cannot change after
 * construction, so a new field must be added to the constructor, both Parcel methods, fromJson,
 * equals, hashCode and toString together.
 */
package accounts2

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import loans.PaymentType
import org.json.JSONObject
import java.math.BigDecimal
import java.util.Date
import kotlinx.parcelize.parcelableCreator

/**
 * Every property is a constructor val with a default, so callers may pass only the fields they
 * have; the private account numbers, id, method and raw amounts are read outside their own
 * declarations only by payableAmount, equals, hashCode, toString and writeToParcel.
 */
class PeriodicalPaymentDetail(
        private val fromAccount: String? = null,
        private val toAccount: String? = null,
        val isPaymentDeferred: Boolean = false,
        val isPaymentCancelled: Boolean = false,
        val isFromOtherBank: Boolean = false,
        val nextDueDate: Date? = null,
        val paymentFrequency: String? = null,
        val paymentType: PaymentType? = null,
        private val periodicalPaymentId: String? = null,
        private val paymentMethod: String? = null,
        private val paymentAmount: BigDecimal? = null,
        val periodicalPaymentStatus: PeriodicalPaymentStatus? = null,
        /**
         * PaymentType == Instalment
         */
        private val instalmentAmount: BigDecimal? = null,
        val toAccountDetails: BankAndAccountDetails? = null,
        val fromAccountDetails: BankAndAccountDetails? = null,
        val fromOtherBankDetails: FromOtherBankDetails? = null) : Parcelable {

    /**
     * Picks the amount from paymentType: Fixed uses paymentAmount, Instalment uses
     * instalmentAmount, and any other or null type gives null. The other amount field is never
     * consulted, so Fixed with paymentAmount 0 and instalmentAmount 50 yields null.
     */
    val payableAmount: BigDecimal?
        get() {
            // The check uses compareTo, so 0.00 also counts as zero and negatives fail; only a
            // strictly positive amount is returned.
            if (paymentType == PaymentType.Fixed && paymentAmount != null && BigDecimal.ZERO < paymentAmount)
                return paymentAmount

            if (paymentType == PaymentType.Instalment && instalmentAmount != null && BigDecimal.ZERO < instalmentAmount)
                return instalmentAmount

            return null
        }

    /**
     * Returns 0, declaring no special contents such as file descriptors for this object's Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares all sixteen fields in constructor order and stops at the first difference.
     * BigDecimal fields use BigDecimal.equals, which also compares scale, so 10.0 and 10.00 make
     * otherwise identical details unequal.
     */
    override fun equals(other: Any?): Boolean {
        when (other) {
            !is PeriodicalPaymentDetail -> return false
            else -> {
                if (fromAccount != other.fromAccount) {
                    return false
                }
                if (toAccount != other.toAccount) {
                    return false
                }
                if (isPaymentDeferred != other.isPaymentDeferred) {
                    return false
                }
                if (isPaymentCancelled != other.isPaymentCancelled) {
                    return false
                }
                if (isFromOtherBank != other.isFromOtherBank) {
                    return false
                }
                if (nextDueDate != other.nextDueDate) {
                    return false
                }
                if (paymentFrequency != other.paymentFrequency) {
                    return false
                }
                if (paymentType != other.paymentType) {
                    return false
                }
                if (periodicalPaymentId != other.periodicalPaymentId) {
                    return false
                }
                if (paymentMethod != other.paymentMethod) {
                    return false
                }
                if (paymentAmount != other.paymentAmount) {
                    return false
                }
                if (periodicalPaymentStatus != other.periodicalPaymentStatus) {
                    return false
                }
                if (instalmentAmount != other.instalmentAmount) {
                    return false
                }
                if (toAccountDetails != other.toAccountDetails) {
                    return false
                }
                if (fromAccountDetails != other.fromAccountDetails) {
                    return false
                }
                return if (fromOtherBankDetails != other.fromOtherBankDetails) {
                    false
                } else true
            }
        }
    }

    /**
     * Folds fields in the same order as equals as hash = hash * 31 + fieldHash, with null as 0 and
     * booleans as 1 or 0; Int overflow wraps silently. Example with only isPaymentDeferred true:
     * its 1, added third, is multiplied by 31 thirteen more times.
     */
    override fun hashCode(): Int {
        var hash = 0
        hash += fromAccount?.hashCode() ?: 0
        hash *= 31
        hash += toAccount?.hashCode() ?: 0
        hash *= 31
        hash += if (isPaymentDeferred) 1 else 0
        hash *= 31
        hash += if (isPaymentCancelled) 1 else 0
        hash *= 31
        hash += if (isFromOtherBank) 1 else 0
        hash *= 31
        hash += nextDueDate?.hashCode() ?: 0
        hash *= 31
        hash += paymentFrequency?.hashCode() ?: 0
        hash *= 31
        hash += paymentType?.hashCode() ?: 0
        hash *= 31
        hash += periodicalPaymentId?.hashCode() ?: 0
        hash *= 31
        hash += paymentMethod?.hashCode() ?: 0
        hash *= 31
        hash += paymentAmount?.hashCode() ?: 0
        hash *= 31
        hash += periodicalPaymentStatus?.hashCode() ?: 0
        hash *= 31
        hash += instalmentAmount?.hashCode() ?: 0
        hash *= 31
        hash += toAccountDetails?.hashCode() ?: 0
        hash *= 31
        hash += fromAccountDetails?.hashCode() ?: 0
        hash *= 31
        hash += fromOtherBankDetails?.hashCode() ?: 0

        return hash
    }

    /**
     * Prints all sixteen fields in constructor order, including the private account numbers and
     * id.
     */
    override fun toString(): String {
        return "PeriodicalPaymentDetail(fromAccount=$fromAccount," +
                " toAccount=$toAccount," +
                " isPaymentDeferred=$isPaymentDeferred," +
                " isPaymentCancelled=$isPaymentCancelled," +
                " isFromOtherBank=$isFromOtherBank," +
                " nextDueDate=$nextDueDate," +
                " paymentFrequency=$paymentFrequency," +
                " paymentType=$paymentType," +
                " periodicalPaymentId=$periodicalPaymentId," +
                " paymentMethod=$paymentMethod," +
                " paymentAmount=$paymentAmount," +
                " periodicalPaymentStatus=$periodicalPaymentStatus," +
                " instalmentAmount=$instalmentAmount," +
                " toAccountDetails=$toAccountDetails," +
                " fromAccountDetails=$fromAccountDetails," +
                " fromOtherBankDetails=$fromOtherBankDetails" +
                ")"
    }

    /**
     * Writes fields in a fixed order that createFromParcel reads back one to one; adding, removing
     * or reordering a write without the matching read shifts every later value. Booleans go as
     * ints 1 or 0, Date and BigDecimal as Serializable, and the three detail objects as nested
     * Parcelables.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(fromAccount)
        out.writeString(toAccount)
        out.writeInt(if (isPaymentDeferred) 1 else 0)
        out.writeInt(if (isPaymentCancelled) 1 else 0)
        out.writeInt(if (isFromOtherBank) 1 else 0)
        out.writeSerializable(nextDueDate)
        out.writeString(paymentFrequency)
        out.writeNullableEnumValueName(paymentType)
        out.writeString(periodicalPaymentId)
        out.writeString(paymentMethod)
        out.writeSerializable(paymentAmount)
        out.writeNullableEnumValueName(periodicalPaymentStatus)
        out.writeSerializable(instalmentAmount)
        out.writeNullableParcelable(toAccountDetails, flags)
        out.writeNullableParcelable(fromAccountDetails, flags)
        out.writeNullableParcelable(fromOtherBankDetails, flags)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PeriodicalPaymentDetail> = object : Parcelable.Creator<PeriodicalPaymentDetail> {

            override fun createFromParcel(input: Parcel): PeriodicalPaymentDetail {

                // Reads in exactly the order of writeToParcel; any nonzero int becomes true, and
                // the casts after readSerializable accept null.
                return PeriodicalPaymentDetail(
                        fromAccount = input.readString(),
                        toAccount = input.readString(),
                        isPaymentDeferred = input.readInt() != 0,
                        isPaymentCancelled = input.readInt() != 0,
                        isFromOtherBank = input.readInt() != 0,
                        nextDueDate = input.readSerializable() as Date?,
                        paymentFrequency = input.readString(),
                        paymentType = input.readNullableEnumValueName<PaymentType>(),
                        periodicalPaymentId = input.readString(),
                        paymentMethod = input.readString(),
                        paymentAmount = input.readSerializable() as BigDecimal?,
                        periodicalPaymentStatus = input.readNullableEnumValueName<PeriodicalPaymentStatus>(),
                        instalmentAmount = input.readSerializable() as BigDecimal?,
                        toAccountDetails = input.readNullableParcelable(parcelableCreator<BankAndAccountDetails>()),
                        fromAccountDetails = input.readNullableParcelable(parcelableCreator<BankAndAccountDetails>()),
                        fromOtherBankDetails = input.readNullableParcelable(parcelableCreator<FromOtherBankDetails>()))
            }

            // Returns an array of nulls for the Parcelable framework to fill.
            override fun newArray(size: Int): Array<PeriodicalPaymentDetail?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Builds a detail from a server JSON object; optBoolean yields false for a missing key.
         * The three detail objects are always constructed, even when optJSONObject returns null
         * for an absent key, so they are never null after fromJson.
         */
        fun fromJson(jsonObject: JSONObject): PeriodicalPaymentDetail {

            return PeriodicalPaymentDetail(
                    fromAccount = JsonParseHelper.getStringOrDefault(jsonObject, "FromAccountNumber", null),
                    toAccount = JsonParseHelper.getStringOrDefault(jsonObject, "ToAccountNumber", null),
                    isPaymentDeferred = jsonObject.optBoolean("IsPaymentDeferred"),
                    isPaymentCancelled = jsonObject.optBoolean("IsPaymentCancelled"),
                    isFromOtherBank = jsonObject.optBoolean("IsFromOtherBank"),
                    nextDueDate = JsonParseHelper.getDateOrNull(jsonObject, "NextDueDate"),
                    paymentFrequency = JsonParseHelper.getStringOrDefault(jsonObject, "PaymentFrequency", null),
                    paymentType = PaymentType[JsonParseHelper.getStringOrDefault(jsonObject, "PaymentType", null)],
                    periodicalPaymentId = JsonParseHelper.getStringOrDefault(jsonObject, "PeriodicalPaymentId", null),
                    paymentMethod = JsonParseHelper.getStringOrDefault(jsonObject, "PaymentMethod", null),
                    paymentAmount = JsonParseHelper.getBigDecimal(jsonObject, "PaymentAmount"),
                    periodicalPaymentStatus = PeriodicalPaymentStatus.fromApiValue(JsonParseHelper.getStringOrDefault(jsonObject, "PeriodicalPaymentStatus", null)),
                    instalmentAmount = JsonParseHelper.getBigDecimal(jsonObject, "InstalmentAmount"),
                    toAccountDetails = BankAndAccountDetails(jsonObject.optJSONObject("ToBankAndAccount")),
                    fromAccountDetails = BankAndAccountDetails(jsonObject.optJSONObject("FromBankAndAccount")),
                    fromOtherBankDetails = FromOtherBankDetails(jsonObject.optJSONObject("FromOtherBankDetails")))
        }
    }
}
