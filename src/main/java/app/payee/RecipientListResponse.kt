/*
 * Builds a list of payment recipients from a JSON response and carries that list across Android
 * components as a Parcel. populateFromJson lets the Result base class read its own fields first.
 * It then replaces the list with a new one and adds one TransactionRecord for each entry of the
 * NppRecipientsList array. writeToParcel and CREATOR.createFromParcel share one layout: a 0/1 flag
 * for a null list, then the size, then for each entry a 0/1 null flag followed by the record's own
 * parcel data when the record is present.
 */
package app.payee

import android.os.Parcel
import android.os.Parcelable
import app.response.Result
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse
import payments.IdentifierType
import payments.TransactionRecord

open class RecipientListResponse @JvmOverloads constructor(private var recipients: ArrayList<TransactionRecord?>? = null) :
        Result(), Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecipientListResponse> = object : Parcelable.Creator<RecipientListResponse> {

            override fun createFromParcel(source: Parcel): RecipientListResponse {
                var list: ArrayList<TransactionRecord?>? = null
                // A 0 flag means the list was null when it was written, so null is returned rather
                // than an empty list.
                if (source.readInt() != 0) {
                    val size = source.readInt()
                    // The written size sets the capacity; for example, a size of 3 reads three
                    // flag-and-record pairs.
                    list = ArrayList(size)
                    for (i in 0 until size) {
                        // TransactionRecord.CREATOR must read exactly what the record's
                        // writeToParcel wrote, or every later entry is read out of position.
                        list.add(if (source.readInt() == 0) null else TransactionRecord.CREATOR.createFromParcel(source))
                    }
                }
                return RecipientListResponse(list)
            }

            override fun newArray(size: Int): Array<RecipientListResponse?> {
                return arrayOfNulls(size)
            }
        }

    }

    override fun populateFromJson(data: JSONObject, apiResponse: ApiResponse) {
        super.populateFromJson(data, apiResponse)
        val list = JsonParseHelper.getJsonArray(data, "NppRecipientsList")
        // Starts from an empty list on each call, so parsing again replaces earlier recipients
        // instead of appending to them. Records are added through getRecipients(), so a subclass
        // that overrides the getter or setter decides which list receives them.
        setRecipients(ArrayList())
        for (i in 0 until list.length()) {
            val item = list.optJSONObject(i)
            val rec = TransactionRecord().also {
                it.recipientTypeCode = JsonParseHelper.getStringOrEmpty(item, "RecipientTypeCode")
                it.aliasIdentifier = JsonParseHelper.getStringOrEmpty(item, "AliasIdentifier")
                // A missing DisplaySequence falls back to 0, and the helper's result is narrowed
                // with toInt().
                it.displaySequence = JsonParseHelper.getIntegerOrDefault(item, "DisplaySequence", 0).toInt()
                it.aliasType = IdentifierType.parse(JsonParseHelper.getStringOrEmpty(item, "AliasType"))
                it.nickname = JsonParseHelper.getStringOrEmpty(item, "RecipientNickname")
                it.defaultNarration = JsonParseHelper.getStringOrEmpty(item, "DefaultNarration")
                it.accountNumber = JsonParseHelper.getStringOrEmpty(item, "AccountNumber")
                it.nominationNumber = JsonParseHelper.getStringOrEmpty(item, "NominationNumber")
                it.recipientTypeDescription = JsonParseHelper.getStringOrEmpty(item, "RecipientTypeDescription")
            }

            // DefaultAmount is an optional nested object; when it is absent, defaultAmount and
            // currency keep whatever values TransactionRecord() gave them.
            item.optJSONObject("DefaultAmount")?.also {
                rec.defaultAmount = JsonParseHelper.getBigDecimal(it, "Amount")
                rec.currency = JsonParseHelper.getStringOrEmpty(it, "Currency")
            }
            // A missing or null IsFirstTimePayment is treated as false.
            rec.firstTimePayment = JsonParseHelper.getBooleanOrNull(item, "IsFirstTimePayment") ?: false
            getRecipients()?.add(rec)
        }
    }

    /**
     * @return the recipients
     */
    open fun getRecipients(): ArrayList<TransactionRecord?>? = recipients

    /**
     * @param value the recipients to set
     */
    open fun setRecipients(value: ArrayList<TransactionRecord?>?) {
        this.recipients = value
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int): Unit = with(dest) {
        // Writes 0 for a null list so the reader can tell null apart from empty; an empty list
        // writes 1 and then a size of 0.
        if (recipients == null) {
            writeInt(0)
        } else {
            writeInt(1)
            recipients?.also {
                writeInt(it.size)
                it.forEach { record ->
                    if (record == null) {
                        writeInt(0)
                    } else {
                        writeInt(1)
                        record.writeToParcel(dest, flags)
                    }
                }
            }

        }
    }
}
