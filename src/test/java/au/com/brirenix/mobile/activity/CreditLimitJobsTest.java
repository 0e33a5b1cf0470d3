/*
 * Each test starts its own AppHost, and @After stops it when one exists. The first test logs in
 * and walks the card's Manage and Change limit screens. It sets the thousands picker to 5,
 * confirms through a dialog, and then checks both the server's stored limit and the amount shown.
 * The second test launches the confirm screen without logging in and expects it to leave. The
 * third turns on feature_limit_increase before login, picks 12, and follows the get-started,
 * income and serviceability screens.
 */
package au.com.brirenix.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.NumberPicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import app.features.FeatureFlag;
import app.util.FeatureToggles;
import au.com.brirenix.mobile.R;
import bankserver.BankState;
import host.AppHost;

/**
 * A credit card's limit changed on the default path, from login against the stand-in bank server:
 * the card's account, Manage, Change limit, Continue, confirm; and the old increase's steps.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditLimitJobsTest {
    /**
     * The GUID of the credit card account in the server's state, used to read back its limit.
     */
    private static final String CREDIT_CARD = "a1000000-0000-4000-8000-000000000003";

    private AppHost host;

    @After
    public void stop() {
        if (host != null) {
            host.stop();
        }
    }

    @Test
    public void lowersTheCreditLimitFromTheCardsAccount() {
        host = AppHost.start();
        host.logInFromStart("12345678", "Passw0rd1");
        host.tapText("Platinum Credit Card").tapText("Manage").tap("btnChangeLimit").tap("newCreditLimitLabelHolder");
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.thousands_limit_picker)).setValue(5);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle().tap("manage_limit_continue_button").tap("confirm_credit_limit_button");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle().tap("button_credit_success");

        BankState.Account card = host.server.state().accountByGuid(CREDIT_CARD);
        // compareTo is used instead of equals, so 5000 matches whatever scale the server stores,
        // such as 5000.00.
        assertEquals(0, new BigDecimal("5000").compareTo(card.limit));
        assertTrue(host.screenText(), host.shows("$5,000.00"));
    }

    @Test
    public void theConfirmScreenWithoutASessionHandsOverToTheStart() {
        host = AppHost.start();
        // as when the app's process ended on this screen: with no session it closes and the start opens
        host.launch(ConfirmCreditLimitActivity.class);
        // Only checks that the confirm screen is no longer current; which screen replaced it is
        // not checked.
        assertFalse(host.screenText(), host.current() instanceof ConfirmCreditLimitActivity);
    }

    @Test
    public void anIncreaseGoesPastItsIncomeStep() {
        host = AppHost.start();
        FeatureToggles.getInstance().setFeatureSelected(FeatureFlag.feature_limit_increase, true);
        host.logInFromStart("12345678", "Passw0rd1");
        host.tapText("Platinum Credit Card").tapText("Manage").tap("btnChangeLimit").tap("newCreditLimitLabelHolder");
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.thousands_limit_picker)).setValue(12);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle().tap("manage_limit_continue_button");
        assertTrue(host.current() instanceof ManageCreditLimitGetStartedActivity);

        host.tap("manage_limit_continue_button");
        assertTrue(host.current() instanceof ManageCreditLimitIncomeActivity);
        assertTrue(host.screenText(), host.shows("Annually"));
        // An income of 85000 goes into the employment income field, and Continue must then open
        // serviceability.
        host.type("manageCreditLimitEmploymentIncomeAmount", "85000").tap("manageCreditLimitIncomeContinueButton");
        assertTrue(host.current() instanceof ManageCreditLimitServiceabilityActivity);
    }
}
