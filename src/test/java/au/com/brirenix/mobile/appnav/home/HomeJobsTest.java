/*
 * Checks the home screen, the Accounts tab, account and transaction details, app search and logout
 * against the bank server the host runs, from a fresh login in each test. Tests act through the
 * host's taps and read both the screen and the server's state (host.server.state()), so a change
 * made on screen is checked where it is stored and a change made on the server is checked where it
 * shows. Some tests hold the server state's lock to keep a reply back while the screen moves on,
 * and some recreate the activity to check what survives. The dialogText and texts helpers collect
 * the words of whatever dialog is showing.
 */
package au.com.brirenix.mobile.appnav.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.Duration;

import accounts.UserContext;
import app.activity.DeepLinkRouter;
import app.adapters.AccountListAdapter2;
import app.features.FeatureFlag;
import app.util.FeatureToggles;
import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.activity.AccountDetailActivity;
import au.com.brirenix.mobile.activity.AppNavActivity;
import au.com.brirenix.mobile.activity.LoginActivity;
import au.com.brirenix.mobile.activity.TransactionDetailsActivity;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import bankserver.BankState;
import host.AppHost;

/**
 * Home, the Accounts tab, an account's details and transactions, and app search, from login
 * against the stand-in bank server (bankserver.HomeHandlers, customer 12345678: Everyday Account
 * $2,450.75, Holiday fund $15,230.10, Platinum Credit Card, Home Loan).
 */
