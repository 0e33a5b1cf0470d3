/*
 * Drives the Payments tab from a logged-in session, then checks the screens and the bank state
 * held by the host's server. The @Before method starts a host, keeps its server state in bank,
 * logs in and opens Payments, so every test begins on that tab. The tests tap through the flows
 * with a few helpers: transferToHolidayFund fills the own-account transfer, fill types into a
 * field, and enterTheSmsCode answers the SMS step-up with the code the server issued. Balances are
 * read before and after through available, which asks the server again on each call. The @After
 * method stops the host.
 */
package payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ClickableSpan;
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

import au.com.brirenix.mobile.activity.AppNavActivity;
import au.com.brirenix.mobile.activity.PaymentDetailsActivity;
import au.com.brirenix.mobile.activity.RepeatingPaymentsDoneActivity;
import au.com.brirenix.mobile.activity.StepUpModalActivity;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import bankserver.BankState;
import bankserver.PaymentsHandlers;
import host.AppHost;

/**
 * The payments jobs from login: a transfer between the customer's own accounts moves the money, an
 * amount over the available balance is refused with the bank's message, an empty amount is caught
 * on the form before anything is sent, Pay Anyone to a new BSB and account after the name check and
 * the SMS step-up, BPAY to a saved biller, deleting a saved recipient, the payment history with a
 * payment's details, lowering a daily payment limit with the SMS step-up, deleting a scheduled
 * payment, registering an email PayID after the emailed code, and asking for the repeating-payments
 * statement of an account; paying a new email PayID and a new BPAY biller, both saved as payees,
 * changing a scheduled payment, a transfer to a linked account, and the scheduled payments footer's
 * call us, which opens Contact us; a new mobile recipient filled from a contact picked on the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class PaymentsJobsTest {
    /**
     * Started afresh in logInAndOpenPayments for every test.
     */
    private AppHost host;
    /**
     * The server's state object, kept for the whole test. Reads through it after an action see
     * what the action changed.
     */
    private BankState bank;

    @Before
    public void logInAndOpenPayments() {
        host = AppHost.start();
        // Taken from the server before login, so tests can read balances before any payment is
        // made.
        bank = host.server.state();
        host.logInFromStart("12345678", "Passw0rd1");
        // Every test starts on the Payments tab.
        host.tap("navigationPayments");
    }

    @After
    public void stop() {
        // Stops the host started in logInAndOpenPayments.
        host.stop();
    }

    /** Pay tab: make a payment from Everyday Account to Holiday fund, with the amount typed. */
    private void transferToHolidayFund(String amount) {
        // Picks the source account, then the destination, before the amount screen.
        host.tap("makeAPaymentButton");
        host.tapText("Everyday Account");
        host.tapText("Holiday fund");
        // The amount is a Campfire field, so editText finds the EditText inside it.
        EditText field = editText(host.view("makeAPaymentAmount"));
        // Focus, then text, then settle before Continue, so the form takes the amount as a user's
        // entry would leave it. An empty string tests the form's own check.
        field.requestFocus();
        field.setText(amount);
        host.settle();
        host.tap("makeAPaymentContinueButton");
    }

    /**
     * The step-up screen uses this one button id twice: first to have the code sent, then to
     * submit it.
     */
    private static final String STEP_UP_BUTTON = "campfirePrimaryNetworkButtonLargeMaterialButton";

    /** Types into the text field of a Campfire field (or a plain one). */
    private void fill(String id, String text) {
        // editText returns null when the view holds no EditText, and the next line then throws,
        // which fails the test at the wrong id.
        EditText field = editText(host.view(id));
        field.requestFocus();
        field.setText(text);
        host.settle();
    }

    /** The bank asked for the SMS step-up: have the code sent and enter it. */
    private void enterTheSmsCode() {
        // The failure message is the screen text, so an unexpected screen shows what was there.
        assertTrue(host.screenText(), host.current() instanceof StepUpModalActivity);
        host.tap(STEP_UP_BUTTON);
        // The code is read from the server's last step-up for the customer, the same code an SMS
        // would carry.
        fill("enterSmsCodeField", bank.lastStepUp("12345678").code);
        host.tap(STEP_UP_BUTTON);
    }

    /**
     * Depth-first search that returns the view itself if it is an EditText. Otherwise it returns
     * the first EditText among its children in child order, or null when there is none.
     */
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

    /**
     * Depth-first walk that adds each TextView's text followed by a newline. For a layout holding
     * two TextViews showing "A" and "B" it returns "A\nB\n".
     */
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

    /**
     * All these accounts sit at branch 036-001. Each call reads the server again, so calls before
     * and after an action give the two balances to compare.
     */
    private BigDecimal available(String number) {
        return bank.accountByBsbAndNumber("036-001", number).availableBalance;
    }

    @Test
    public void emptyAmountIsCaughtOnTheForm() {
        // The balance before, which must be the same after the form refuses the empty amount.
        BigDecimal everyday = available("10012345");

        transferToHolidayFund("");

        // The amount field must show an error, and the null check keeps the length test from
        // throwing.
        CharSequence error = ((CampfireOutlineTextField) host.view("makeAPaymentAmount")).getErrorText();
        assertTrue(String.valueOf(error), error != null && error.length() > 0);
        // The confirm screen's title is absent, so the form never moved on.
        assertFalse(host.screenText(), host.shows(host.current().getString(au.com.brirenix.mobile.R.string.payanybody_confirm_activity_title)));
        // equals works here since an unchanged balance is the same value with the same scale.
        assertEquals(everyday, available("10012345"));
    }


    @Test
    public void transferBetweenOwnAccountsMovesTheMoney() {
        // Both sides of the transfer are read before it happens.
        BigDecimal everyday = available("10012345");
        BigDecimal holiday = available("10054321");

        transferToHolidayFund("125.50");
        host.tap("btnConfirmPayment");

        assertTrue(host.screenText(), host.shows("Transfer successful"));
        // assertEquals on BigDecimal is scale-sensitive: the balance less 125.50 keeps two
        // decimals, so the server's balance must keep two decimals as well.
        assertEquals(everyday.subtract(new BigDecimal("125.50")), available("10012345"));
        assertEquals(holiday.add(new BigDecimal("125.50")), available("10054321"));
    }

    @Test
    public void amountOverTheAvailableBalanceIsRefusedWithTheBanksMessage() {
        // The balance that the refusal message is expected to quote.
        BigDecimal everyday = available("10012345");

        transferToHolidayFund("99999");
        host.tap("btnConfirmPayment");

        // The bank's message may come in a dialog or on the screen, so the text is taken from the
        // dialog's window when there is one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = dialog == null ? host.screenText() : texts(dialog.getWindow().getDecorView());
        // The expected message puts the balance in as toPlainString prints it, so it must match
        // the server's scale and format exactly.
        assertTrue(shown, shown.contains("The amount of $99999.00 is more than the available balance of $"
                + everyday.toPlainString() + " in Everyday Account."));
        // A refused payment leaves the balance unchanged.
        assertEquals(everyday, available("10012345"));
    }

    @Test
    public void payAnyoneByBsbAndAccountAfterTheNameCheck() {
        BigDecimal everyday = available("10012345");
        host.tap("makeAPaymentButton");
        host.tapText("Everyday Account");
        host.tap("newPaymentAddANewRecipientBtn");
        // The new payee's BSB, account number and name are each typed into their own field.
        fill("newRecipientBsbText", "083-004");
        fill("newRecipientAccountText", "87654321");
        fill("newRecipientNameText", "Priya Patel");
        host.tap("newRecipientContinueButton");

        // The name check screen must show the entered name before the payment can go on.
        assertTrue(host.screenText(), host.shows("Priya Patel"));
        host.tap("nameCheckContinueWithPaymentButton");
        fill("makeAPaymentAmount", "40");
        host.tap("makeAPaymentContinueButton");
        host.tap("btnConfirmPayment");
        // Payments to a new payee need the SMS step-up.
        enterTheSmsCode();

        assertTrue(host.screenText(), host.shows("Payment processed"));
        // 40.00 is written with two decimals so equals matches the server's balance scale.
        assertEquals(everyday.subtract(new BigDecimal("40.00")), available("10012345"));
        // A null tab leaves the payees list on its default tab.
        assertTrue(host.screenText(), payeesShow(null, "Priya Patel"));
    }

    /** From the receipt back to the Pay tab: do the recipients (or the tab's payees) to pay from Everyday Account show the name? */
    private boolean payeesShow(String tab, String name) {
        // Back from the receipt to a fresh payment from Everyday Account, then to the tab given.
        host.tap("btnFinishedPayment");
        host.tap("makeAPaymentButton");
        host.tapText("Everyday Account");
        if (tab != null) {
            host.tapText(tab);
        }
        return host.shows(name);
    }

    @Test
    public void payToANewEmailPayIdWhichIsSaved() {
        // The payee's account is at another branch, so it is looked up directly instead of through
        // available.
        BigDecimal sam = bank.accountByBsbAndNumber("036-002", "20011111").availableBalance;
        host.tap("makeAPaymentButton");
        host.tapText("Everyday Account");
        host.tap("newPaymentAddANewRecipientBtn");
        host.tapText(host.current().getString(au.com.brirenix.mobile.R.string.add_recipient_email_tab));
        fill("newPayIdRecipientText", "sam.taylor@example.com");
        fill("newRecipientNameText", "Sam");
        host.tap("newRecipientContinueButton");

        // The PayID lookup shows the registered full name, not the nickname typed above.
        assertTrue(host.screenText(), host.shows("Sam Taylor"));
        host.tap("btnConfirmNewRecipient");
        fill("makeAPaymentAmount", "30");
        host.tap("makeAPaymentContinueButton");
        host.tap("btnConfirmPayment");
        enterTheSmsCode();

        assertTrue(host.screenText(), host.shows("Payment completed"));
        // The money reaches the payee's account on the server.
        assertEquals(sam.add(new BigDecimal("30.00")), bank.accountByBsbAndNumber("036-002", "20011111").availableBalance);
        assertTrue(host.screenText(), payeesShow(null, "Sam"));
    }

    @Test
    public void newMobileRecipientIsFilledFromAPickedContact() {
        host.tap("makeAPaymentButton");
        host.tapText("Everyday Account");
        host.tap("newPaymentAddANewRecipientBtn");
        host.tapText(host.current().getString(au.com.brirenix.mobile.R.string.add_recipient_mobile_tab));
        // Grants the contacts permission, then returns the chosen contact from the device picker.
        host.tap("addFromContactsRow").answerPermission(true).pickContact("Ava Marlowe");

        // Both the number and the name were copied into their fields.
        assertTrue(host.screenText(), host.shows("[field] 0491 570 157\n[field] Ava Marlowe"));
    }

    @Test
    public void organisationIdFieldTakesText() {
        host.tap("makeAPaymentButton");
        host.tapText("Everyday Account");
        host.tap("newPaymentAddANewRecipientBtn");
        host.tapText(host.current().getString(au.com.brirenix.mobile.R.string.add_recipient_more_tab));
        // The more tab, then its organisation ID type, before the field is checked.
        host.tapText(host.current().getString(au.com.brirenix.mobile.R.string.make_a_payment_add_recipient_org));

        EditText field = editText(host.view("newPayIdRecipientText"));
        // Masking with TYPE_MASK_CLASS keeps only the class bits, so flags such as capitalisation
        // don't affect the check.
        assertEquals(InputType.TYPE_CLASS_TEXT, field.getInputType() & InputType.TYPE_MASK_CLASS);
    }

    @Test
    public void newBillerIsPaidAndSaved() {
        host.tap("makeAPaymentButton");
        host.tapText("Everyday Account");
        host.tapText("Billers");
        host.tap("newPaymentAddANewRecipientBtn");
        // A new biller is added by its code and the customer's reference number.
        fill("newRecipientBillerCodeText", "4861");
        fill("newRecipientReferenceNumberText", "12345678");
        host.tap("newBillerRecipientContinueButton");
        host.tap("btnConfirmNewRecipient");
        fill("makeAPaymentAmount", "80");
        host.tap("makeAPaymentContinueButton");
        host.tap("btnConfirmPayment");
        // Paying a newly added biller also asks for the SMS step-up.
        enterTheSmsCode();

        assertTrue(host.screenText(), host.shows("Payment sent"));
        // The saved biller is listed under the name the bank has for its code, on the Billers tab.
        assertTrue(host.screenText(), payeesShow("Billers", "Telstra"));
    }

    @Test
    public void bpayBillIsPaidToASavedBiller() {
        // A biller saved before, so this path has no step-up.
        BigDecimal everyday = available("10012345");
        host.tap("makeAPaymentButton");
        host.tapText("Everyday Account");
        host.tapText("Billers");
        host.tapText("Synergy");
        fill("makeAPaymentAmount", "55.20");
        host.tap("makeAPaymentContinueButton");
        host.tap("btnConfirmPayment");

        assertTrue(host.screenText(), host.shows("Payment sent"));
        assertEquals(everyday.subtract(new BigDecimal("55.20")), available("10012345"));
    }

    @Test
    public void savedRecipientIsDeleted() {
        host.tap("makeAPaymentButton");
        host.tapText("Everyday Account");
        // Switches the recipients list into editing, where a recipient can be deleted.
        host.tap("doneEditingRecipientsButton");
        host.tapText("Jordan Lee");
        // The accessory button of the chosen recipient deletes it.
        host.tap("campfireAccessoryTertiaryButton");

        assertFalse(host.screenText(), host.shows("Jordan Lee"));
        // The server's payee list no longer has the recipient either.
        assertFalse(PaymentsHandlers.payeeNames(bank, "12345678").contains("Jordan Lee"));
    }

    @Test
    public void paymentHistoryShowsATransferWithItsDetails() {
        transferToHolidayFund("12.34");
        host.tap("btnConfirmPayment");
        // Goes back until the main screen comes up, at most four times, so a flow that never
        // returns ends the loop instead of spinning.
        for (int i = 0; i < 4 && !(host.current() instanceof AppNavActivity); i++) {
            host.back();
        }
        host.tap("navigationPayments");
        host.tapText("History");
        host.tapText("To Holiday fund");

        assertTrue(host.screenText(), host.current() instanceof PaymentDetailsActivity);
        // The details show the destination's BSB and account.
        assertTrue(host.screenText(), host.shows("036-001 10054321"));
    }

    @Test
    public void paymentDetailsStayWhenTheScreenIsRecreated() {
        transferToHolidayFund("12.34");
        host.tap("btnConfirmPayment");
        for (int i = 0; i < 4 && !(host.current() instanceof AppNavActivity); i++) {
            host.back();
        }
        // History, then the transfer's row, opens its details screen.
        host.tap("navigationPayments").tapText("History").tapText("To Holiday fund");
        // as on a rotation: the details screen is made again with its saved state
        host.current().recreate();
        // Lets the recreated screen restore before the checks.
        host.settle();

        assertTrue(host.screenText(), host.current() instanceof PaymentDetailsActivity && host.shows("036-001 10054321"));
    }

    @Test
    public void dailyPayAnyoneLimitIsLoweredAfterTheSmsCode() {
        host.tapText("Manage");
        // The payment limits row.
        host.tap("rowManageBeldaTor");
        // The current limit opens its editor, and a lower amount is picked.
        host.tapText("$5,000");
        host.tapText("$1,000.00");
        host.tap("paymentLimitUpdateSaveButton");
        enterTheSmsCode();

        // Lowering a limit still asks for the step-up, and the server keeps the new limit with two
        // decimals.
        assertEquals(new BigDecimal("1000.00"), PaymentsHandlers.dailyLimit(bank, "12345678", "PERPAB"));
        // Return: the limits list got the update screen's result and shows the new limit
        host.tap("paymentLimitUpdateConfirmationReturnButton");
        // The trailing newline makes the match end right after $1,000, so "$1,000.00" or
        // "$1,000,000" would not match.
        assertTrue(host.screenText(), host.shows("$1,000\n"));
    }

    @Test
    public void bpayLimitAboveTheThresholdIsRaisedThroughTheFrictionScreen() {
        host.tapText("Manage");
        host.tap("rowManageBeldaTor");
        // The current $10,000 limit, to be raised to $50,000.
        host.tapText("$10,000");
        host.tapText("$50,000.00");
        host.tap("paymentLimitUpdateSaveButton");
        // A limit above the threshold goes through the friction screen, which needs its checkbox
        // ticked before Confirm.
        host.tap("paymentLimitFrictionCheckboxTileRow").tap("paymentLimitFrictionConfirmButton");
        enterTheSmsCode();

        assertEquals(new BigDecimal("50000.00"), PaymentsHandlers.dailyLimit(bank, "12345678", "PERBPAY"));
    }

    @Test
    public void scheduledPaymentIsDeletedFromItsDetails() {
        host.tapText("Manage");
        host.tap("rowManageScheduledPayment");
        host.tapText("To Holiday fund");
        host.tap("btnDeletePayment");

        // The delete asks for confirmation in an alert dialog, which the test accepts.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();

        // After deletion the app is back on the main screen, and the payment is gone from the
        // list.
        assertTrue(host.screenText(), host.current() instanceof AppNavActivity);
        assertFalse(host.screenText(), host.shows("To Holiday fund"));
    }

    @Test
    public void scheduledPaymentIsChangedFromItsDetails() {
        host.tapText("Manage");
        host.tap("rowManageScheduledPayment");
        host.tapText("To Holiday fund");
        // Edit reopens the payment form filled with this payment.
        host.tap("btnEditPayment");
        fill("makeAPaymentAmount", "250");
        host.tap("makeAPaymentContinueButton");
        host.tap("btnConfirmPayment");

        assertTrue(host.screenText(), host.shows("Transfer scheduled"));
        // The server holds exactly one payment for the customer, with the new amount.
        assertEquals(java.util.Collections.singletonList("ITR Holiday fund 250.00"), PaymentsHandlers.paymentsOf(bank, "12345678", true));
    }

    @Test
    public void transferToTheLinkedHomeLoanGoesAsALinkedAccountTransfer() {
        // The linked home loan's balance is read from the same branch.
        BigDecimal loan = available("30098765");
        host.tap("makeAPaymentButton");
        host.tapText("Everyday Account");
        host.tapText("Home Loan");
        fill("makeAPaymentAmount", "100");
        host.tap("makeAPaymentContinueButton");
        host.tap("btnConfirmPayment");

        assertTrue(host.screenText(), host.shows("Transfer successful"));
        assertEquals(loan.add(new BigDecimal("100.00")), available("30098765"));
        // The server records the payment as a linked-account transfer, not an own-account one.
        assertEquals(java.util.Collections.singletonList("SC Home Loan 100.00"), PaymentsHandlers.paymentsOf(bank, "12345678", false));
    }

    @Test
    public void emailPayIdIsRegisteredAfterTheEmailCode() {
        host.tap("navigationMore");
        host.tap("rowMorePayIds");
        // Adding a PayID: email type, then the address, name and account are picked from the lists
        // offered.
        host.tap("btnAddAPayId");
        host.tap("emailRow");
        host.tapText("alex.citizen@example.com");
        host.tapText("Alex Citizen");
        host.tapText("Everyday Account");
        host.tap("btnConfirmPayId");
        // Registering asks for a code before the PayID is saved.
        assertTrue(host.screenText(), host.current() instanceof StepUpModalActivity);
        host.tap("btnGetStepUpCode");
        // The code comes from the server's last step-up for the customer.
        fill("txtVerifyCode", bank.lastStepUp("12345678").code);
        // the modal's header has a btnConfirm of its own: press the one of the code page
        host.view("enterStepUpCodeLayout").findViewById(au.com.brirenix.mobile.R.id.btnConfirm).performClick();
        // Lets the registration request finish before the server is checked.
        host.settle();

        // The PayID is stored for the customer as active.
        assertTrue(host.screenText(), PaymentsHandlers.payIdsOf(bank, "12345678").contains("alex.citizen@example.com ACTI"));
    }

    @Test
    public void repeatingPaymentsStatementIsRequestedForAnAccount() {
        host.tapText("Manage");
        host.tap("rowManageScheduledPayment");
        // The request link is a clickable span in the footer's third paragraph. Tapping the view
        // would not reach the span, so its onClick is called directly, and [0] throws if the
        // paragraph has no span.
        TextView ask = (TextView) host.view("repeatPaymentsFooterParagraph3");
        ((Spanned) ask.getText()).getSpans(0, ask.length(), ClickableSpan.class)[0].onClick(ask);
        host.settle();
        // One account is ticked, then the summary and submit steps follow.
        host.tap("selectAccountCellCheckbox");
        host.tap("btnRepeatingPaymentsSummary");
        host.tap("btnRepeatingPaymentsSubmit");

        assertTrue(host.screenText(), host.current() instanceof RepeatingPaymentsDoneActivity);
    }

    @Test
    public void repeatingPaymentsAccountsStayListedWhenTheScreenIsRecreated() {
        host.tapText("Manage");
        host.tap("rowManageScheduledPayment");
        TextView ask = (TextView) host.view("repeatPaymentsFooterParagraph3");
        ((Spanned) ask.getText()).getSpans(0, ask.length(), ClickableSpan.class)[0].onClick(ask);
        // Lets the accounts load before the screen is recreated.
        host.settle();
        // as on a rotation: the accounts fetched before come back from the saved state
        host.current().recreate();
        // Lets the recreated screen restore its saved accounts.
        host.settle();

        assertTrue(host.screenText(), host.shows("Everyday Account"));
    }

    @Test
    public void scheduledPaymentsFootersCallUsOpensContactUs() {
        host.tapText("Manage");
        host.tap("rowManageScheduledPayment");
        // The footer's call us link is tapped by its text.
        host.tapText("call us");

        assertTrue(host.screenText(), host.shows("Personal banking"));
        // Contact us replaced the scheduled payments screen, so that title is no longer shown.
        assertFalse(host.screenText(), host.shows("Scheduled payments"));
    }
}
