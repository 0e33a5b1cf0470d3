/*
 * Reads a home loan reply after the base Result has parsed its own fields. It takes the account
 * detail object under HomeLoanAccountDetail and the list under RepaymentDetails, and callers get
 * both through nullable getters.
 */
package app.loan

import accounts2.HomeLoanAccountDetail
import accounts2.RepaymentDetail
import android.os.Parcelable
import app.response.Result
import org.json.JSONObject
import payments.ApiResponse

class HomeLoanAccountResponse(
    private var detail: HomeLoanAccountDetail? = null,
    private var repaymentDetails: List<RepaymentDetail>? = null,
) : Result(),
    Parcelable {
    fun getAccount(): HomeLoanAccountDetail? = detail

    fun getRepaymentDetails(): List<RepaymentDetail>? = repaymentDetails

    override fun populateFromJson(
        jsonObject: JSONObject,
        apiResponse: ApiResponse,
    ) {
        super.populateFromJson(jsonObject, apiResponse)

        val accountJson = jsonObject.optJSONObject("HomeLoanAccountDetail")
        // detail is always built, even when the object is absent, and then every field is null.
        // When the object exists but lacks a key, org.json defaults apply, such as an empty
        // string, 0, NaN or false.
        detail =
            HomeLoanAccountDetail(
                accountNumber = accountJson?.optString("AccountNumber"),
                accountDisplayName = accountJson?.optString("AccountDisplayName"),
                termMonths = accountJson?.optInt("TermMonths"),
                interestRate = accountJson?.optDouble("InterestRate"),
                loanAmount = accountJson?.optDouble("LoanAmount"),
                isInterestOnly = accountJson?.optBoolean("IsInterestOnly"),
                isFixedRateProduct = accountJson?.optBoolean("IsFixedRateProduct"),
            )

        // A missing array leaves repaymentDetails null, while an empty array gives an empty list.
        // Entries for which RepaymentDetail.fromJson returns null are dropped.
        val repayments = jsonObject.optJSONArray("RepaymentDetails")
        repaymentDetails =
            repayments?.let { arr ->
                (0 until arr.length())
                    .mapNotNull { index -> RepaymentDetail.fromJson(arr.optJSONObject(index)) }
                    .toList()
            }
    }
}
