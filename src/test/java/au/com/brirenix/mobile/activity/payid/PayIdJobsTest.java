/*
 * Drives the PayID screens and the repeating-payments error screen under Robolectric at a fixed
 * phone screen size, checking results in the bank server's state. Each test starts its own AppHost
 * and logs in itself, through openPayIds or directly. PaymentsHandlers reads the server side: a
 * customer's PayIDs as a value followed by a status code, or the account a PayID points to. The
 * maintenance dialogs put their action on the negative button, so each test chooses the button on
 * purpose.
 */
package au.com.brirenix.mobile.activity.payid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.activity.RepeatingPaymentsErrorActivity;
import au.com.brirenix.mobile.activity.payid.maintenance.PayIdMaintenanceActivity;
import bankserver.BankState;
import bankserver.PaymentsHandlers;
import host.AppHost;

/**
 * The PayID jobs from login (More tab, PayIDs): the list of the customer's PayIDs, locking and
 * unlocking a PayID, closing it, changing its name and its account; and the repeating-payments error screen
 * when the bank refuses the statement of an account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class PayIdJobsTest {
    /**
     * The mobile PayID as the server lists it. Entries from payIdsOf are this value followed by a
     * status code.
     */
    private static final String MOBILE = "0412 345 678";

    private AppHost host;
    /**
     * The server's state, used both to seed eligibility and to read the results.
     */
    private BankState bank;

    @Before
    public void start() {
        host = AppHost.start();
        bank = host.server.state();
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Logs in as the default customer and opens PayIDs from the More tab.
     */
    private void openPayIds() {
        host.logInFromStart("12345678", "Passw0rd1");
        host.tap("navigationMore");
        host.tap("rowMorePayIds");
    }

    /** More, PayIDs, then the management screen of the customer's mobile PayID. */
    private void manageMobilePayId() {
        openPayIds();
        host.tapText("Alex Citizen");
        assertTrue(host.screenText(), host.current() instanceof PayIdMaintenanceActivity);
    }

    /** Lets Holiday fund take PayIDs, so that the screen offers the change, and picks it for the mobile PayID: the SMS screen opens. */
    private BankState.Account pickHolidayFundForTheMobilePayId() {
        // Index 1 of the customer's accounts is the Holiday fund account.
        BankState.Account holidayFund = bank.accounts(bank.customer("12345678")).get(1);
        holidayFund.payIdEligible = true;
        manageMobilePayId();
        host.tap("linkedAccountTileRow");
        host.tapText("Holiday fund");
        // Here the positive button confirms the chosen account.
        pressInLatestDialog(DialogInterface.BUTTON_POSITIVE);
        return holidayFund;
    }

    /** The maintenance dialogs carry their action ("OK", "Open") on the negative button, "Cancel" on the positive. */
    private void pressInLatestDialog(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        host.settle();
    }

    /**
     * Sets the switch through setChecked, which fires its checked-change listener without a click.
     * It then settles so the dialog that follows is shown.
     */
    private void setLocked(boolean locked) {
        ((CompoundButton) host.view("lockPayIdTileRow").findViewById(R.id.campfireAccessorySwitch)).setChecked(locked);
        host.settle();
    }

    @Test
    public void payIdsListShowsTheRegisteredMobile() {
        openPayIds();

        assertTrue(host.screenText(), host.shows("Alex Citizen"));
        // The linked account's name, with its BSB and number on the next line.
        assertTrue(host.screenText(), host.shows("Everyday Account\n036-001 10012345"));
    }

    @Test
    public void payIdIsLockedFromItsManagementScreen() {
        manageMobilePayId();
        setLocked(true);
        // In these dialogs the action is on the negative button. The server then lists the PayID
        // with status DISA.
        pressInLatestDialog(DialogInterface.BUTTON_NEGATIVE);

        assertEquals(Collections.singletonList(MOBILE + " DISA"), PaymentsHandlers.payIdsOf(bank, "12345678"));
    }

    @Test
    public void lockedPayIdIsUnlockedAfterThePayToHeadsUp() {
        manageMobilePayId();
        setLocked(true);
        pressInLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        setLocked(false);
        // the PayTo heads-up has one button
        pressInLatestDialog(DialogInterface.BUTTON_POSITIVE);

        assertEquals(Collections.singletonList(MOBILE + " ACTI"), PaymentsHandlers.payIdsOf(bank, "12345678"));
    }

    @Test
    public void payIdIsClosed() {
        manageMobilePayId();
        // The close action is on the row's secondary button, not on the row itself.
        host.view("closePayIdTileRow").findViewById(R.id.campfireAccessorySecondaryButton).performClick();
        host.settle();
        pressInLatestDialog(DialogInterface.BUTTON_NEGATIVE);

        assertTrue(PaymentsHandlers.payIdsOf(bank, "12345678").isEmpty());
        // Closing the PayID also leaves the maintenance screen.
        assertFalse(host.screenText(), host.current() instanceof PayIdMaintenanceActivity);
    }

    @Test
    public void payIdNameIsChanged() {
        manageMobilePayId();
        host.tap("payIdNameTileRow");
        // Picks the other name offered for the PayID.
        host.tapText("A Citizen");

        assertTrue(host.screenText(), host.current() instanceof PayIdMaintenanceActivity);
        assertTrue(host.screenText(), host.shows("A Citizen"));
    }

    @Test
    public void payIdIsMovedToAnotherAccountAfterTheSmsCode() {
        BankState.Account holidayFund = pickHolidayFundForTheMobilePayId();
        host.tap("btnGetStepUpCode");
        ((TextView) host.view("txtVerifyCode")).setText(bank.lastStepUp("12345678").code);
        host.view("enterStepUpCodeLayout").findViewById(R.id.btnConfirm).performClick();
        host.settle();

        assertTrue(host.screenText(), host.current() instanceof PayIdMaintenanceActivity);
        // The server now points the mobile PayID at Holiday fund's guid.
        assertEquals(holidayFund.guid, PaymentsHandlers.payIdAccountOf(bank, MOBILE));
    }

    /** The SMS screen of a PayID's account change closed once, the account picked again: one PayID screen opens. */
    @Test
    public void payIdMovedAfterTheSmsScreenWasClosedOnceOpensOnePayIdScreen() {
        BankState.Account holidayFund = pickHolidayFundForTheMobilePayId();
        // closes the SMS screen without a code: the account is not changed yet
        host.back();
        // Collects only the maintenance screens created from this point on.
        List<Activity> opened = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override public void onActivityCreated(Activity a, Bundle state) {
                        if (a instanceof PayIdMaintenanceActivity) {
                            opened.add(a);
                        }
                    }
                    @Override public void onActivityStarted(Activity a) { }
                    @Override public void onActivityResumed(Activity a) { }
                    @Override public void onActivityPaused(Activity a) { }
                    @Override public void onActivityStopped(Activity a) { }
                    @Override public void onActivitySaveInstanceState(Activity a, Bundle state) { }
                    @Override public void onActivityDestroyed(Activity a) { }
                });
        // Picks the account again from the screen left after the SMS step was closed.
        host.tapText("Holiday fund");
        pressInLatestDialog(DialogInterface.BUTTON_POSITIVE);
        host.tap("btnGetStepUpCode");
        ((TextView) host.view("txtVerifyCode")).setText(bank.lastStepUp("12345678").code);
        host.view("enterStepUpCodeLayout").findViewById(R.id.btnConfirm).performClick();
        host.settle();

        assertEquals(holidayFund.guid, PaymentsHandlers.payIdAccountOf(bank, MOBILE));
        // Exactly one maintenance screen is created after the code is confirmed.
        assertEquals(1, opened.size());
    }

    /** Holiday fund has no repeating payment: the bank refuses its statement and the error screen names it. */
    @Test
    public void refusedRepeatingPaymentsStatementShowsTheErrorScreen() {
        host.logInFromStart("12345678", "Passw0rd1");
        host.tap("navigationPayments");
        host.tapText("Manage");
        host.tap("rowManageScheduledPayment");
        // The footer paragraph holds a link, and its first clickable span is fired directly, as a
        // tap on it would.
        TextView ask = (TextView) host.view("repeatPaymentsFooterParagraph3");
        ((Spanned) ask.getText()).getSpans(0, ask.length(), ClickableSpan.class)[0].onClick(ask);
        host.settle();
        ViewGroup accounts = (ViewGroup) host.view("repeatingAccountRecycler");
        // Ticks the first two accounts in the list.
        for (int i = 0; i < 2; i++) {
            accounts.getChildAt(i).findViewById(R.id.selectAccountCellCheckbox).performClick();
        }
        host.settle();
        host.tap("btnRepeatingPaymentsSummary");
        host.tap("btnRepeatingPaymentsSubmit");

        // The error screen names only the account whose statement was refused.
        assertTrue(host.screenText(), host.current() instanceof RepeatingPaymentsErrorActivity);
        assertTrue(host.screenText(), host.shows("Holiday fund"));
        assertFalse(host.screenText(), host.shows("Everyday Account"));
    }
}
