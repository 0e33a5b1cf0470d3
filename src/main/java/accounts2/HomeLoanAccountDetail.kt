/*
 * Carries one home loan account's name, term, rate, amount and rate-type flags as nullable fields,
 * parcelable between Android components, with no parsing or checks.
 */
package accounts2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HomeLoanAccountDetail(
		var accountNumber: String? = null,
		var accountDisplayName: String? = null,
		var termMonths: Int? = null,
		var interestRate: Double? = null,
		var loanAmount: Double? = null,
		var isInterestOnly: Boolean? = null,
		var isFixedRateProduct: Boolean? = null,
		var accountGuid: String? = null
) :Parcelable
