package au.com.brirenix.mobile.appnav.payments;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.activity.DeepLinkRouter;
import app.features.FeatureFlag;
import app.util.FeatureToggles;
import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.activity.AccountDetailActivity;
import au.com.brirenix.mobile.activity.AppNavActivity;
import au.com.brirenix.mobile.activity.CampfireModalActivity;
import host.AppHost;

/**
 * A home loan's periodical repayments, from login against the stand-in bank server
 * (bankserver.PaymentsHandlers, customer 12345678: the Home Loan is repaid monthly from the
 * Everyday Account; Holiday fund can repay it too).
 */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner.class)
public class PeriodicalPaymentsJobsTest {
    private static final String HOME_LOAN = "a1000000-0000-4000-8000-000000000004";

    private AppHost host;

    @Before
    public void logIn() {
        host = AppHost.start();
        host.logInFromStart("12345678", "Passw0rd1");
        assertTrue(host.current() instanceof AppNavActivity);
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void setsUpMonthlyRepaymentsAndTheLoanShowsThem() {
        setUpMonthlyRepaymentsFrom("Holiday fund");
        host.tap("periodicalPaymentsSetUpDoneCloseBtn");
        assertTrue(host.current() instanceof AppNavActivity);

        // The loan's details now tell of the new repayments, waiting for the bank.
        openTheLoansDetails();
        assertTrue(host.screenText(), host.shows(host.current().getString(
                R.string.term_loan_account_info_recurring_payments_status_pending_alert_title)));
    }

    @Test
    public void repaymentsFromAnAccountThatAlreadyRepaysTheLoanAreRefused() {
        setUpMonthlyRepaymentsFrom("Everyday Account");
        // The bank's "already set up" answer opens the status info, not the done screen.
        assertTrue(host.current() instanceof CampfireModalActivity);
        host.view("periodicalPaymentsStatusInfoViewMyPaymentsBtn");
    }

    @Test
    public void backFromTheRefusalTheSummaryIsNotLeftLoading() {
        setUpMonthlyRepaymentsFrom("Everyday Account");
        host.back();
        assertTrue(host.screenText(), host.view("btnPeriodicalPaymentsSummaryContinue").isShown());
        assertNull(host.screenText(), host.dialog());
    }

    @Test
    public void listsTheLoansPeriodicalPaymentsAndOnesDetails() {
        FeatureToggles.getInstance().setFeatureEnabled(FeatureFlag.feature_home_loan_periodical_payment, true);
        openTheLoansDetails();
        host.tapText("Home loan recurring payments");
        assertTrue(host.current() instanceof CampfireModalActivity);
        assertTrue(host.screenText(), host.shows("Monthly"));
        assertTrue(host.shows("$2,150.00"));

        host.tapText("Everyday Account");
        assertTrue(host.screenText(), host.shows("036-001 10012345"));
        assertTrue(host.shows("036-001 30098765"));
    }

    private void openTheLoansDetails() {
        host.tap("navigationAccounts").tapText("Home Loan").tapText("Manage");
        assertTrue(host.current() instanceof AccountDetailActivity);
    }

    /**
     * The app's link to the set-up of a loan's repayments (where the home-loan tracker's task
     * leads) -> loan info -> the account -> monthly -> the summary's continue.
     */
    private void setUpMonthlyRepaymentsFrom(String account) {
        DeepLinkRouter.Companion.create(host.current(), new Bundle())
                .handleAppDeepLink("https://www.brirenix.com.au/app/homeloan-mmr-setup?accountGuid=" + HOME_LOAN);
        host.settle();
        assertTrue(host.current() instanceof CampfireModalActivity);
        host.tap("periodicalPaymentsSetUpContinueBtn")
                .tap("periodicalPaymentsLoanInfoNextBtn")
                .tapText(account)
                .tap("periodicalPaymentsMonthlyFrequencyTileRow")
                .tap("btnPeriodicalPaymentsSummaryContinue");
    }
}
