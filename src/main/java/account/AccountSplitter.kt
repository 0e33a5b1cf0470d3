/*
 * Splits the accounts in UserContext.instance.userSummary into two lists. The first holds accounts
 * that can create a bPay, internalTransfer or payAnybody payment. The second holds accounts that
 * lack all three but can create linkedAccounts transfers. The splitter holds no state, so
 * parcelling only writes and reads back one int.
 */
package account

import android.os.Parcel
import android.os.Parcelable
import accounts.UserContext
import app.account2.AccountListPair
import au.com.brirenix.mobile.domain.objects.Account

class AccountSplitter() : Parcelable {

    fun splitAccounts(): AccountListPair {
        val linkedTransferAccounts = mutableListOf<Account>()
        // toMutableList makes a new list, so removing entries below leaves the summary's own list
        // unchanged.
        val userAccounts = UserContext.instance.userSummary.accounts.toMutableList()

        // Accounts that cannot originate any payment are dropped; those that can create linked-account transfers are kept apart
        val iterator = userAccounts.iterator()
        while (iterator.hasNext()) {
            val account = iterator.next()
            // An account with any of the three create privileges stays in the first list, whatever
            // its linked privilege is; one with bPay.canCreate only is kept.
            if (!(account.accountPrivileges.bPay.canCreate || account.accountPrivileges.internalTransfer.canCreate || account.accountPrivileges.payAnybody.canCreate)) {
                iterator.remove()
                // An account with none of the three and no linkedAccounts.canCreate is dropped
                // from both lists.
                if (account.accountPrivileges.linkedAccounts.canCreate) {
                    linkedTransferAccounts.add(account)
                }
            }
        }

        return AccountListPair(userAccounts, linkedTransferAccounts)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // createFromParcel reads this int and discards it, so the writer and the reader must stay
        // matched.
        dest.writeInt(1)
    }

    class AccountSplitterCreator : Parcelable.Creator<AccountSplitter> {
        override fun createFromParcel(source: Parcel): AccountSplitter {
            source.readInt()
            return AccountSplitter()
        }

        override fun newArray(size: Int): Array<AccountSplitter?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccountSplitter> = AccountSplitterCreator()
    }
}
