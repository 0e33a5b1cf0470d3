/*
 * Sorts the user's e-statement accounts from a JSON response into four lists and moves them across
 * Android parcels. populateFromJson walks RegisteredAccounts and then EligibleAccounts, turning
 * each entry into an AccountFenteTixDetail through buildAccountDetail, which prefers the matching
 * Account already in the shared user summary. Registered entries land in openAccounts or
 * closedAccounts and eligible ones in eligibleAccounts, and every entry is also added to
 * allAccounts, registered ones first. writeToParcel and the creator must agree on the order all,
 * open, closed, eligible, with each list preceded by its count.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import au.com.brirenix.mobile.domain.objects.Account
import org.json.JSONObject
import accounts.UserContext
import payments.AccountFenteTixDetail
import payments.ApiResponse
import app.base.JsonPayload
import app.util.JsonParseHelper

class EStatementAccountsResponse constructor(allAccountsEStatementDetail: MutableList<AccountFenteTixDetail> = mutableListOf<AccountFenteTixDetail>(),
                                             openAccountsEStatementDetail: MutableList<AccountFenteTixDetail> = mutableListOf<AccountFenteTixDetail>(),
                                             closedAccountsEStatementDetail: MutableList<AccountFenteTixDetail> = mutableListOf<AccountFenteTixDetail>(),
                                             eligibleAccountsEStatementDetail: MutableList<AccountFenteTixDetail> = mutableListOf<AccountFenteTixDetail>()) :
        JsonPayload {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EStatementAccountsResponse> = EStatementAccountsCreator();
    }

    /**
     * Example: two registered accounts, one of them closed, plus one eligible account give
     * allAccounts 3 entries and each of the other three lists 1 entry.
     */
    val allAccounts = allAccountsEStatementDetail
    val openAccounts = openAccountsEStatementDetail
    val closedAccounts = closedAccountsEStatementDetail
    val eligibleAccounts = eligibleAccountsEStatementDetail

    class EStatementAccountsCreator : Parcelable.Creator<EStatementAccountsResponse> {


        override fun createFromParcel(parcelIn: Parcel): EStatementAccountsResponse {
            // After unparcelling, a detail read into allAccounts and the same detail read into a
            // subset list are separate objects, because each list is read independently.
            var accountsCount = parcelIn.readInt();
            val allAccounts =  mutableListOf<AccountFenteTixDetail>();
            // The range 0..accountsCount - 1 is empty when the count is 0, so an empty list reads
            // back without consuming anything more.
            for (i in 0..accountsCount - 1) {
                allAccounts.add(parcelIn.readParcelable(EStatementAccountsResponse::class.java.classLoader))
            }

            accountsCount = parcelIn.readInt();
            val openAccounts =  mutableListOf<AccountFenteTixDetail>()
            for (i in 0..accountsCount - 1) {
                openAccounts.add(parcelIn.readParcelable(EStatementAccountsResponse::class.java.classLoader))
            }

            accountsCount = parcelIn.readInt();
            val closedAccounts =  mutableListOf<AccountFenteTixDetail>()
            for (i in 0..accountsCount - 1) {
                closedAccounts.add(parcelIn.readParcelable(EStatementAccountsResponse::class.java.classLoader))
            }

            accountsCount = parcelIn.readInt();
            val eligibleAccounts =  mutableListOf<AccountFenteTixDetail>()
            for (i in 0..accountsCount - 1) {
                eligibleAccounts.add(parcelIn.readParcelable(EStatementAccountsResponse::class.java.classLoader))
            }
            return EStatementAccountsResponse(allAccounts, openAccounts, closedAccounts, eligibleAccounts)
        }

        override fun newArray(size: Int): Array<EStatementAccountsResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each count is written just before its elements so the creator can size its loop;
        // changing this order breaks createFromParcel.
        dest.writeInt(allAccounts.count());
        for (all in allAccounts!!) {
            dest.writeParcelable(all, flags)
        }

        dest.writeInt(openAccounts.count());
        for (open in openAccounts!!) {
            dest.writeParcelable(open, flags)
        }

        dest.writeInt(closedAccounts.count());
        for (closed in closedAccounts!!) {
            dest.writeParcelable(closed, flags)
        }

        dest.writeInt(eligibleAccounts.count());
        for (closed in eligibleAccounts!!) {
            dest.writeParcelable(closed, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    private fun buildAccountDetail(accountObj: JSONObject?,
                                   accountList: List<Account>,
                                   isRegistered: Boolean,
                                   isClosed: Boolean
    ): AccountFenteTixDetail {
        val accountNumber = accountObj?.optString("AccountNumber")
        // Matches by account number against the summary so that an existing Account object is
        // reused when one has the same number.
        var account: Account? = accountList.firstOrNull { it.accountNumber == accountNumber }
        val isBusiness: Boolean = accountObj?.optBoolean("IsBusinessProduct",
                                                         false) ?: true
        // Only when no summary account matches is an Account built from the JSON itself, with its
        // system code taken from AccountSystemCode or left null.
        if (null == account) {
            account = Account(accountObj)
            account.systemCode = JsonParseHelper.getStringOrDefault(accountObj,
                                                                    "AccountSystemCode", null)
        }

        // A missing UnreadFenteTix counts as zero unread documents.
        val unreadDocs = JsonParseHelper.optInteger(accountObj,
                                                    "UnreadFenteTix",
                                                    0)
        return AccountFenteTixDetail(account, isRegistered, isClosed, unreadDocs, isBusiness);
    }

    override fun populateFromJson(obj: JSONObject, result: ApiResponse) {
        // Depends on UserContext already holding a user summary; its account list is read once and
        // shared by every buildAccountDetail call.
        val accountList = UserContext.getInstance().userSummary.getAccounts()
        val registeredAccounts = JsonParseHelper.getJSONArray(obj, "RegisteredAccounts");
        val eligibleAccounts = JsonParseHelper.getJSONArray(obj, "EligibleAccounts");
        // The lists are appended to, not cleared, so parsing twice into one instance would repeat
        // entries.
        for (i in 0..registeredAccounts!!.length() - 1) {
            val accountObj = registeredAccounts.optJSONObject(i)
            val isOpen = accountObj?.optBoolean("AccountOpenStatus", true)
            // a missing open status counts as open
            val accountDetail = buildAccountDetail(accountObj = accountObj,
                                                   accountList = accountList,
                                                   isRegistered = true,
                                                   isClosed = isOpen!=null && !isOpen)
            // Closed status comes only from a registered entry's AccountOpenStatus; the eligible
            // entries below are always passed as open.
            if (accountDetail.isClosed) {
                closedAccounts.add(accountDetail);
            } else {
                openAccounts.add(accountDetail);
            }
            allAccounts.add(accountDetail)
        }

        for (i in 0..eligibleAccounts!!.length() - 1) {
            val accountObj = eligibleAccounts.optJSONObject(i)
            val accountDetail = buildAccountDetail(accountObj = accountObj,
                                                   accountList = accountList, isRegistered = false,
                                                   isClosed = false)

            this.eligibleAccounts.add(accountDetail);
            allAccounts.add(accountDetail)
        }

    }
}
