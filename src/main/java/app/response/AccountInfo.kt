/*
 * A Result that holds loan and account details taken from an API JSON response. It can be passed
 * through an Android Parcel. populateFromJson fills the fields from a nested "AccountInfo" object
 * and from top-level keys. writeToParcel and AccountInfoCreator use the same field order and the
 * same presence flags, so any field added or moved must be changed in both places. Nullable Ints
 * and the rate list are prefixed with a 0 or 1 flag. BigDecimal and Date values go through
 * Serializable, which carries null on its own.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONException
import org.json.JSONObject
import payments.ApiResponse
import payments.InterestRateInfo
import java.math.BigDecimal
import java.util.Date

open class AccountInfo(open var term: Int? = null,
                  open var numberOfSignaturesRequired: Int? = null,
                  open var interestRate: BigDecimal? = null,
                  open var repaymentAmount: BigDecimal? = null,
                  open var limit: BigDecimal? = null,
                  open var cappedInterestRate: BigDecimal? = null,
                  open var nextRepaymentDate: Date? = null,
                  open var accountOpenDate: Date? = null,
                  open var cappedExpiryDate: Date? = null,
                  open var termName: String? = null,
                  open var linkedAccountNumber: String? = null,
                  open var interestRates: List<InterestRateInfo>? = null,
                  open var pricingGroupNo: Int? = null,
                  open var pricingGroupExpiryDate: Date? = null
) : Result() {

    /**
     * The superclass fills its own fields first. The fields here are then replaced from the
     * response.
     */
    @Throws(JSONException::class)
    override fun populateFromJson(json: JSONObject, result: ApiResponse) {
        super.populateFromJson(json, result)

        val accountInfoObject = json.optJSONObject("AccountInfo")
        // If the nested object is missing, the eleven fields inside this block keep whatever
        // values they had before. They are not reset to null.
        if (accountInfoObject != null){
            term = JsonParseHelper.getIntegerOrDefault(accountInfoObject, "Term", null)
            this.numberOfSignaturesRequired = JsonParseHelper.getIntegerOrDefault(accountInfoObject, "NumberOfSignaturesRequired", null)
            this.interestRate = JsonParseHelper.getBigDecimal(accountInfoObject, "InterestRate")
            this.repaymentAmount = JsonParseHelper.getBigDecimal(accountInfoObject, "RepaymentAmount")
            this.limit = JsonParseHelper.getBigDecimal(accountInfoObject, "Limit")
            this.cappedInterestRate = JsonParseHelper.getBigDecimal(accountInfoObject, "CappedInterestRate")
            this.nextRepaymentDate = JsonParseHelper.getDate(accountInfoObject, "NextRepaymentDate")
            this.accountOpenDate = JsonParseHelper.getDate(accountInfoObject, "AccountOpenDate")
            this.cappedExpiryDate = JsonParseHelper.getDate(accountInfoObject, "CappedExpiryDate")
            this.termName = JsonParseHelper.optString(accountInfoObject, "TermName")
            this.linkedAccountNumber = JsonParseHelper.optString(accountInfoObject, "LinkedAccountNumber")
        }

        // These keys are read from the top-level JSON, not from the nested AccountInfo object.
        this.pricingGroupNo = JsonParseHelper.getIntegerOrDefault(json, "PricingGroupNo", null)
        this.pricingGroupExpiryDate = JsonParseHelper.getDate(json, "PricingGroupExpiryDate")

        val interestRatesList = JsonParseHelper.getJSONArray(json, "InterestRates")

        // Builds one InterestRateInfo per array index. optJSONObject gives null for any entry that
        // is not a JSON object, and that null is passed to the constructor.
        this.interestRates = List(interestRatesList.length()) {
            InterestRateInfo(interestRatesList.optJSONObject(it))
        }
    }

    override fun describeContents() = 0

    /**
     * Each nullable Int is written as a flag and then its value. For example, term = 12 writes 1
     * and then 12, while a null term writes only 0. The reader depends on this to know whether a
     * value follows.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The !! below cannot fail as long as nothing changes term between this check and the
        // write.
        if (term == null){
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(term!!)
        }
        if (numberOfSignaturesRequired == null){
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(numberOfSignaturesRequired!!)
        }
        // Serializable values carry their own null marker, so these fields need no presence flag.
        out.writeSerializable(interestRate)
        out.writeSerializable(repaymentAmount)
        out.writeSerializable(limit)
        out.writeSerializable(cappedInterestRate)
        out.writeSerializable(nextRepaymentDate)
        out.writeSerializable(accountOpenDate)
        out.writeSerializable(cappedExpiryDate)
        out.writeString(termName)
        out.writeString(linkedAccountNumber)
        // A non-null list is written as flag 1, then its size, then each element as a Parcelable.
        // This lets the reader allocate the list and read exactly that many elements.
        if (interestRates == null){
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(interestRates!!.size)
            for (interestRateInfo in interestRates!!){
                out.writeParcelable(interestRateInfo, flags)
            }
        }
        if (pricingGroupNo == null){
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(pricingGroupNo!!)
        }
        out.writeSerializable(pricingGroupExpiryDate)
    }

    /**
     * Reads values in the same order and with the same flags that writeToParcel wrote them. A
     * mismatch would shift every later read.
     */
    class AccountInfoCreator : Parcelable.Creator<AccountInfo> {
        override fun createFromParcel(`in`: Parcel): AccountInfo {
            val hasTerm = `in`.readInt()
            val term = if (hasTerm == 0)  null else `in`.readInt()
            val hasNumberOfSignaturesRequired = `in`.readInt()
            val numberOfSignaturesRequired = if (hasNumberOfSignaturesRequired == 0)  null else `in`.readInt()
            // The casts to nullable types let a null written by writeSerializable come back as
            // null.
            val interestRate = `in`.readSerializable() as BigDecimal?
            val repaymentAmount = `in`.readSerializable() as BigDecimal?
            val limit = `in`.readSerializable() as BigDecimal?
            val cappedInterestRate = `in`.readSerializable() as BigDecimal?
            val nextRepaymentDate = `in`.readSerializable() as Date?
            val accountOpenDate = `in`.readSerializable() as Date?
            val cappedExpiryDate = `in`.readSerializable() as Date?
            val termName = `in`.readString()
            val linkedAccountNumber = `in`.readString()
            val hasInterestRates = `in`.readInt()
            // A flag of 0 gives a null list, not an empty one, so a null list survives the round
            // trip as null.
            val interestRates = if (hasInterestRates == 0)  null else {
                val size = `in`.readInt()
                val interestRatesTmp: ArrayList<InterestRateInfo> = ArrayList(size)
                var i = 0
                while (i < size) {
                    // Uses AccountInfo's class loader to find InterestRateInfo. The !! throws if
                    // an element reads back as null.
                    interestRatesTmp.add(`in`.readParcelable(AccountInfo::class.java.classLoader)!!)
                    i++
                }
                interestRatesTmp
            }
            val hasPricingGroupNo = `in`.readInt()
            val pricingGroupNo = if (hasPricingGroupNo == 0)  null else `in`.readInt()
            // Read last, matching its position as the final value written by writeToParcel.
            val pricingGroupExpiryDate = `in`.readSerializable() as Date?
            return AccountInfo(term, numberOfSignaturesRequired, interestRate, repaymentAmount, limit,
                    cappedInterestRate, nextRepaymentDate, accountOpenDate, cappedExpiryDate, termName,
                    linkedAccountNumber, interestRates, pricingGroupNo, pricingGroupExpiryDate)
        }

        override fun newArray(size: Int): Array<AccountInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AccountInfo> = AccountInfoCreator()
    }
}
