/*
 * Holds one term deposit account's figures, dates and flags, which are filled from a JSON response
 * and passed between Android components as a parcel. populateFromJson runs the base class parse
 * first, builds the nested term period and linked account from their own JSON objects, and then
 * reads the scalar fields. writeToParcel and TermDepositAccountCreator share a fixed field order
 * that matches the constructor's parameter order, so adding, removing or moving a field means
 * changing all three together.
 */
package app.term

import android.os.Parcel
import android.os.Parcelable
import app.response.Result
import app.termdeposit.model.LinkedAccount
import app.termdeposit.model.TermDepositProduct
import app.termdeposit.model.TermPeriod
import app.util.JsonParseHelper
import org.json.JSONException
import org.json.JSONObject
import payments.ApiResponse

class TermDepositAccount(
    var currentBalance: Double? = null,
    var interestAccrued: Double? = null,
    var productMinLimit: Double? = null,
    var productType: TermDepositProduct? = null,
    var termPeriod: TermPeriod? = null,
    var linkedAccount: LinkedAccount? = null,
    var maturityDate: String? = null,
    var termEffectiveDate: String? = null,
    var inGrace: Boolean = false,
    var newAccount: Boolean = false,
    var estimatedInterest: Double? = null,
    var estimatedMaturityValue: Double? = null,
    var transferInterest: Boolean = false
) : Result() {

    @Throws(JSONException::class)
    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)
        // TermPeriod and LinkedAccount stay null when their JSON objects are missing, and a
        // present LinkedAccount gets a nickname and number that are null when those keys are
        // absent.
        termPeriod = jsonObject.optJSONObject("TermPeriod")?.let { TermPeriod(it) }
        linkedAccount = jsonObject.optJSONObject("LinkedAccount")
            ?.let { LinkedAccount().apply {
                linkedAccountNickname = JsonParseHelper.getStringOrDefault(it, "Nickname", null)
                linkedAccountNumber = JsonParseHelper.getStringOrDefault(it, "Number", null)
            }
        }
        // ProductType is mapped from its code by fromCode, but the parcel later stores the enum's
        // name instead.
        productType = TermDepositProduct.fromCode(jsonObject.optString("ProductType"))
        // optDouble falls back to 0.0, so after parsing, the balance, accrued interest, minimum
        // limit and both estimates are 0.0 when missing, never null. Null only comes from the
        // constructor defaults or from a parcel that carried it.
        currentBalance = jsonObject.optDouble("CurrentBalance", 0.0)
        interestAccrued = jsonObject.optDouble("InterestAccrued", 0.0)
        productMinLimit = jsonObject.optDouble("ProductMinLimit", 0.0)
        maturityDate = JsonParseHelper.getStringOrDefault(jsonObject, "MaturityDate", null)
        termEffectiveDate = JsonParseHelper.getStringOrDefault(jsonObject, "TermEffectiveDate", null)
        // A missing key gives false for each of these flags.
        inGrace = jsonObject.optBoolean("InGrace")
        transferInterest = jsonObject.optBoolean("TransferInterest")
        newAccount = jsonObject.optBoolean("IsNewAccount")
        estimatedInterest = jsonObject.optDouble("EstimatedInterest", 0.0)
        estimatedMaturityValue = jsonObject.optDouble("EstimatedMaturityValue", 0.0)
    }

    override fun describeContents(): Int = 0

    /**
     * Each nullable number or object is written as a 0 flag alone, or as a 1 flag followed by its
     * value. For example, a balance of 250.0 writes 1 then 250.0, and a null balance writes just
     * 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val currentBalance = this.currentBalance
        if (currentBalance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(currentBalance)
        }
        val interestAccrued = this.interestAccrued
        if (interestAccrued == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(interestAccrued)
        }
        val productMinLimit = this.productMinLimit
        if (productMinLimit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(productMinLimit)
        }
        val productType = this.productType
        if (productType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Written by enum name so the creator can restore it with valueOf.
            parcel.writeString(productType.name)
        }
        val termPeriod = this.termPeriod
        if (termPeriod == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The term period and linked account write their fields inline after the flag, with no
            // class header, so the creator must read them through their own CREATOR directly.
            termPeriod.writeToParcel(parcel, flags)
        }
        val linkedAccount = this.linkedAccount
        if (linkedAccount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            linkedAccount.writeToParcel(parcel, flags)
        }
        // writeString records null itself, so the two dates need no presence flag.
        parcel.writeString(maturityDate)
        parcel.writeString(termEffectiveDate)
        // Booleans are written as 1 or 0, and transferInterest is written last, matching its last
        // position in the constructor.
        parcel.writeInt(if (inGrace) 1 else 0)
        parcel.writeInt(if (newAccount) 1 else 0)
        val estimatedInterest = this.estimatedInterest
        if (estimatedInterest == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(estimatedInterest)
        }
        val estimatedMaturityValue = this.estimatedMaturityValue
        if (estimatedMaturityValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(estimatedMaturityValue)
        }
        parcel.writeInt(if (transferInterest) 1 else 0)
    }

    class TermDepositAccountCreator : Parcelable.Creator<TermDepositAccount> {
        override fun createFromParcel(parcel: Parcel): TermDepositAccount {
            // Arguments are read in the exact order writeToParcel wrote them, and they line up
            // with the constructor's parameters by position.
            return TermDepositAccount(
                if (parcel.readInt() == 0) null else
                    parcel.readDouble(),
                if (parcel.readInt() == 0) null else
                    parcel.readDouble(),
                if (parcel.readInt() == 0) null else
                    parcel.readDouble(),
                if (parcel.readInt() == 0) null else
                    TermDepositProduct.valueOf(parcel.readString()),
                if (parcel.readInt() == 0) null else
                    TermPeriod.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else
                    LinkedAccount.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else
                    parcel.readDouble(),
                if (parcel.readInt() == 0) null else
                    parcel.readDouble(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<TermDepositAccount?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TermDepositAccount> = TermDepositAccountCreator()
    }
}
