/*
 * Models a scheduled, possibly multi-party payment read from a JSON response, carries it across
 * Parcels, and turns it into a flat Payment2 request. The JSON constructor reads paging data from
 * the top level and everything else from the nested PaymentData object, tagging each parsed
 * remitter and recipient with the payment's type code. The Parcel constructor and writeToParcel
 * must agree field for field, with nullable ints and lists each prefixed by an int.
 * toPaymentRequest copies shared fields and fills remitter and recipient details only when there
 * is exactly one of each, resolving accounts against the user summary held by UserContext.
 */
package payments

import accounts.UserContext
import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import au.com.brirenix.mobile.domain.objects.Account
import java.math.BigDecimal
import java.util.Date
import org.json.JSONObject

/**
 * The three lists are val but mutable and are filled in place by the JSON constructor;
 * paymentTypeCode defaults to UNKNOWN and pagingData to an empty PagingInfo.
 */
class ScheduledPayment(
        var reference: String? = null,
        var paymentType: String? = null,
        var frequency: String? = null,
        var status: String? = null,
        var statusCode: String? = null,
        var createDate: Date? = null,
        var processDate: Date? = null,
        var until: Date? = null,
        var amount: BigDecimal? = null,
        var frequencyCode: Int? = null,
        var numberOfTimes: Int? = null,
        var numberOfTransactions: Int? = null,
        var isUntilFurtherNotice: Boolean = false,
        var isEditable: Boolean = false,
        var isDeletable: Boolean = false,
        var canApproveBatch: Boolean = false,
        var paymentTypeCode: PaymentType = PaymentType.UNKNOWN,
        val recipients: MutableList<BpayPaymentDetails> = mutableListOf(),
        val remitters: MutableList<PaymentDetails2> = mutableListOf(),
        val paymentDetailHistory: MutableList<AuditEvent> = mutableListOf(),
        var pagingData: PagingInfo = PagingInfo()) : Parcelable {


    /**
     * A null object, or one without PaymentData, leaves all payment fields at their defaults;
     * pagingData is still rebuilt whenever the object itself is non-null, from whatever PagingData
     * holds.
     */
    constructor(json: JSONObject?) : this() {

        json?.let {

            // parse paging data
            pagingData = PagingInfo(it.optJSONObject("PagingData"))

            // get payment data object
            val paymentData: JSONObject? = it.optJSONObject("PaymentData")

            paymentData?.let { data ->

                amount = JsonParseHelper.getBigDecimal(data, "Amount")
                paymentType = JsonParseHelper.getStringOrDefault(data, "PaymentType", null)
                // The type code is parsed before the From and To loops below, since each parsed
                // entry is stamped with it.
                paymentTypeCode = PaymentType.fromCode(JsonParseHelper.getStringOrDefault(data, "PaymentTypeCode", null))
                processDate = JsonParseHelper.getIsoDateTime(data, "ProcessDate")
                frequencyCode = JsonParseHelper.getIntegerOrDefault(data, "FrequencyCode", null)
                frequency = JsonParseHelper.getStringOrDefault(data, "Frequency", null)
                numberOfTimes = JsonParseHelper.getIntegerOrDefault(data, "NumberOfTimes", null)
                numberOfTransactions = JsonParseHelper.getIntegerOrDefault(data, "NumberOfTransactions", null)
                until = JsonParseHelper.getDate(data, "Until")
                reference = JsonParseHelper.getStringOrDefault(data, "BatchNumber", null)
                status = JsonParseHelper.getStringOrDefault(data, "Status", null)
                statusCode = JsonParseHelper.getStringOrDefault(data, "StatusCode", null)
                createDate = JsonParseHelper.getIsoDateTime(data, "CreateDate")
                isEditable = data.optBoolean("IsEditable", false)
                isDeletable = data.optBoolean("IsDeletable", false)
                canApproveBatch = data.optBoolean("CanApproveBatch", false)
                isUntilFurtherNotice = data.optBoolean("UntilFurtherNotice", false)

                // parse audit events
                val events = JsonParseHelper.getJsonArray(data, "Events")
                // optJSONObject(i) yields null for an element that is not a JSON object, and that
                // null is passed on to AuditEvent as is.
                for (i in 0 until events.length()) {
                    paymentDetailHistory.add(AuditEvent(events.optJSONObject(i)))
                }

                // get remitters array
                val remitters = JsonParseHelper.getJsonArray(data, "From")
                for (i in 0 until remitters.length()) {
                    val remitter = PaymentDetails2(remitters.optJSONObject(i))
                    // Each remitter is given the payment-level type code after being built from
                    // its own JSON.
                    remitter.setPaymentType(paymentTypeCode)

                    this.remitters.add(remitter)
                }

                // get recipients array
                val recipients = JsonParseHelper.getJsonArray(data, "To")
                for (i in 0 until recipients.length()) {
                    val recipient = BpayPaymentDetails(recipients.optJSONObject(i))
                    recipient.setPaymentType(paymentTypeCode)

                    // Both lists must be filled before the edit check that follows reads their
                    // sizes; a JSON IsEditable of true stays true only with at most one remitter
                    // and one recipient, so two To entries make it false.
                    this.recipients.add(recipient)
                }

                // edit only allowed for single entity payments
                isEditable = isEditable && !hasMultipleRecipients() && !hasMultipleRemitters()
            }
        }
    }

    /**
     * Reads fields in the exact order writeToParcel writes them: a nullable int is a 0 flag for
     * null or a 1 flag followed by the value, booleans are non-zero ints, and the type code comes
     * back by enum name through valueOf.
     */
    private constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readSerializable() as Date?,
        source.readSerializable() as Date?,
        source.readSerializable() as Date?,
        source.readSerializable() as BigDecimal?,
        if (source.readInt() == 0) null else source.readInt(),
        if (source.readInt() == 0) null else source.readInt(),
        if (source.readInt() == 0) null else source.readInt(),
        source.readInt() != 0,
        source.readInt() != 0,
        source.readInt() != 0,
        source.readInt() != 0,
        PaymentType.valueOf(source.readString()!!),
        ArrayList<BpayPaymentDetails>().apply {
            // Each list is a count followed by that many parcelables; a null entry fails the
            // non-null assertion, and a missing PagingInfo falls back to an empty one.
            repeat(source.readInt()) {
                add(source.readParcelable<BpayPaymentDetails>(ScheduledPayment::class.java.classLoader)!!)
            }
        },
        ArrayList<PaymentDetails2>().apply {
            repeat(source.readInt()) {
                add(source.readParcelable<PaymentDetails2>(ScheduledPayment::class.java.classLoader)!!)
            }
        },
        ArrayList<AuditEvent>().apply {
            repeat(source.readInt()) {
                add(source.readParcelable<AuditEvent>(ScheduledPayment::class.java.classLoader)!!)
            }
        },
        source.readParcelable<PagingInfo>(ScheduledPayment::class.java.classLoader) ?: PagingInfo()
    )

    override fun describeContents() = 0

    /**
     * Any change to the fields written here, or to their order, must be made to the private Parcel
     * constructor too, or reading shifts onto the wrong values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(reference)
        writeString(paymentType)
        writeString(frequency)
        writeString(status)
        writeString(statusCode)
        writeSerializable(createDate)
        writeSerializable(processDate)
        writeSerializable(until)
        writeSerializable(amount)
        // The presence flag lets null survive the round trip, since an int slot cannot hold null;
        // for example frequencyCode 4 is written as 1 then 4, and null as a lone 0.
        if (frequencyCode==null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(frequencyCode as Int)
        }
        if (numberOfTimes==null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(numberOfTimes as Int)
        }
        if (numberOfTransactions==null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(numberOfTransactions as Int)
        }
        writeInt(if (isUntilFurtherNotice) 1 else 0)
        writeInt(if (isEditable) 1 else 0)
        writeInt(if (isDeletable) 1 else 0)
        writeInt(if (canApproveBatch) 1 else 0)
        // Written by enum name, so reading back depends on PaymentType keeping that constant name.
        writeString(paymentTypeCode.name)
        writeInt(recipients.size)
        recipients.forEach { writeParcelable(it, flags) }
        writeInt(remitters.size)
        remitters.forEach { writeParcelable(it, flags) }
        writeInt(paymentDetailHistory.size)
        paymentDetailHistory.forEach { writeParcelable(it, flags) }
        // Written last, matching the final read in the Parcel constructor, which substitutes an
        // empty PagingInfo for null.
        writeParcelable(pagingData, flags)
    }

    @SuppressWarnings("UNCHECKED_CAST")
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScheduledPayment> = ScheduledPaymentCreator()
    }

    /**
     * Prefers the account found in the user summary by BSB and account number; otherwise builds a
     * separate Account from the remitter's own fields.
     */
    private fun resolveAccount(remitter: PaymentDetails2): Account {

        return UserContext.getInstance().userSummary.findAccountByPrefixAndNumber(remitter.bsbNumber, remitter.accountNumber) ?:
                Account().apply {

                    // load local account attributes
                    accountNickName = remitter.accountNickName
                    // Marks the account as built here rather than taken from the user summary.
                    existsInUserSummary = false

                    // parse bsb and account into account number
                    val sb = StringBuilder()
                    // Joins BSB and account number with one space, for example BSB 123 and account
                    // 456 give "123 456"; a null BSB yields just the account number.
                    remitter.bsbNumber?.let {
                        sb.append(String.format("%s ", it))
                    }
                    remitter.accountNumber?.let {
                        sb.append(it)
                    }
                    accountNumber = sb.toString()

                    // set account nickname, falling back to the account title
                    accountNickName = if (remitter.accountNickName != null) remitter.accountNickName
                                       else remitter.accountTitle
                }
    }

    /**
     * Copies schedule fields straight across, then fills from-account and to-recipient details
     * only for a single remitter or a single recipient; with zero or several, those fields are not
     * set here.
     */
    fun toPaymentRequest(): Payment2 {

        val payment = Payment2()

        // standard attributes
        payment.transactionProcessDate = processDate
        payment.paymentIdentifier = reference
        payment.amount = amount
        payment.frequencyCode = frequencyCode
        payment.numberOfRepeats = numberOfTimes
        payment.until = until
        payment.isUntilFurtherNotice = isUntilFurtherNotice
        payment.isMultipleRecipients = hasMultipleRecipients()

        // only load remitter details when there is a single remitter
        if (remitters.size==1) {

            val remitter = remitters[0]

            // load account attributes into flatter payment2 object
            payment.fromAccount = resolveAccount(remitter)
            payment.fromAccountTitle = remitter.accountTitle
            payment.fromPaymentDescription = remitter.description

        }

        // only load recipient details when there is a single recipient
        if (recipients.size==1) {

            val recipientDetails = recipients[0]

            payment.toPaymentDescription = recipientDetails.description

            // The recipient object depends on the type code: a Recipient for pay-anybody style
            // types, a NominatedBiller for BPAY types, a resolved Account for transfers, and null
            // for any other type including UNKNOWN.
            payment.toRecipient = when (paymentTypeCode) {
                PaymentType.PAY_ANYBODY_FILE_UPLOAD,
                PaymentType.PAYROLL,
                PaymentType.PAYROLL_FILE_UPLOAD,
                PaymentType.PAY_ANYBODY,
                PaymentType.INTERNATIONAL_TRANSFER,
                PaymentType.DIRECT_DEBIT -> {

                    Recipient().apply {

                        // load attributes from recipient details
                        identifier = recipientDetails.displayName
                        nickname = recipientDetails.displayTitle
                        // All six types in this branch get the pay-anybody code as extra
                        // identifier, not their own code.
                        extraIdentifier = PaymentType.PAY_ANYBODY.code
                        displayOrder = -1
                    }

                }
                PaymentType.BPAY_FILE_UPLOAD,
                PaymentType.BPAY -> {

                    // Built from the single To entry's biller fields, with no nominated number.
                    NominatedBiller().apply {

                        // load attributes from biller details
                        customerReference = recipientDetails.customerReferenceNumber
                        billerCode = recipientDetails.billerCode
                        billerName = recipientDetails.billerName
                        nominatedNumber = null
                        setDisplaySequenceOrder(-1)
                    }

                }
                PaymentType.LINKED_ACCOUNT_TRANSFER,
                PaymentType.INTERNAL_TRANSFER -> {

                    // resolveAccount accepts this BpayPaymentDetails recipient because it takes
                    // PaymentDetails2, so the destination account is looked up in the user summary
                    // the same way as a remitter's.
                    resolveAccount(recipientDetails)

                }
                else -> null
            }
        }

        return payment
    }

    /**
     * True only for two or more recipients; an empty list counts as not multiple.
     */
    fun hasMultipleRecipients(): Boolean {
        return recipients.size > 1
    }

    fun hasMultipleRemitters(): Boolean {
        return remitters.size > 1
    }

    class ScheduledPaymentCreator : Parcelable.Creator<ScheduledPayment> {
        override fun createFromParcel(source: Parcel): ScheduledPayment {
            return ScheduledPayment(source)
        }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<ScheduledPayment?> {
            return arrayOfNulls(size)
        }
    }
}
