/*
 * Parses an account-list response: the base Result fills its shared fields first, then both
 * headings are read as strings that default to empty. Each element of the AccountList array is
 * passed to HomeLoanOnboardingAccount.parse, and only the non-null results are kept, in array
 * order.
 */
package app.onboarding

import app.homeloan2.HomeLoanOnboardingAccount
import app.response.Result
import app.util.JsonParseHelper
import org.json.JSONException
import org.json.JSONObject
import payments.ApiResponse

class AccountListResponse(
    var accountListHeading: String = "",
    var accountListSubheading: String = "",
    var accountList: List<HomeLoanOnboardingAccount> = mutableListOf(),
): Result() {

    @Throws(JSONException::class)
    override fun populateFromJson(json: JSONObject, result: ApiResponse) {
        super.populateFromJson(json, result)

        accountListHeading = JsonParseHelper.getStringOrEmpty(json, "AccountListHeading")
        accountListSubheading = JsonParseHelper.getStringOrEmpty(json, "AccountListSubheading")

        accountList = JsonParseHelper.getJsonArray(json, "AccountList").let { array ->
                val list = mutableListOf<HomeLoanOnboardingAccount>()
                for (i in 0 until array.length()) {
                    // Entries for which parse returns null are dropped, so the list can be shorter
                    // than the array.
                    HomeLoanOnboardingAccount.parse(array.getJSONObject(i))?.let {
                        list.add(it)
                    }
                }
            list.toList()
        }
    }
}
