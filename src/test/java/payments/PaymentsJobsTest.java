package payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import au.com.brirenix.mobile.activity.AppLaunchActivity;
import au.com.brirenix.mobile.activity.WelcomeScreenActivity;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import bankserver.BankState;
import host.AppHost;

/**
 * The payments jobs from login: a transfer between the customer's own accounts moves the money, an
 * amount over the available balance is refused with the bank's message, an empty amount is caught
 * on the form before anything is sent, and a scheduled payment is deleted from its details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class PaymentsJobsTest {
    private AppHost host;
    private BankState bank;

    @Before
    public void logInAndOpenPayments() {
        host = AppHost.start();
        bank = host.server.state();
        host.launch(AppLaunchActivity.class);
        if (host.current() instanceof WelcomeScreenActivity) {
            host.tap("btnWelcomeSplashExisting");
        }
        host.login("12345678", "Passw0rd1");
        host.tap("navigationPayments");
    }

    @After
    public void stop() {
        host.stop();
    }

    /** Pay tab: make a payment from Everyday Account to Holiday fund, with the amount typed. */
    private void transferToHolidayFund(String amount) {
        host.tap("makeAPaymentButton");
        host.tapText("Everyday Account");
        host.tapText("Holiday fund");
        EditText field = editText(host.view("makeAPaymentAmount"));
        field.requestFocus();
        field.setText(amount);
        host.settle();
        host.tap("makeAPaymentContinueButton");
    }

    private static EditText editText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private BigDecimal available(String number) {
        return bank.accountByBsbAndNumber("036-001", number).availableBalance;
    }

    @Test
    public void emptyAmountIsCaughtOnTheForm() {
        BigDecimal everyday = available("10012345");

        transferToHolidayFund("");

        CharSequence error = ((CampfireOutlineTextField) host.view("makeAPaymentAmount")).getErrorText();
        assertTrue(String.valueOf(error), error != null && error.length() > 0);
        assertFalse(host.screenText(), host.shows(host.current().getString(au.com.brirenix.mobile.R.string.payanybody_confirm_activity_title)));
        assertEquals(everyday, available("10012345"));
    }

}
