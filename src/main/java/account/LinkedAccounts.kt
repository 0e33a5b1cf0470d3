/*
 * Sorts the user's accounts into a debit list and a credit list, relative to an optional source
 * account. With no source, each account is classed by its own receive privileges. With a source,
 * each other account is classed by whether the source can create, and the target can receive, the
 * same kind of transfer. The source account is the only state, and it is what gets parcelled and
 * restored.
 */
package account

import android.os.Parcel
import android.os.Parcelable
import accounts.UserContext
import account2.Privilege
import app.account2.AccountListPair
import au.com.brirenix.mobile.domain.objects.Account

class LinkedAccounts(private val account: Account? = null) : Parcelable {

    fun splitByLink(): AccountListPair {
        val splitDebitAccounts: MutableList<Account> = ArrayList<Account>()
        val splitCreditAccounts: MutableList<Account> = ArrayList<Account>()
        val fromAccount = this.account
        val accounts = UserContext.instance.userSummary.accounts
        val numAccounts = accounts.size
        // Every account in the summary is visited, and accounts matching no branch are left out of
        // both lists.
        for (index in 0 until numAccounts) {
            val toAccount = accounts[index]
            val toPrivileges = toAccount.accountPrivileges

            if (fromAccount == null) {

                when {
                    // The linked check comes first. An account that can receive both linked
                    // transfers and payments therefore lands only in the credit list.
                    toPrivileges.linkedAccounts.canReceive -> splitCreditAccounts.add(toAccount)
                    toPrivileges.internalTransfer.canReceive
                            || toPrivileges.bPay.canReceive
                            || toPrivileges.payAnybody.canReceive -> splitDebitAccounts.add(toAccount)
                }

            } else if (toAccount.accountNumber != fromAccount.accountNumber) {

                val fromPrivileges = fromAccount.accountPrivileges

                when {
                    // The target must also list the source's displayIdentifier among its
                    // linkedAccountNumbers. A shared linked privilege without that link falls
                    // through to the payment checks.
                    isPrivilegeShared(fromPrivileges.linkedAccounts, toPrivileges.linkedAccounts)
                            && toAccount.linkedAccountNumbers.contains(fromAccount.displayIdentifier) ->
                        splitCreditAccounts.add(toAccount)
                    // Any one of the three shared kinds is enough to make the target a debit
                    // account.
                    isPrivilegeShared(fromPrivileges.bPay, toPrivileges.bPay)
                            || isPrivilegeShared(fromPrivileges.internalTransfer, toPrivileges.internalTransfer)
                            || isPrivilegeShared(fromPrivileges.payAnybody, toPrivileges.payAnybody) ->
                        splitDebitAccounts.add(toAccount)
                }
            }
        }

        // Debit accounts come first in the pair and credit accounts second.
        return AccountListPair(splitDebitAccounts, splitCreditAccounts)
    }

    /**
     * The first argument is the source's privilege and the second is the target's, so swapping
     * them tests the reverse direction.
     */
    private fun isPrivilegeShared(privilegeCreate: Privilege, privilegeReceive: Privilege): Boolean =
            privilegeCreate.canCreate && privilegeReceive.canReceive

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null account is written as a null parcelable, and it comes back as null, giving an
        // instance with no source.
        dest.writeParcelable(account, flags)
    }

    class LinkedAccountsCreator : Parcelable.Creator<LinkedAccounts> {
        override fun createFromParcel(source: Parcel): LinkedAccounts = LinkedAccounts(source.readParcelable(LinkedAccounts::class.java.classLoader))

        override fun newArray(size: Int): Array<LinkedAccounts?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkedAccounts> = LinkedAccountsCreator()
    }
}