// A tall screen, so that every account row of the Accounts tab is laid out.
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Account GUIDs as the server's state holds them, used to look accounts up there and to check
     * their order.
     */
    private static final String EVERYDAY = "a1000000-0000-4000-8000-000000000001";
    private static final String HOLIDAY_FUND = "a1000000-0000-4000-8000-000000000002";

    private AppHost host;

    @Before
    public void logIn() {
        host = AppHost.start();
        // App search is switched on as a tester does on the configuration screen.
        FeatureToggles.getInstance().setFeatureEnabled(FeatureFlag.feature_app_search, true);
        // Login comes after the toggle is set, so the screens it opens already have app search
        // switched on.
        host.logInFromStart("12345678", "Passw0rd1");
        assertTrue(host.current() instanceof AppNavActivity);
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void homeShowsTheCustomersAccountsAndBalances() {
        // Amounts are matched as formatted on screen, with the dollar sign and thousands comma.
        assertTrue(host.shows("Everyday Account"));
        assertTrue(host.shows("$2,450.75"));
        assertTrue(host.shows("Holiday fund"));
        assertTrue(host.shows("$15,230.10"));
        assertTrue(host.shows("Platinum Credit Card"));
    }

    @Test
    public void theAccountsTabListsTheAccountsAndKeepsANewOrder() {
        host.tap("navigationAccounts");
        assertTrue(host.shows("Everyday Account"));
        assertTrue(host.shows("Holiday fund"));
        assertTrue(host.shows("Home Loan"));

        // Everyday Account is held and dropped on Holiday fund.
        host.drag("Everyday Account", "Holiday fund");
        // The adapter is read after the drag, so its positions reflect the dropped order.
        AccountListAdapter2 adapter = (AccountListAdapter2) ((RecyclerView) host.view("accountsList")).getAdapter();

        BankState bank = host.server.state();
        BankState.Customer alex = bank.customer("12345678");
        // The server's account list for the customer is in display order: after the drag the
        // account that was second is first and the dragged one second.
        assertEquals(HOLIDAY_FUND, bank.accounts(alex).get(0).guid);
        assertEquals(EVERYDAY, bank.accounts(alex).get(1).guid);
        // The list shows the new order too.
        assertTrue(adapter.findAccountPosition("036001 10054321") < adapter.findAccountPosition("036001 10012345"));
    }

    @Test
    public void theAccountsTabAsksForTheBalancesAgainAfterAReplyCameWhileItWasLeft() {
        host.tap("navigationAccounts").tapText("Everyday Account");
        // a payment made meanwhile makes the balances due, as its confirmation marks them
        UserContext.getInstance().setBalancesRefreshPending(true);
        // The lock on the server's state is held while going back and reopening the account, so
        // the balances request made on returning to the list is still unanswered when the account
        // opens again; its reply can come only after the block ends.
        synchronized (host.server.state()) {
            // back on the list the balances are asked for; before the bank answers, the customer opens the account again
            host.back().tapText("Everyday Account");
        }
        // Settling here lets the late balances reply arrive while the list is not on screen.
        host.settle();

        // The balance is changed on the server only after the late reply, so the new amount can
        // show only if the list asks again when it comes back.
        host.server.state().accountByGuid(HOLIDAY_FUND).availableBalance = new BigDecimal("1234.56");
        host.back();
        // The pull-to-refresh spinner must not be left turning by the reply that came while the
        // list was away.
        assertFalse(((SwipeRefreshLayout) host.view("accountsListSwipeLayout")).isRefreshing());
        assertTrue(host.screenText(), host.shows("$1,234.56"));
    }

    @Test
    public void aRightSwipeOnAnAccountStartsAPaymentFromIt() {
        host.tap("navigationAccounts").swipe("Everyday Account", true);
        // The payment opens at whom to pay; its details then pay from the swiped account.
        host.tapText("Jordan Lee");
        // The expected block names the paying account with its formatted number, then the payee,
        // in screen order, so a payment from another account fails here.
        assertTrue(host.screenText(), host.shows("From\nEveryday Account\n036-001 10012345\nTo\nJordan Lee"));
    }

    @Test
    public void homesMakeAPaymentButtonStartsAPayment() {
        // The first onboarding bubble hides the button until it is dismissed.
        host.tapText("OK").tap("btnHomePaymentsFab");
        assertTrue(host.screenText(), host.shows("Pay from"));
        host.tapText("Everyday Account");
        // Choosing the paying account must lead on to the payee list.
        assertTrue(host.screenText(), host.shows("Jordan Lee"));
    }

    @Test
    public void listsAnAccountsTransactionsAndOnesDetails() {
        host.tapText("Everyday Account");
        // The account's transactions come from the server; the detail screen below shows the
        // merchant's name and its category.
        assertTrue(host.shows("Woolworths Perth"));
        assertTrue(host.shows("Coffee Club"));
        assertTrue(host.shows("Refund Myer"));

        host.tapText("Woolworths Perth");
        assertTrue(host.current() instanceof TransactionDetailsActivity);
        assertTrue(host.shows("Woolworths"));
        assertTrue(host.shows("Supermarkets"));
    }

    @Test
    public void aTransactionSearchListsOnlyTheMatchesWithoutTheBalance() {
        // search_src_text is the text field inside the platform search view, so the typing goes
        // there rather than to the search view itself.
        host.tapText("Everyday Account").tap("vTransactionsSearchView").type("search_src_text", "coffee");
        assertTrue(host.screenText(), host.shows("Coffee Club"));
        // Both the non-matching transaction and the balance line must be gone; either one left on
        // screen fails the test.
        assertTrue(host.screenText(), !host.shows("Woolworths Perth") && !host.shows("Balance $2,450.75"));
    }

    @Test
    public void searchFindsAnActionAndOpensIt() {
        host.tap("searchView");
        ((CampfireOutlineTextField) host.view("searchField")).setText("balances");
        // Searching waits for the customer to stop typing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Robolectric's main looper moves its clock only when told, so the 400 ms idle must come
        // before settle for the delayed search to run and its results to be handled.
        host.settle();
        assertTrue(host.shows("View your accounts"));

        host.tapText("View your accounts");
        assertTrue(host.shows("Home Loan"));
    }

    @Test
    public void searchLeavesPunctuationOutOfTheQuery() {
        host.tap("searchView");
        ((CampfireOutlineTextField) host.view("searchField")).setText("balances?");
        // The same 400 ms wait as above; the query typed with a trailing question mark must still
        // find the action.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        host.settle();
        assertTrue(host.screenText(), host.shows("View your accounts"));
    }

    @Test
    public void accountDetailsShowTheBalanceAndARenameSticks() {
        host.tapText("Everyday Account");
        assertTrue(host.current() instanceof AccountDetailActivity);
        assertTrue(host.shows("$2,450.75"));

        // Manage and then Rename are menu texts tapped in turn.
        host.tapText("Manage").tapText("Rename");
        ((CampfireOutlineTextField) host.view("outlineTextFieldAccountName")).setText("Bills & Rent");
        // Save's button sits inside the network button (confirmPrimaryNetworkButtonSave).
        host.settle().tap("campfirePrimaryNetworkButtonLargeMaterialButton");
        // The screen shows "done" for a second before it closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The two-second idle covers the one-second done state, after which the rename screen has
        // closed and settle handles what follows.
        host.settle();

        // The nickname is read from the server, so a rename that only changed the screen fails
        // here.
        assertEquals("Bills & Rent", host.server.state().accountByGuid(EVERYDAY).nickname);
        assertTrue(host.current() instanceof AccountDetailActivity);
        host.back();
        // Going back checks that the list shows the new name too.
        assertTrue(host.shows("Bills & Rent"));
    }

    @Test
    public void accountDetailsComeBackAfterTheScreenIsRecreated() {
        host.tapText("Everyday Account");
        assertTrue(host.current() instanceof AccountDetailActivity);

        // as on a device when the screen turns: the tab fragments are saved and read back
        host.current().recreate();
        // recreate destroys the activity and builds it again from its saved state; settling lets
        // the rebuilt screens load before the checks.
        host.settle();

        assertTrue(host.current() instanceof AccountDetailActivity);
        assertTrue(host.screenText(), host.shows("$2,450.75"));
    }

    @Test
    public void theNetBalanceExplanationClosesWhenTheScreenTurns() {
        ((CampfireTileHeaderRow) host.view("headerRowNetBalanceTile")).getIconView().performClick();
        // The icon of the net balance header row opens its explanation dialog.
        host.settle();
        // The dialog text is matched against the header string resource, read through the current
        // activity.
        assertTrue(dialogText().contains(host.current().getString(R.string.home_net_balance_dialog_header)));

        host.current().recreate();
        host.settle();

        assertTrue(host.current() instanceof AppNavActivity);
        assertTrue(host.screenText(), host.shows("Everyday Account"));
        // An empty result means no dialog is showing, because dialogText returns an empty string
        // when the latest dialog is null or closed.
        assertEquals("", dialogText());
    }

    @Test
    public void anAccountTheBankNoLongerHasGetsTheBanksError() {
        // The account was closed at a branch after the customer logged in.
        host.server.state().accountByGuid(EVERYDAY).closed = true;
        // The closed flag is set on the server before the account is opened, so the app's request
        // for it meets a closed account.
        host.tapText("Everyday Account");
        // The failure message joins screen text and dialog text, so either place the error might
        // appear is shown.
        assertTrue(host.screenText() + dialogText(), dialogText().contains("We couldn't find that account."));
    }

    @Test
    public void aDeepLinkOpensTheMainScreenOnItsTab() {
        // The router is built on the current activity with an empty bundle and handed the web form
        // of the accounts link.
        DeepLinkRouter.Companion.create(host.current(), new Bundle())
                .handleAppDeepLink("https://www.brirenix.com.au/app/accounts");
        host.settle();
        assertTrue(host.current() instanceof AppNavActivity);
        // The selected bottom navigation item must be the Accounts tab itself, not just its
        // content on screen.
        assertEquals(R.id.navigationAccounts, ((BottomNavigationView) host.view("activityBottomNavBar")).getSelectedItemId());
        assertTrue(host.screenText(), host.shows("All accounts"));
    }

    @Test
    public void backOnHomeAsksToLogOutAndLoggingOutReturnsToTheStart() {
        host.back();
        // The latest dialog is taken as the logout question; the cast fails if it is not an
        // AlertDialog.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogText().contains(host.current().getString(R.string.login_message_logout_confirmation)));
        // Positive confirms the logout, after which the login screen is expected.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertTrue(host.screenText(), host.current() instanceof LoginActivity);
    }

    @Test
    public void theGoalsTabShowsTheCustomersGoals() {
        host.tap("navigationAccounts").tapText("Goals");
        assertTrue(host.screenText(), host.shows("Holiday fund"));
        // The first goal_name view found must hold exactly the goal's name.
        assertEquals("Holiday fund", ((TextView) host.view("goal_name")).getText().toString());
    }

    @Test
    public void creditCardDetailsShowTheLimit() {
        host.tapText("Platinum Credit Card").tapText("Manage");
        // The card's limit is checked on its Manage screen.
        assertTrue(host.screenText(), host.shows("$8,000.00"));
    }

    @Test
    public void termLoanDetailsShowTheRateAndRepayment() {
        host.tap("navigationAccounts").tapText("Home Loan").tapText("Manage");
        // Rate and term are matched as fragments of the screen text.
        assertTrue(host.screenText(), host.shows("6.24"));
        assertTrue(host.screenText(), host.shows("30 years"));
    }

    @Test
    public void theHomeLoanTrackerShowsTheApplicationsTasks() {
        // The tracker (on by default) shows the application that login loaded.
        assertTrue(host.screenText(), host.shows("12 Hay Street, Perth WA 6000"));
        assertTrue(host.screenText(), host.shows("Application HL204171"));

        host.tap("btnHomeLoanOnboardingTileApplicationSetup").tapText("Set up your loan");
        // The loan was repaid yesterday; no offset account is open yet.
        String tasks = host.screenText();
        int offset = tasks.indexOf("Open an offset account");
        int repayments = tasks.indexOf("Set up your repayments");
        // Task order is checked by index: with the offset task at 10 and repayments at 50,
        // substring(10, 50) holds the offset task and its status, and everything from 50 on holds
        // the repayments task.
        assertTrue(tasks, offset >= 0 && repayments > offset);
        assertTrue(tasks, tasks.substring(offset, repayments).contains("Not started"));
        assertTrue(tasks, tasks.substring(repayments).contains("Done"));
    }

    /** The texts of the dialog on screen, if any. */
    private static String dialogText() {
        // ShadowDialog tracks the dialogs Robolectric has seen; the latest may be null or already
        // dismissed, and either case gives an empty string.
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder out = new StringBuilder();
        if (dialog != null && dialog.isShowing()) {
            // The walk starts at the dialog window's decor view, so title, message and button
            // texts are all collected.
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        // Buttons and edit fields are TextViews too, so their texts are included; each text is
        // followed by a newline, so a title and a message give title, newline, message, newline.
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            // Children are visited in index order, depth first, so texts come out in view-tree
            // order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
