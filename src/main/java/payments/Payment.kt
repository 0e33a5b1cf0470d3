/*
 * Models a single payment between a payer and a payee, including PayID and mandate details, filled
 * from a JSON object or restored from a Parcel. The JSON constructor starts from the all-null
 * primary constructor and assigns the fields. writeToParcel and PaymentCreator.createFromParcel
 * form a positional format in which fields must be written and read in the same sequence. The
 * nullable enum and Boolean fields are each preceded by a presence flag.
 */
package payments

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import java.math.BigDecimal
import java.util.Date
import org.json.JSONObject

/**
 * Every property is a nullable var with a null default, so the no-argument call gives an empty
 * payment and callers may change fields afterwards.
 */
class Payment(
    var amount: BigDecimal? = null,
    var payerName: String? = null,
    var payerAccountNumber: String? = null,
    var payerAccountPrefix: String? = null,
    var payerPayidValue: String? = null,
    var additionalRemInfo: String? = null,
    var addlRemInfoSup: String? = null,
    var transactionDateTime: Date? = null,
    var payeeName: String? = null,
    var payeeAccountNumber: String? = null,
    var payeeAccountPrefix: String? = null,
    var payeePayidValue: String? = null,
    var payeePayidName: String? = null,
    var payeePayidType: IdentifierType? = null,
    var transactionStatus: String? = null,
    var receiptNumber: String? = null,
    var endToEndId: String? = null,
    var categoryPurposeDesc: String? = null,
    var categoryPurposeSuppDesc: String? = null,
    var paymentService: String? = null,
    var mandatePurposeDesc: String? = null,
    var mandateId: String? = null,
    var mandateLinked: String? = null,
    var mandateUid: String? = null,
    var isPayTo: Boolean? = null,
    var isAccountLinked: Boolean? = null,
    var warningMessage: String? = null,
) : Parcelable {

    /**
     * Keys must match the exact capitalisation shown, such as PayerPayidValue. AddlRemInfoSup and
     * CategoryPurposeDesc use getStringOrDefault with a null default, while the other text fields
     * use getStringOrEmpty.
     */
    constructor(jsonObject: JSONObject) : this() {
        // The amount is kept as returned, with no rounding or scale change.
        amount = JsonParseHelper.getBigDecimal(jsonObject, "Amount")
        additionalRemInfo = JsonParseHelper.getStringOrEmpty(jsonObject, "AdditionalRemInfo")
        addlRemInfoSup = JsonParseHelper.getStringOrDefault(jsonObject, "AddlRemInfoSup", null)
        transactionDateTime = JsonParseHelper.getIsoDateTime(jsonObject, "TransactionDateTime")
        payeeName = JsonParseHelper.getStringOrEmpty(jsonObject, "PayeeName")
        payerName = JsonParseHelper.getStringOrEmpty(jsonObject, "PayerName")
        payerPayidValue = JsonParseHelper.getStringOrEmpty(jsonObject, "PayerPayidValue")
        payerAccountPrefix =
            JsonParseHelper.getStringOrEmpty(jsonObject, "PayerAccountPrefix")
        payerAccountNumber =
            JsonParseHelper.getStringOrEmpty(jsonObject, "PayerAccountNumber")
        payeePayidValue = JsonParseHelper.getStringOrEmpty(jsonObject, "PayeePayidValue")
        payeePayidName = JsonParseHelper.getStringOrEmpty(jsonObject, "PayeePayidName")
        transactionStatus = JsonParseHelper.getStringOrEmpty(jsonObject, "TransactionStatus")
        receiptNumber = JsonParseHelper.getStringOrEmpty(jsonObject, "ReceiptNumber")
        paymentService = JsonParseHelper.getStringOrEmpty(jsonObject, "PaymentService")
        payeeAccountPrefix =
            JsonParseHelper.getStringOrEmpty(jsonObject, "PayeeAccountPrefix")
        payeeAccountNumber =
            JsonParseHelper.getStringOrEmpty(jsonObject, "PayeeAccountNumber")
        payeePayidType =
            IdentifierType.parse(JsonParseHelper.getStringOrEmpty(jsonObject, "PayeePayidType"))
        endToEndId = JsonParseHelper.getStringOrEmpty(jsonObject, "EndToEndId")
        categoryPurposeDesc =
            JsonParseHelper.getStringOrDefault(jsonObject, "CategoryPurposeDesc", null)
        categoryPurposeSuppDesc =
            JsonParseHelper.getStringOrEmpty(jsonObject, "CategoryPurposeSuppDesc")
        mandatePurposeDesc = JsonParseHelper.getStringOrEmpty(jsonObject, "MandatePurposeDesc")
        mandateId = JsonParseHelper.getStringOrEmpty(jsonObject, "MandateId")
        mandateLinked = JsonParseHelper.getStringOrEmpty(jsonObject, "MandateLinked")
        mandateUid = JsonParseHelper.getStringOrEmpty(jsonObject, "MandateUid")
        // optBoolean returns a primitive that is false when the key is missing, so these two
        // fields are never null after JSON parsing. Null reaches them only through the primary
        // constructor or a parcel.
        isPayTo = jsonObject.optBoolean("IsPayTo")
        isAccountLinked = jsonObject.optBoolean("IsAccountLinked")
        warningMessage = JsonParseHelper.getStringOrEmpty(jsonObject, "WarningMessage")
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Adding, removing or reordering a field here needs the same change in createFromParcel.
     * Otherwise every later read shifts into the wrong field or type.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // amount and transactionDateTime go through Serializable, which carries null and keeps the
        // BigDecimal's scale.
        out.writeSerializable(amount)
        out.writeString(payerName)
        out.writeString(payerAccountNumber)
        out.writeString(payerAccountPrefix)
        out.writeString(payerPayidValue)
        out.writeString(additionalRemInfo)
        out.writeString(addlRemInfoSup)
        out.writeSerializable(transactionDateTime)
        out.writeString(payeeName)
        out.writeString(payeeAccountNumber)
        out.writeString(payeeAccountPrefix)
        out.writeString(payeePayidValue)
        out.writeString(payeePayidName)
        // A null type writes a single 0. A non-null type writes 1 followed by its constant name,
        // which createFromParcel passes to valueOf.
        if (payeePayidType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(payeePayidType!!.name)
        }
        out.writeString(transactionStatus)
        out.writeString(receiptNumber)
        out.writeString(endToEndId)
        out.writeString(categoryPurposeDesc)
        out.writeString(categoryPurposeSuppDesc)
        out.writeString(paymentService)
        out.writeString(mandatePurposeDesc)
        out.writeString(mandateId)
        out.writeString(mandateLinked)
        out.writeString(mandateUid)
        // Each nullable Boolean writes a presence flag and, only when present, a second int for
        // the value. So null writes 0, false writes 1 then 0, and true writes 1 then 1.
        // createFromParcel reads the second int only after a non-zero flag.
        if (isPayTo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isPayTo!!) 1 else 0)
        }
        if (isAccountLinked == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isAccountLinked!!) 1 else 0)
        }
        // This field is written last, so it must also be read last.
        out.writeString(warningMessage)
    }

    class PaymentCreator : Parcelable.Creator<Payment> {

        override fun createFromParcel(parcel: Parcel): Payment {
            // Reads in writeToParcel order, consuming each flag int before its optional value, so
            // a 0 flag skips reading the value.
            return Payment(
                amount = parcel.readSerializable() as BigDecimal?,
                payerName = parcel.readString(),
                payerAccountNumber = parcel.readString(),
                payerAccountPrefix = parcel.readString(),
                payerPayidValue = parcel.readString(),
                additionalRemInfo = parcel.readString(),
                addlRemInfoSup = parcel.readString(),
                transactionDateTime = parcel.readSerializable() as Date?,
                payeeName = parcel.readString(),
                payeeAccountNumber = parcel.readString(),
                payeeAccountPrefix = parcel.readString(),
                payeePayidValue = parcel.readString(),
                payeePayidName = parcel.readString(),
                payeePayidType = if (parcel.readInt() == 0) {
                    null
                } else {
                    // valueOf throws IllegalArgumentException if the written name is not a current
                    // IdentifierType constant. Renaming a constant breaks reading parcels written with
                    // the old name.
                    IdentifierType.valueOf(parcel.readString()!!)
                },
                transactionStatus = parcel.readString(),
                receiptNumber = parcel.readString(),
                endToEndId = parcel.readString(),
                categoryPurposeDesc = parcel.readString(),
                categoryPurposeSuppDesc = parcel.readString(),
                paymentService = parcel.readString(),
                mandatePurposeDesc = parcel.readString(),
                mandateId = parcel.readString(),
                mandateLinked = parcel.readString(),
                mandateUid = parcel.readString(),
                isPayTo = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                isAccountLinked = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                warningMessage = parcel.readString(),
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, as the Parcelable.Creator
         * contract expects.
         */
        override fun newArray(size: Int): Array<Payment?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Payment> = PaymentCreator()
    }
}
