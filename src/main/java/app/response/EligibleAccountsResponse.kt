/*
 * Builds a list of AccountInfo objects from the "EligibleAccounts" array of a JSON reply. It
 * labels each one with the category of the matching account in the current user's summary.
 * populateFromJson first collects the array's non-null JSON objects and converts each one. It then
 * calls applyAccountCategories, which reads the accounts from UserContext's user summary.
 */
package app.response

import android.os.Parcel
import accounts.UserContext
import app.util.JsonParseHelper.getJsonArray
import au.com.brirenix.mobile.domain.objects.AccountCategory
import au.com.brirenix.mobile.domain.objects.AccountInfo
import org.json.JSONObject
import payments.ApiResponse

class EligibleAccountsResponse() : BaseResponse() {
    var eligibleAccounts: ArrayList<AccountInfo> = ArrayList()

    private fun applyAccountCategories(eligibleAccounts: ArrayList<AccountInfo>?) {
        val allAccounts = UserContext.getInstance().userSummary.accounts
        eligibleAccounts?.forEach {
            // Accounts are matched by accountKey. The first match supplies the category, and an
            // account with no match gets AccountCategory.UNKNOWN.
            val accountCategory = allAccounts.find { acct ->
                it.accountKey == acct.accountKey
            }?.accountCategory ?: AccountCategory.UNKNOWN

            it.accountCategory = accountCategory
        }
    }

    /**
     * Read JSON parsed data from response and populate the object.
     *
     * @param jsonObject JSON data received from server
     * @param result Response object
     */
    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)
        val jsonArray = getJsonArray(jsonObject, "EligibleAccounts")
        val jsonAccounts = ArrayList<JSONObject>()
        for (i in 0..jsonArray.length() - 1) {
            val jsonAcctElt = jsonArray.optJSONObject(i)
            // Elements that are not JSON objects come back as null from optJSONObject and are
            // skipped.
            if (jsonAcctElt != null) {
                jsonAccounts.add(jsonAcctElt)
            }
        }

        for (jsonAcct in jsonAccounts) {
            eligibleAccounts.add(AccountInfo(jsonAcct))
        }

        applyAccountCategories(eligibleAccounts)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(eligibleAccounts)
    }
}
