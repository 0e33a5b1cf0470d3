package app.response

import android.os.Parcelable
import app.base.JsonPayload
import app.util.JsonParseHelper
import java.math.BigDecimal
import kotlinx.parcelize.Parcelize
import org.json.JSONObject
import payments.ApiResponse

/**
 * Only primary-constructor properties are parceled, and this constructor is empty, so an
 * unparceled instance holds the zero and false defaults below.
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

    override fun populateFromJson(json: JSONObject, result: ApiResponse) {
        closeAllowed = json.optBoolean("IsCloseAllowed", false)

        // Each amount falls back to zero when getBigDecimal gives null, so callers never handle a
        // null balance.
        currentBalance = JsonParseHelper.getBigDecimal(json, "CurrentBalance") ?: BigDecimal.ZERO
        debitInterest = JsonParseHelper.getBigDecimal(json, "DebitInterest") ?: BigDecimal.ZERO
        creditInterest = JsonParseHelper.getBigDecimal(json, "CreditInterest") ?: BigDecimal.ZERO
        bankFees = JsonParseHelper.getBigDecimal(json, "BankFees") ?: BigDecimal.ZERO
        payoutBalance = JsonParseHelper.getBigDecimal(json, "PayoutBalance") ?: BigDecimal.ZERO
    }

}
