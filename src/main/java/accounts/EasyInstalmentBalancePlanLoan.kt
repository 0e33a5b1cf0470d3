/*
 * Carries the figures of one instalment plan, its nickname and an optional Offer across a Parcel.
 * The amounts and the nickname go through writeSerializable and the offer through writeParcelable.
 * readFromParcel reads them back in the same six-step order. The creator builds instances only
 * through the Parcel constructor, and equals and hashCode compare all six fields by value.
 */
package accounts

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

class EasyInstalmentBalancePlanLoan(
        var monthlyInstalment: BigDecimal? = null,
        var planNickname: String? = null,
        var estimatedInterestPayable: BigDecimal? = null,
        var estimatedReductionInBalance: BigDecimal? = null,
        var estimatedTotalRepayment: BigDecimal? = null,
        var offer: Offer? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = EasyInstalmentBalancePlanLoanCreator()
    }

    /**
     * Starts from the all-null defaults, then overwrites every field from the parcel.
     */
    constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
    }

    private fun readFromParcel(parcel: Parcel) {
        // Each cast assumes the value at this position came from the matching writeSerializable
        // call. If either side is reordered, a cast throws ClassCastException or an amount lands
        // in the wrong field.
        monthlyInstalment = parcel.readSerializable() as BigDecimal?
        planNickname = parcel.readSerializable() as String?
        estimatedInterestPayable = parcel.readSerializable() as BigDecimal?
        estimatedReductionInBalance = parcel.readSerializable() as BigDecimal?
        estimatedTotalRepayment = parcel.readSerializable() as BigDecimal?
        offer = parcel.readParcelable(EasyInstalmentBalancePlanLoan::class.java.classLoader)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeSerializable accepts null, so unset amounts come back as null after the round trip.
        out.writeSerializable(monthlyInstalment)
        out.writeSerializable(planNickname)
        out.writeSerializable(estimatedInterestPayable)
        out.writeSerializable(estimatedReductionInBalance)
        out.writeSerializable(estimatedTotalRepayment)
        out.writeParcelable(offer, flags)
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EasyInstalmentBalancePlanLoan) return false

        // BigDecimal equality also compares scale, so amounts of 1.0 and 1.00 make two plans
        // unequal.
        if (monthlyInstalment != other.monthlyInstalment) return false
        if (planNickname != other.planNickname) return false
        if (estimatedInterestPayable != other.estimatedInterestPayable) return false
        if (estimatedReductionInBalance != other.estimatedReductionInBalance) return false
        if (estimatedTotalRepayment != other.estimatedTotalRepayment) return false
        if (offer != other.offer) return false

        return true
    }

    override fun hashCode(): Int {
        var result = monthlyInstalment?.hashCode() ?: 0
        result = 31 * result + (planNickname?.hashCode() ?: 0)
        result = 31 * result + (estimatedInterestPayable?.hashCode() ?: 0)
        result = 31 * result + (estimatedReductionInBalance?.hashCode() ?: 0)
        result = 31 * result + (estimatedTotalRepayment?.hashCode() ?: 0)
        result = 31 * result + (offer?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "EasyInstalmentBalancePlanLoan(monthlyInstalment=$monthlyInstalment, planNickname=$planNickname, estimatedInterestPayable=$estimatedInterestPayable, estimatedReductionInBalance=$estimatedReductionInBalance, estimatedTotalRepayment=$estimatedTotalRepayment, offer=$offer)"
    }

    class EasyInstalmentBalancePlanLoanCreator : Parcelable.Creator<EasyInstalmentBalancePlanLoan> {
        override fun createFromParcel(parcel: Parcel): EasyInstalmentBalancePlanLoan {
            return EasyInstalmentBalancePlanLoan(parcel)
        }

        override fun newArray(size: Int): Array<EasyInstalmentBalancePlanLoan?> {
            return arrayOfNulls(size)
        }
    }
}
