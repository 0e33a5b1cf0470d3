/*
 * Holds an account's closure-eligibility flag and five money amounts. populateFromJson fills them
 * from a JSON object, and a hand-written parceler in the companion carries them between Android
 * components. The parceler writes the flag as an int and each amount as its decimal string, and
 * create reads them back in the same order. isEligible and balance are read-only aliases of
 * closeAllowed and currentBalance.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.base.JsonPayload
import app.util.JsonParseHelper
import java.math.BigDecimal
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import org.json.JSONObject
import payments.ApiResponse

/**
 * The primary constructor is empty, so the body properties below are written and read by the
 * companion parceler.
 */
@Parcelize
class AccountBalanceResponse() : Parcelable, JsonPayload {

    var closeAllowed: Boolean = false

    var currentBalance: BigDecimal = BigDecimal.ZERO
    var debitInterest: BigDecimal = BigDecimal.ZERO
    var creditInterest: BigDecimal = BigDecimal.ZERO
    var bankFees: BigDecimal = BigDecimal.ZERO
    var payoutBalance: BigDecimal = BigDecimal.ZERO

    /** The names the account details screen reads these by. */
    val isEligible: Boolean
        get() = closeAllowed
    val balance: BigDecimal
        get() = currentBalance

    /**
     * A missing IsCloseAllowed key reads as false, and any amount the helper returns null for
     * becomes zero, so every amount is non-null after parsing.
     */
    override fun populateFromJson(json: JSONObject, result: ApiResponse) {
        closeAllowed = json.optBoolean("IsCloseAllowed", false)

        currentBalance = JsonParseHelper.getBigDecimal(json, "CurrentBalance") ?: BigDecimal.ZERO
        debitInterest = JsonParseHelper.getBigDecimal(json, "DebitInterest") ?: BigDecimal.ZERO
        creditInterest = JsonParseHelper.getBigDecimal(json, "CreditInterest") ?: BigDecimal.ZERO
        bankFees = JsonParseHelper.getBigDecimal(json, "BankFees") ?: BigDecimal.ZERO
        payoutBalance = JsonParseHelper.getBigDecimal(json, "PayoutBalance") ?: BigDecimal.ZERO
    }

    companion object : Parceler<AccountBalanceResponse> {
        override fun AccountBalanceResponse.write(parcel: Parcel, flags: Int) {
            // A Parcel stores no field names, so these writes must match the reads in create
            // position by position; a new field has to go in at the same place in both.
            parcel.writeInt(if (closeAllowed) 1 else 0)
            // BigDecimal.toString can give scientific notation, for example 1E+3, and
            // BigDecimal(String) parses that back to the same value and scale.
            parcel.writeString(currentBalance.toString())
            parcel.writeString(debitInterest.toString())
            parcel.writeString(creditInterest.toString())
            parcel.writeString(bankFees.toString())
            parcel.writeString(payoutBalance.toString())
        }

        override fun create(parcel: Parcel): AccountBalanceResponse = AccountBalanceResponse().apply {
            closeAllowed = parcel.readInt() != 0
            currentBalance = readAmount(parcel)
            debitInterest = readAmount(parcel)
            creditInterest = readAmount(parcel)
            bankFees = readAmount(parcel)
            payoutBalance = readAmount(parcel)
        }

        /**
         * A null string becomes zero, but a string that BigDecimal cannot parse throws
         * NumberFormatException.
         */
        private fun readAmount(parcel: Parcel): BigDecimal =
            parcel.readString()?.let { BigDecimal(it) } ?: BigDecimal.ZERO
    }

}
