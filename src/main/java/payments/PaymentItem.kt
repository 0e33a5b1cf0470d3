/*
 * Holds one payment or batch record, built from named arguments, from JSON, or from a Parcel. The
 * JSON constructor first calls the all-defaults constructor, then fills fields from one of two key
 * sets chosen by isPayment, so any field the chosen set omits keeps its default. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order, with paymentType preceded
 * by a presence flag. CREATOR routes unparcelling through PaymentItemCreator to the Parcel
 * constructor, and a few read-only helpers derive display values from the fields.
 */
package payments

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject
import java.math.BigDecimal
import java.util.Date

/**
 * Model representation of a payment item
 */
open class PaymentItem : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; Kotlin evaluates named
     * arguments in the order they are written, so moving one line here without moving its partner
     * in writeToParcel shifts every later value. paymentType is read only when the flag int before
     * it is non-zero, and PaymentType.valueOf throws if the stored name matches no constant.
     */
    constructor(data: Parcel) : this(
            reference = data.readString(),
            amount = data.readSerializable() as java.math.BigDecimal?,
            frequency = data.readString(),
            status = data.readString(),
            paymentMethod = data.readString(),
            paymentType = if(data.readInt() == 0) null else PaymentType.valueOf(data.readString()!!),
            hasMultipleRecipients = data.readInt() != 0,
            canViewDetails = data.readInt() != 0,
            canMultipleApprove = data.readInt() != 0,
            processDate = data.readSerializable() as Date?,
            nextDueDate = data.readSerializable() as Date?,
            deferToDate = data.readSerializable() as Date?,
            cancelFromDate = data.readSerializable() as Date?,
            cancelToDate = data.readSerializable() as Date?,
            expiryDate = data.readSerializable() as Date?,
            bsbNumber = data.readString(),
            sourceAccountName = data.readString(),
            sourceAccountNumber = data.readString(),
            sourceAccountType = data.readString(),
            sourceNarrative = data.readString(),
            destinationAccountName = data.readString(),
            destinationAccountNumber = data.readString(),
            destinationAccountType = data.readString(),
            destinationNarrative = data.readString()
    )

    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<PaymentItem> = PaymentItemCreator()
    }

    /**
     * Every parameter has a default, so callers pass only what they need. paymentType defaults to
     * UNKNOWN here, while the property initializer would leave it null; the JSON constructor's
     * this() call relies on these defaults.
     */
    constructor(
        reference : String? = null,
        amount : BigDecimal? = null,
        frequency : String? = null,
        status : String? = null,
        paymentMethod : String? = null,
        paymentType: PaymentType? = PaymentType.UNKNOWN,
        hasMultipleRecipients: Boolean = false,
        canViewDetails: Boolean = false,
        canMultipleApprove: Boolean = false,
        processDate: Date? = null,
        nextDueDate: Date? = null,
        deferToDate: Date? = null,
        cancelFromDate : Date? = null,
        cancelToDate: Date? = null,
        expiryDate: Date? = null,
        bsbNumber: String? = null,
        sourceAccountName : String? = null,
        sourceAccountNumber : String? = null,
        sourceAccountType : String? = null,
        sourceNarrative: String? = null,
        destinationAccountName : String? = null,
        destinationAccountNumber : String? = null,
        destinationAccountType: String? = null,
        destinationNarrative: String? = null
    ) {
        this.reference = reference
        this.amount = amount
        this.frequency = frequency
        this.status = status
        this.paymentMethod = paymentMethod
        // An explicit null is allowed here and is kept, and writeToParcel then writes flag 0 with
        // no name after it.
        this.paymentType = paymentType
        this.hasMultipleRecipients = hasMultipleRecipients
        this.canViewDetails = canViewDetails
        this.canMultipleApprove = canMultipleApprove
        this.processDate = processDate
        this.nextDueDate = nextDueDate
        this.deferToDate = deferToDate
        this.cancelFromDate = cancelFromDate
        this.cancelToDate = cancelToDate
        this.expiryDate = expiryDate
        this.bsbNumber = bsbNumber
        this.sourceAccountName = sourceAccountName
        this.sourceAccountNumber = sourceAccountNumber
        this.sourceAccountType = sourceAccountType
        this.sourceNarrative = sourceNarrative
        this.destinationAccountName = destinationAccountName
        this.destinationAccountNumber = destinationAccountNumber
        this.destinationAccountType = destinationAccountType
        this.destinationNarrative = destinationNarrative
    }

    /**
     * Because this() runs first, a null json gives an empty item whose paymentType is UNKNOWN, in
     * either branch. Each branch fills a different subset of the fields from its own keys.
     */
    constructor(json: JSONObject?, isPayment: Boolean = false) : this() {
        if (isPayment) { // true: payment record
            if (json != null) {
                reference = JsonParseHelper.getStringOrDefault(json, "Reference", null)
                amount = JsonParseHelper.getBigDecimal(json, "Amount")
                frequency = JsonParseHelper.getStringOrDefault(json, "Frequency", null)
                status = JsonParseHelper.getStringOrDefault(json, "Status", null)
                paymentMethod = JsonParseHelper.getStringOrDefault(json, "PaymentMethod", null)
                paymentType = PaymentType.fromCode(JsonParseHelper.getStringOrDefault(json, "PaymentType", null))
                // optBoolean returns the fallback when the key is missing or its value cannot be
                // read as a boolean.
                hasMultipleRecipients = json.optBoolean("HasMultipleRecipients", false)
                canViewDetails = json.optBoolean("CanViewDetails", false)
                // The payment branch never sets processDate, and the batch branch never sets the
                // due, defer, cancel or expiry dates, so each kind leaves the other kind's dates
                // null.
                nextDueDate = JsonParseHelper.getIsoDateTime(json, "NextDueDate")
                deferToDate = JsonParseHelper.getIsoDateTime(json, "DeferToDate")
                cancelFromDate = JsonParseHelper.getIsoDateTime(json, "CancelFromDate")
                cancelToDate = JsonParseHelper.getIsoDateTime(json, "CancelToDate")
                expiryDate = JsonParseHelper.getIsoDateTime(json, "ExpiryDate")
                sourceAccountName = JsonParseHelper.getStringOrDefault(json, "SourceAccountName", null)
                sourceAccountNumber = JsonParseHelper.getStringOrDefault(json, "SourceAccountNumber", null)
                sourceAccountType = JsonParseHelper.getStringOrDefault(json, "SourceAccountType", null)
                sourceNarrative = JsonParseHelper.getStringOrDefault(json, "SourceNarrative", null)
                destinationAccountName = JsonParseHelper.getStringOrDefault(json, "DestinationAccountName", null)
                destinationAccountNumber = JsonParseHelper.getStringOrDefault(json, "DestinationAccountNumber", null)
                destinationAccountType = JsonParseHelper.getStringOrDefault(json, "DestinationAccountType", null)
                destinationNarrative = JsonParseHelper.getStringOrDefault(json, "DestinationNarrative", null)
            }
        }
        else { // false: batch record
            if (json != null) {
                // Batch keys are mapped onto the shared fields: BatchNumber becomes reference,
                // TotalTransactionAmount becomes amount, and BatchStatus becomes status.
                reference = JsonParseHelper.getStringOrDefault(json, "BatchNumber", null)
                amount = JsonParseHelper.getBigDecimal(json, "TotalTransactionAmount")
                status = JsonParseHelper.getStringOrDefault(json, "BatchStatus", null)
                paymentType = PaymentType.fromCode(JsonParseHelper.getStringOrDefault(json, "PaymentType", null))
                // The ProcessDate and ProcessTime keys are both passed in to produce the single
                // processDate value.
                processDate = JsonParseHelper.getDateTime(json, "ProcessDate", "ProcessTime")
                // The one-argument optBoolean falls back to false, the same default the payment
                // branch gives explicitly.
                canViewDetails = json.optBoolean("CanViewDetails")
                canMultipleApprove = json.optBoolean("CanMultipleApprove")
                bsbNumber = JsonParseHelper.getStringOrDefault(json, "BsbNumber", null)
                // In batch records the account number and nickname go into the source fields, and
                // bsbAccountLabel reads the account number together with bsbNumber.
                sourceAccountNumber = JsonParseHelper.getStringOrDefault(json, "AccountNumber", null)
                sourceAccountName = JsonParseHelper.getStringOrDefault(json, "AccountNickname", null)
                sourceNarrative = JsonParseHelper.getStringOrDefault(json, "PaymentNarrative", null)
            }
        }
    }

    /**
     * Properties start as null or false, and every constructor assigns each of them; all are open,
     * so subclasses may override them.
     */
    open var reference : String? = null
    open var amount : BigDecimal? = null
    open var frequency : String? = null
    open var status : String? = null
    open var paymentMethod : String? = null
    open var paymentType : PaymentType? = null
    open var hasMultipleRecipients = false
    open var canViewDetails = false
    open var canMultipleApprove = false
    open var processDate: Date? = null
    open var nextDueDate : Date? = null
    open var deferToDate : Date? = null
    open var cancelFromDate : Date? = null
    open var cancelToDate : Date? = null
    open var expiryDate : Date? = null
    open var bsbNumber : String? = null
    open var sourceAccountName : String? = null
    open var sourceAccountNumber : String? = null
    open var sourceAccountType : String? = null
    open var sourceNarrative : String? = null
    open var destinationAccountName : String?  = null
    open var destinationAccountNumber : String? = null
    open var destinationAccountType : String? = null
    open var destinationNarrative: String? = null

    /**
     * Joins the BSB and the account number with one space when both are set, and otherwise returns
     * the account number alone, which may be null. For example, BSB 062-000 with account 12345678
     * gives "062-000 12345678", while a null BSB gives "12345678". bsbNumber is set only by the
     * batch branch, so for JSON payment records this returns the account number alone.
     */
    open val bsbAccountLabel : String? get ()  {
        return when {
            bsbNumber != null && sourceAccountNumber != null -> "$bsbNumber $sourceAccountNumber"
            else -> sourceAccountNumber
        }
    }

    open fun hasDeferToDate() : Boolean {
        return deferToDate != null
    }

    open fun hasPaymentMethod() : Boolean {
        return paymentMethod != null
    }

    open fun hasCancelDates() : Boolean {
        // True when either end of the cancel range is set, so a caller cannot assume that both
        // dates are non-null.
        return cancelFromDate != null || cancelToDate != null
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the wire format that the Parcel constructor reads back, so a new
     * field must go in at the same position in both places. BigDecimal and Date values go through
     * writeSerializable, which also accepts null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(reference)
        out.writeSerializable(amount)
        out.writeString(frequency)
        out.writeString(status)
        out.writeString(paymentMethod)
        // The reader checks this flag before it reads a name, so a null type writes no string at
        // all.
        if (paymentType == null) {
            out.writeInt(0)
        }
        else {
            out.writeInt(1)
            // The name, not the ordinal, is written, so reordering PaymentType constants does
            // not change what is read back.
            out.writeString(paymentType!!.name)
        }
        // Booleans are written as 1 for true and 0 for false, because the reader treats any
        // non-zero int as true.
        out.writeInt (if (hasMultipleRecipients) 1 else 0)
        out.writeInt (if (canViewDetails) 1 else 0)
        out.writeInt (if (canMultipleApprove) 1 else 0)
        out.writeSerializable(processDate)
        out.writeSerializable(nextDueDate)
        out.writeSerializable(deferToDate)
        out.writeSerializable(cancelFromDate)
        out.writeSerializable(cancelToDate)
        out.writeSerializable(expiryDate)
        out.writeString(bsbNumber)
        out.writeString(sourceAccountName)
        out.writeString(sourceAccountNumber)
        out.writeString(sourceAccountType)
        out.writeString(sourceNarrative)
        out.writeString(destinationAccountName)
        out.writeString(destinationAccountNumber)
        out.writeString(destinationAccountType)
        out.writeString(destinationNarrative)
    }

    /**
     * Rebuilds items through the Parcel constructor; newArray returns an array of nulls for the
     * framework to fill.
     */
    class PaymentItemCreator : Parcelable.Creator<PaymentItem> {
        override fun createFromParcel(parcel: Parcel): PaymentItem {
            return PaymentItem(parcel)
        }

        override fun newArray(size: Int): Array<PaymentItem?> {
            return arrayOfNulls(size)
        }
    }
}
