package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import accounts.UserContext;
import app.account.ProductAccount;
import app.account.QaoPendingAccount;
import app.account.QaoUserSelection;
import app.activity.ActivityFinisher;
import app.activity.BaseNavigator;
import app.response.AccountCategories;
import app.response.AccountSet;
import au.com.brirenix.mobile.components.qao.QaoUserSelectionAccess;
import au.com.brirenix.mobile.domain.objects.Account;

/**
 * The state of the account-opening (QAO) flow that outlives its screens: where the flow was
 * started from, what to do once the account is open, the joint requests waiting for the customer,
 * and the rules that pick an application's next step from the product catalogue and the
 * customer's accounts.
 */
public final class AppSession {

    /** Where the flow was started from; some screens and the sales channel depend on it. */
    public enum Destination {
        QAO, HOMELOANONBOARDINGOFFSETACCOUNT, HOMELOANONBOARDINGREPAYMENTSETUP
    }

    private static final AppSession INSTANCE = new AppSession();

    private Destination destination;
    private ActivityFinisher<ProductAccount> finishAction;
    private final List<QaoPendingAccount> pendingAccounts = new ArrayList<>();

    private AppSession() {
    }

    public static AppSession getInstance() {
        return INSTANCE;
    }

    public Destination getDestination() {
        return destination;
    }

    public void setDestination(Destination destination) {
        this.destination = destination;
    }

    /** What the done screen does with the opened product (see ActivityFinisher). */
    public ActivityFinisher<ProductAccount> getFinishAction() {
        return finishAction;
    }

    public void setFinishAction(ActivityFinisher<ProductAccount> finishAction) {
        this.finishAction = finishAction;
    }

    /** The product catalogue of this session (accountopening/Products), once loaded. */
    public AccountCategories getAccountCategories() {
        return UserContext.getInstance().getSessionCache().getProductCategories();
    }

    /** The catalogue's product of that code, or null. */
    public ProductAccount findProduct(AccountCategories categories, String code) {
        if (categories == null || code == null) return null;
        for (AccountSet set : categories.getCategories()) {
            for (ProductAccount product : set.getAccounts()) {
                if (code.equals(product.getCode())) return product;
            }
        }
        return null;
    }

    /** The customer's accounts a savings account can be linked to: their Everyday Accounts. */
    public List<Account> filterEligible(List<Account> accounts) {
        List<Account> eligible = new ArrayList<>();
        if (accounts == null) return eligible;
        for (Account account : accounts) {
            if ("ZEROTRAN".equals(account.getProductCode())) eligible.add(account);
        }
        return eligible;
    }

    /** Whether the application also opens a new account to link to. */
    public boolean requiresLinking(QaoUserSelection selection) {
        return selection != null
                && selection.determineLinkingState() == QaoUserSelection.LinkingState.LINKING_WITH_NEW_ACCOUNT;
    }

    /**
     * Goes on with the application from the fragment's screen: a second offset is told apart by
     * its nickname, a product with a card has its card chosen, any other goes to the confirmation.
     */
    public void continueWithSelection(QaoUserSelection selection, Fragment fragment, boolean openingAnotherOffset) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(QaoUserSelectionAccess.USER_SELECTION_KEY, selection);
        BaseNavigator navigator = BaseNavigator.getOrCreateForFragment(fragment, bundle);
        ProductAccount product = selection == null ? null : selection.getProduct();
        if (openingAnotherOffset) {
            navigator.navigateToNickname();
        } else if (product != null && !product.getCardColourDetails().isEmpty()) {
            navigator.navigateToChooseCard();
        } else {
            navigator.navigateToQaoConfirm();
        }
    }

    /** Keeps the joint requests waiting for the customer (accountopening/PendingAccounts). */
    public void cachePendingAccounts(List<QaoPendingAccount> accounts) {
        pendingAccounts.clear();
        if (accounts != null) pendingAccounts.addAll(accounts);
    }

    /** The waiting request of that GUID, or null. */
    public QaoPendingAccount fetchPendingAccountRequest(String requestGuid) {
        for (QaoPendingAccount account : pendingAccounts) {
            if (account.getRequestGuid() != null && account.getRequestGuid().equals(requestGuid)) return account;
        }
        return null;
    }

    /** The request of that GUID has been answered: it waits no longer. */
    public void storeRequestGuid(String requestGuid) {
        pendingAccounts.remove(fetchPendingAccountRequest(requestGuid));
    }
}
