/*
 * Holds the card expiry, access key, encrypted string, timestamp and related values gathered for
 * card activation or a PIN change. It turns them into either an ActivateCardRequest or an
 * UpdatePinRequest. The object is Parcelable, so writeToParcel and the nested creator must keep
 * the same six-string order. equals, hashCode and toString all cover the same six fields.
 */
package app.terms

import android.os.Parcel
import android.os.Parcelable
import app.request.ActivateCardRequest
import app.request.UpdatePinRequest

/**
 * The options from which the card activation and PIN update requests are built.
 */
class ActivateCardChangePinOptions(var cardExpiryMonthYear: String? = null, accessKey: String? = null,
                                   encryptedString: String? = null, encodingParam: String? = null,
                                   dateTimeStamp: String? = null, randomNumber: String? = null) : Parcelable {
    /**
     * Read-only once set in init, and passed to both requests.
     */
    private val accessKey: String?
    var encryptedString: String? = null
    private val encodingParam: String?
    var dateTimeStamp: String? = null
    private val randomNumber: String?

    fun toEncryptedRequest(): ActivateCardRequest {
        // The activation request also carries the card expiry, with arguments in the order access
        // key, expiry, encrypted string, timestamp.
        return ActivateCardRequest(accessKey, cardExpiryMonthYear, encryptedString, dateTimeStamp)
    }

    fun toSimpleRequest(): UpdatePinRequest {
        // The PIN request omits the expiry and takes the timestamp before the encrypted string.
        return UpdatePinRequest(accessKey, dateTimeStamp, encryptedString)
    }

    /**
     * @return true if {@link #getCardExpiryMonthYear() card expiry month year} is either null or an empty string.
     */
    val isCardExpiryBlank: Boolean
        get() = null == cardExpiryMonthYear || 0 == cardExpiryMonthYear!!.length

    /**
     * No file descriptors are written, so the contents flag is 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is ActivateCardChangePinOptions) return false
        val that: ActivateCardChangePinOptions = o
        // Each field check treats two nulls as equal and treats a null against a non-null as
        // different.
        if (if (cardExpiryMonthYear != null) !(cardExpiryMonthYear == that.cardExpiryMonthYear) else that.cardExpiryMonthYear != null) return false
        if (if (accessKey != null) !(accessKey == that.accessKey) else that.accessKey != null) return false
        if (if (encryptedString != null) !(encryptedString == that.encryptedString) else that.encryptedString != null) return false
        if (if (encodingParam != null) !(encodingParam == that.encodingParam) else that.encodingParam != null) return false
        if (if (dateTimeStamp != null) !(dateTimeStamp == that.dateTimeStamp) else that.dateTimeStamp != null) return false
        if (if (randomNumber != null) !(randomNumber == that.randomNumber) else that.randomNumber != null) return false
        return true
    }

    override fun hashCode(): Int {
        // Uses a 31-multiplier hash with 0 for null fields, so all six null gives 0. Because
        // cardExpiryMonthYear, encryptedString and dateTimeStamp are vars, reassigning any of them
        // changes the hash.
        var result: Int = if (null != cardExpiryMonthYear) cardExpiryMonthYear.hashCode() else 0
        result = 31 * result + if (null != accessKey) accessKey.hashCode() else 0
        result = 31 * result + if (null != encryptedString) encryptedString.hashCode() else 0
        result = 31 * result + if (null != encodingParam) encodingParam.hashCode() else 0
        result = 31 * result + if (null != dateTimeStamp) dateTimeStamp.hashCode() else 0
        result = 31 * result + if (null != randomNumber) randomNumber.hashCode() else 0
        return result
    }

    override fun toString(): String {
        return "ActivateCardChangePinOptions(" +
                "cardExpiryMonthYear=" + cardExpiryMonthYear +
                ", accessKey=" + accessKey +
                ", encryptedString=" + encryptedString +
                ", encodingParam=" + encodingParam +
                ", dateTimeStamp=" + dateTimeStamp +
                ", randomNumber=" + randomNumber +
                ")"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order must match the argument order read back in createFromParcel.
        dest.writeString(cardExpiryMonthYear)
        dest.writeString(accessKey)
        dest.writeString(encryptedString)
        dest.writeString(encodingParam)
        dest.writeString(dateTimeStamp)
        dest.writeString(randomNumber)
    }

    /**
     * Creates a new instance.
     * @param cardExpiryMonthYear the card expiry month year.
     * @param accessKey the access key.
     * @param encryptedString the encrypted string.
     * @param encodingParam the encoding param.
     * @param dateTimeStamp the date time stamp.
     * @param randomNumber the random number.
     */
    init {
        // Runs after the property initialisers, so the null defaults of encryptedString and
        // dateTimeStamp are replaced here by the constructor arguments.
        this.accessKey = accessKey
        this.encryptedString = encryptedString
        this.encodingParam = encodingParam
        this.dateTimeStamp = dateTimeStamp
        this.randomNumber = randomNumber
    }

    class ActivateCardChangePinOptionsCreator : Parcelable.Creator<ActivateCardChangePinOptions> {
        override fun createFromParcel(source: Parcel): ActivateCardChangePinOptions {
            // Reads the six strings in the order writeToParcel wrote them and passes them by
            // position to the constructor.
            return ActivateCardChangePinOptions(source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString())
        }

        override fun newArray(size: Int): Array<ActivateCardChangePinOptions?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivateCardChangePinOptions> = ActivateCardChangePinOptionsCreator()
    }
}
