/*
 * Carries the accounts and otherAccounts lists together so that one value can return both. The
 * constructor keeps the given list references as they are, so later changes by the caller show
 * through the getters, and a null list comes back as null.
 */
package app.account2;

import au.com.brirenix.mobile.domain.objects.Account;

import java.util.List;

public class AccountListPair {
    private List<Account> accounts;
    private List<Account> otherAccounts;

    public AccountListPair(List<Account> accounts, List<Account> otherAccounts){
        this.accounts = accounts;
        this.otherAccounts = otherAccounts;
    }

    public List<Account> getAccounts(){
        return accounts;
    }

    public List<Account> getOtherAccounts() {
        return otherAccounts;
    }
}
