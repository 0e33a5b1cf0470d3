/*
 * InstalmentLoanPlan holds one instalment plan's terms, amounts, dates and progress, and can be
 * built empty, from a JSON object, or from a Parcel. The JSON constructor fills the fields from
 * fixed keys, and any key it can't find falls back to a default. Parcel support is a matched pair:
 * writeToParcel and PlanCreator.createFromParcel must handle the fourteen fields in exactly the
 * same order. equals and hashCode both cover all fourteen fields, so the two stay consistent; but
 * every field is a var, so changing one changes the hash of a plan already stored in a hash-based
 * collection.
 */
package accounts

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.LoanFeatureType
import java.math.BigDecimal
import java.util.Date

/**
 * Every parameter has a default, so this(): builds a plan with null amounts and dates, zero
 * counts, false paidInFull and offerType NONE.
 */
class InstalmentLoanPlan(
        var promoCode: String? = null,
        var promoRate: BigDecimal? = null,
        var termInMonths: Int = 0,
        var monthlyPayment: BigDecimal? = null,
        var purchaseAmount: BigDecimal? = null,
        var estimatedTotalRepayment: BigDecimal? = null,
        var balanceOwing: BigDecimal? = null,
        var startDate: Date? = null,
        var endDate: Date? = null,
        var nextInstalmentDate: Date? = null,
        var nickName: String? = null,
        var instalmentsRemaining: Int = 0,
        var paidInFull: Boolean = false,
        var offerType: LoanFeatureType? = LoanFeatureType.NONE
) : Parcelable {

    /**
     * A null json leaves every field at its constructor default, and each key that is present
     * overwrites only its own field.
     */
    constructor(json: JSONObject?) : this() {
        if (json != null) {
            promoCode = JsonParseHelper.getStringOrEmpty(json, "PromoCode")
            promoRate = JsonParseHelper.getBigDecimal(json, "PromoRate")
            // optInt gives 0 when the key is missing or its value can't be read as a number, and
            // optBoolean on IsPaidInFull likewise gives false.
            termInMonths = json.optInt("TermInMonths")
            monthlyPayment = JsonParseHelper.getBigDecimal(json, "MonthlyPayment")
            purchaseAmount = JsonParseHelper.getBigDecimal(json, "PurchaseAmount")
            estimatedTotalRepayment = JsonParseHelper.getBigDecimal(json, "TotalRepaymentAmount")
            balanceOwing = JsonParseHelper.getBigDecimal(json, "BalanceOwing")
            startDate = JsonParseHelper.getDateOrNull(json, "StartDate")
            endDate = JsonParseHelper.getDateOrNull(json, "EndDate")
            nextInstalmentDate = JsonParseHelper.getDateOrNull(json, "NextInstalmentDue")
            nickName = JsonParseHelper.getStringOrEmpty(json, "NickName")
            instalmentsRemaining = json.optInt("InstalmentsRemaining")
            paidInFull = json.optBoolean("IsPaidInFull")
            // When OfferType is absent, fromCode receives OFFER_TYPE_NONE, that is -1, instead of
            // optInt's usual 0.
            offerType = LoanFeatureType.fromCode(json.optInt("OfferType", OFFER_TYPE_NONE))
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InstalmentLoanPlan) {
            return false
        }
        if (promoCode != other.promoCode) {
            return false
        }
        if (promoRate != other.promoRate) {
            return false
        }
        if (termInMonths != other.termInMonths) {
            return false
        }
        if (monthlyPayment != other.monthlyPayment) {
            return false
        }
        if (purchaseAmount != other.purchaseAmount) {
            return false
        }
        if (estimatedTotalRepayment != other.estimatedTotalRepayment) {
            return false
        }
        if (balanceOwing != other.balanceOwing) {
            return false
        }
        if (startDate != other.startDate) {
            return false
        }
        if (endDate != other.endDate) {
            return false
        }
        if (nextInstalmentDate != other.nextInstalmentDate) {
            return false
        }
        if (nickName != other.nickName) {
            return false
        }
        if (instalmentsRemaining != other.instalmentsRemaining) {
            return false
        }
        return if (paidInFull != other.paidInFull) {
            false
        } else offerType == other.offerType
    }

    /**
     * Folds the fields in the same order as equals, using result = 31 * result + fieldHash, with a
     * null field counting as 0; for example, a null promoCode starts result at 0, so the second
     * step is just promoRate's hash.
     */
    override fun hashCode(): Int {
        var result = promoCode?.hashCode() ?: 0
        result = 31 * result + (promoRate?.hashCode() ?: 0)
        result = 31 * result + termInMonths.hashCode()
        result = 31 * result + (monthlyPayment?.hashCode() ?: 0)
        result = 31 * result + (purchaseAmount?.hashCode() ?: 0)
        result = 31 * result + (estimatedTotalRepayment?.hashCode() ?: 0)
        result = 31 * result + (balanceOwing?.hashCode() ?: 0)
        result = 31 * result + (startDate?.hashCode() ?: 0)
        result = 31 * result + (endDate?.hashCode() ?: 0)
        result = 31 * result + (nextInstalmentDate?.hashCode() ?: 0)
        result = 31 * result + (nickName?.hashCode() ?: 0)
        result = 31 * result + instalmentsRemaining.hashCode()
        // Boolean is folded as 1 or 0 so true and false contribute distinct values.
        result = 31 * result + if (paidInFull) 1 else 0
        result = 31 * result + (offerType?.hashCode() ?: 0)
        return result
    }

    /**
     * The output labels purchaseAmount as tranAmount, nickName as loanName and paidInFull as
     * isPaidInFull, so log searches must use those labels.
     */
    override fun toString(): String {
        return ("InstalmentLoanPlan(promoCode=" + promoCode + ", promoRate=" + promoRate
                + ", termInMonths=" + termInMonths + ", monthlyPayment=" + monthlyPayment + ", tranAmount=" + purchaseAmount + ", estimatedTotalRepayment=" + estimatedTotalRepayment
                + ", balanceOwing=" + balanceOwing + ", startDate=" + startDate + ", endDate=" + endDate + ", nextInstalmentDate=" + nextInstalmentDate + ", loanName=" + nickName
                + ", instalmentsRemaining=" + instalmentsRemaining + ", isPaidInFull=" + paidInFull + ", offerType=" + offerType + ")")
    }

    /**
     * BigDecimal and Date go through writeSerializable, which also carries null, and PlanCreator
     * reads them back with casts that accept null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(promoCode)
        out.writeSerializable(promoRate)
        out.writeInt(termInMonths)
        out.writeSerializable(monthlyPayment)
        out.writeSerializable(purchaseAmount)
        out.writeSerializable(estimatedTotalRepayment)
        out.writeSerializable(balanceOwing)
        out.writeSerializable(startDate)
        out.writeSerializable(endDate)
        out.writeSerializable(nextInstalmentDate)
        out.writeString(nickName)
        out.writeInt(instalmentsRemaining)
        // Written as 1 or 0, and read back as any nonzero value meaning true.
        out.writeInt(if (paidInFull) 1 else 0)
        // A leading flag marks whether the offer type follows
        if (offerType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The enum is stored by constant name; valueOf throws IllegalArgumentException if the
            // name matches no LoanFeatureType constant.
            out.writeString(offerType!!.name)
        }
    }

    class PlanCreator : Parcelable.Creator<InstalmentLoanPlan?> {
        override fun createFromParcel(parcel: Parcel): InstalmentLoanPlan {
            // Kotlin evaluates arguments left to right, which keeps these reads in the same
            // sequence writeToParcel used; reordering constructor parameters or reads would
            // misalign the whole parcel.
            val plan = InstalmentLoanPlan(
                    parcel.readString(),
                    parcel.readSerializable() as BigDecimal?,
                    parcel.readInt(),
                    parcel.readSerializable() as BigDecimal?,
                    parcel.readSerializable() as BigDecimal?,
                    parcel.readSerializable() as BigDecimal?,
                    parcel.readSerializable() as BigDecimal?,
                    parcel.readSerializable() as Date?,
                    parcel.readSerializable() as Date?,
                    parcel.readSerializable() as Date?,
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else LoanFeatureType.valueOf(parcel.readString()!!))
            return plan
        }

        /**
         * Returns an array of nulls, which is why the Creator is typed on InstalmentLoanPlan?
         * rather than the non-null type.
         */
        override fun newArray(size: Int): Array<InstalmentLoanPlan?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InstalmentLoanPlan?> = PlanCreator()
        private const val OFFER_TYPE_NONE = -1 // Fallback when "OfferType" is absent
    }
}
