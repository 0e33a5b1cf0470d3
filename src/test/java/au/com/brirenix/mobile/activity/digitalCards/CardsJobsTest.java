/*
 * Drives the card screens end to end under Robolectric. Each test starts an AppHost, logs in from
 * the start screen and taps through the real activities while the in-process bank server records
 * what the app sent. Assertions read both sides: the activity on top and its text, and the
 * server's card, order, token and notice records reached through CardsHandlers. Each step that can
 * post work settles the host before the next lookup, so that replies and dialogs exist when they
 * are read. logIn picks the customer and the security level from the running test's name, so
 * renaming a test can change its setup.
 */
package au.com.brirenix.mobile.activity.digitalCards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;

import accounts.UserContext;
import app.activity.BaseNavigator;
import app.features.FeatureFlag;
import app.util.FeatureToggles;
import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.activity.AppNavActivity;
import au.com.brirenix.mobile.activity.CampfireModalActivity;
import au.com.brirenix.mobile.activity.LoginActivity;
import au.com.brirenix.mobile.activity.TravelAdviceActivity;
import au.com.brirenix.mobile.activity.UpgradeSecurityHowToActivity;
import au.com.brirenix.mobile.activity.UpgradeSecurityInformationActivity;
import au.com.brirenix.mobile.activity.ZenveDorActivity;
import au.com.brirenix.mobile.activity.cancelCard.CancelCardSuccessActivity;
import au.com.brirenix.mobile.activity.cardReplacement.CardReplacementDoneActivity;
import au.com.brirenix.mobile.activity.cardReplacement.CardReplacementOrderActivity;
import au.com.brirenix.mobile.activity.cardReplacement.CardReplacementSuspiciousContactUsActivity;
import au.com.brirenix.mobile.activity.cardReplacement.CardReplacementSuspiciousTransactionsActivity;
import au.com.brirenix.mobile.activity.cardReplacement.CardReplacementWhatYouNeedToKnowActivity;
import au.com.brirenix.mobile.activity.creditCardTravelInsurance.CreditCardTravelInsuranceOverseasActivity;
import au.com.brirenix.mobile.activity.creditCardTravelInsurance.CreditCardTravelInsurancePolicyDetailsActivity;
import au.com.brirenix.mobile.activity.creditCards.CreditCardCloseInformationActivity;
import au.com.brirenix.mobile.activity.creditCards.CreditCardCloseSuccessActivity;
import au.com.brirenix.mobile.activity.jalroTix.JalroTixEnrolmentActivity;
import au.com.brirenix.mobile.activity.jalroTix.JalroTixListActivity;
import au.com.brirenix.mobile.activity.jalroTix.JalroTixManageActivity;
import au.com.brirenix.mobile.activity.setPinAndActivate.ActivateCardChangePinSuccessActivity;
import au.com.brirenix.mobile.activity.setPinAndActivate.ChangeCardPinActivity;
import au.com.brirenix.mobile.activity.setPinAndActivate.ConfirmCardExpiryActivity;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;
import bankserver.BankState;
import bankserver.CardsHandlers;
import host.AppHost;

/**
 * The card jobs from login against the stand-in bank server (bankserver.CardsHandlers): customer
 * 12345678 has an Everyday debit card ending 2345 and a new Platinum credit card ending 5678.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsJobsTest {
    /**
     * Server-side ids of the debit and credit cards, used with cards.card(...) to seed or read the
     * bank's record of each card. The screens find the same cards by their masked numbers instead.
     */
    private static final String DEBIT = "AC00000001", CREDIT = "AC00000002";

    @Rule
    public final TestName test = new TestName();

    /**
     * Created in logIn and stopped in stop, so each test gets its own host and server.
     */
    private AppHost host;
    private CardsHandlers cards;

    @Before
    public void logIn() {
        host = AppHost.start();
        // Handle onto the card side of the server just started. Tests change its Card objects
        // directly to seed refusals, or read them to check results.
        cards = CardsHandlers.of(host.server);
        // The step-up level is lowered before the login call, so every screen the test reaches
        // sees a customer without SMS security.
        if (test.getMethodName().contains("WithoutSmsSecurity")) {
            host.server.state().customer("12345678").stepUpLevel = 0;
        }
        // customer 45678901's home address is free text, to be updated before a card is replaced
        boolean riley = test.getMethodName().contains("IrregularAddress");
        // Tests whose names contain IrregularAddress log in as the second customer. All others log
        // in as the customer whose cards end 2345 and 5678.
        host.logInFromStart(riley ? "45678901" : "12345678", riley ? "Moving4u" : "Passw0rd1");
        // A precondition for every test: login must land on the main navigation screen.
        assertTrue(host.current() instanceof AppNavActivity);
    }

    @After
    public void stop() {
        // Releases the host started in logIn.
        host.stop();
    }

    /**
     * Opens a card from the Cards tab by the masked number shown in the list, then checks that the
     * card management screen is on top.
     */
    private void openCard(String number) {
        host.tap("navigationCards");
        host.tapText(number);
        assertTrue(host.current() instanceof ManageCardActivity);
    }

    /**
     * Presses the positive button of the newest AlertDialog, then settles. This lets the request
     * it triggers, and any screen or dialog that follows, finish before the caller asserts.
     */
    private void confirmDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
    }

    /**
     * Reads the newest AlertDialog's text through android.R.id.message, the view where AlertDialog
     * shows the text given to setMessage.
     */
    private String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The switch on the temporary-lock row, looked up again on every call so that the asserts read
     * the row as it is shown now.
     */
    private CompoundButton lockSwitch() {
        return ((CampfireTileRow) host.view("accessTempLockRow")).getSwitchAccessory();
    }

    /** Taps the row showing the text in the dialog on top (the bottom sheet of replacement reasons). */
    private void tapInDialog(String text) {
        // Searches the whole window of the dialog on top, depth first, for a TextView with exactly
        // this text.
        android.view.View row = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull(text, row);
        // The matching label may not be clickable itself, so the loop climbs through its parents
        // to the row that takes the click.
        while (!row.isClickable()) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        host.settle();
    }

    /**
     * Depth-first search that returns the first view, in child order, whose TextView text equals
     * the string exactly, or null. contentEquals compares the characters of the CharSequence, so
     * styled text still matches.
     */
    private static android.view.View find(android.view.View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the keypad key labelled with each digit in turn. For "1357" that is four taps: 1, 3, 5,
     * 7. The PIN screens take the PIN and its confirmation as two such calls.
     */
    private void enterPin(String pin) {
        for (char digit : pin.toCharArray()) {
            host.tapText(String.valueOf(digit));
        }
    }

    @Test
    public void listsMyCardsAndOpensOne() {
        host.tap("navigationCards");
        // Card rows show only the last four digits, with the rest masked.
        assertTrue(host.shows("XXXX XXXX XXXX 2345"));
        assertTrue(host.shows("XXXX XXXX XXXX 5678"));

        host.tapText("XXXX XXXX XXXX 2345");
        assertTrue(host.current() instanceof ManageCardActivity);
        assertTrue(host.shows("Card ending in 2345"));
    }

    @Test
    public void locksACardTemporarilyAndUnlocksIt() {
        openCard("XXXX XXXX XXXX 2345");

        // Locking asks for confirmation, and the server card turns locked only after the positive
        // button is pressed.
        lockSwitch().performClick();
        confirmDialog();
        assertTrue(cards.card(DEBIT).locked);
        assertTrue(lockSwitch().isChecked());

        // Unlocking shows no dialog, so settling alone lets the request finish before the asserts.
        lockSwitch().performClick();
        host.settle();
        assertFalse(cards.card(DEBIT).locked);
        assertFalse(lockSwitch().isChecked());
    }

    @Test
    public void lockingACardLockedElsewhereShowsTheRefusalAndTurnsTheSwitchBack() {
        openCard("XXXX XXXX XXXX 2345");
        // Marks the card locked on the server after the screen has loaded. The screen still shows
        // the card unlocked and sends a lock request, which the server refuses.
        cards.card(DEBIT).locked = true;

        lockSwitch().performClick();
        confirmDialog();

        // The refusal is shown in a dialog and the switch goes back to off, while the server's
        // card stays locked.
        assertEquals("This card is already temporarily locked.", latestDialogMessage());
        assertFalse(lockSwitch().isChecked());
        assertTrue(cards.card(DEBIT).locked);
    }

    @Test
    public void activatesTheCardWithItsExpiryAndANewPin() throws Exception {
        // Kept so the asserts read the same Card object the server changes during the flow.
        CardsHandlers.Card card = cards.card(CREDIT);
        openCard("XXXX XXXX XXXX 5678");

        host.tap("manageCardActivateParentLayout");
        confirmDialog();
        assertTrue(host.current() instanceof ConfirmCardExpiryActivity);
        // Puts a slash after the first two characters of the stored expiry, so a stored
        // four-character value abcd is typed as ab/cd.
        host.type("expiryInputText", card.expiry.substring(0, 2) + "/" + card.expiry.substring(2));
        host.tap("btnCardExpirySubmit");
        assertTrue(host.current() instanceof ChangeCardPinActivity);

        // The PIN, then its confirmation. Equal values let the screen send the change.
        enterPin("1357");
        enterPin("1357");

        assertTrue(host.current() instanceof ActivateCardChangePinSuccessActivity);
        assertTrue(card.physicallyActive);
        // Opens the encrypted PIN block the app sent, using the timestamp sent with it. The digits
        // 1357 appear two to a byte: 0x13 in byte 1 and 0x57 in byte 2.
        byte[] block = cards.openPinBlock(card.pinCypherText, card.pinDateTimeStamp);
        assertEquals(0x13, block[1]);
        assertEquals(0x57, block[2]);
    }

    @Test
    public void aPinConfirmationThatDoesNotMatchIsCaughtBeforeAnythingIsSent() {
        openCard("XXXX XXXX XXXX 2345");
        host.tap("manageCardChangePinParentLayout");
        assertTrue(host.current() instanceof ChangeCardPinActivity);

        enterPin("1357");
        // A different confirmation, which the device must catch itself.
        enterPin("2468");

        assertEquals(host.current().getString(R.string.change_card_pin_mismatch_dialog_text), latestDialogMessage());
        assertTrue(host.current() instanceof ChangeCardPinActivity);
        // A null cipher text on the server card shows that no PIN request was sent.
        assertNull(cards.card(DEBIT).pinCypherText);
    }

    @Test
    public void cancelsACreditCard() {
        openCard("XXXX XXXX XXXX 5678");
        // The cancel row, then the splash screen's button, then the confirmation dialog. The
        // server then marks the card's status as Cancelled.
        host.tap("manageCardCancelCardParentLayout");
        host.tap("cardCancelSplashButton");
        confirmDialog();

        assertTrue(host.current() instanceof CancelCardSuccessActivity);
        assertEquals("Cancelled", cards.card(CREDIT).status);
    }

    @Test
    public void gotItAfterCancellingACardEndsOnTheCardsTabWithoutIt() {
        openCard("XXXX XXXX XXXX 5678");
        host.tap("manageCardCancelCardParentLayout");
        host.tap("cardCancelSplashButton");
        confirmDialog();

        // Dismissing the success screen returns to main navigation. The card list there no longer
        // has the cancelled card.
        host.tapText(host.current().getString(R.string.generic_button_ok_got_it));
        assertTrue(host.current() instanceof AppNavActivity);
        assertTrue(host.shows("XXXX XXXX XXXX 2345"));
        assertFalse(host.shows("XXXX XXXX XXXX 5678"));
    }

    @Test
    public void closesAPaidOffCreditCardAccount() {
        // Finds the credit card's account on the server by its guid and sets its balance to zero
        // with two decimal places before the close screen opens.
        BankState.Account account = host.server.state().accountByGuid("a1000000-0000-4000-8000-000000000003");
        account.currentBalance = BigDecimal.ZERO.setScale(2);
        // Starts the close screen directly, passing the account object from the session's user
        // summary that has the same guid.
        host.current().startActivity(new Intent(host.current(), CreditCardCloseInformationActivity.class)
                .putExtra("selectedAccount", UserContext.getInstance().getUserSummary().findAccountByGuid(account.guid)));
        host.settle();
        // Checks that the screen shows the zero balance before continuing.
        assertTrue(host.shows("$0.00"));

        host.tap("btnCreditCardCloseInformationContinue");
        confirmDialog();

        assertTrue(host.current() instanceof CreditCardCloseSuccessActivity);
        assertTrue(account.closed);
    }

    @Test
    public void opensTheInsurersSiteForAClaim() {
        // Seeds the card as physically active, so the test need not run activation first.
        cards.card(CREDIT).physicallyActive = true;
        openCard("XXXX XXXX XXXX 5678");

        host.tap("overseasTravelInsuranceLayout");
        assertTrue(host.current() instanceof CreditCardTravelInsuranceOverseasActivity);
        assertTrue(host.shows("1800 975 709"));

        host.tap("btnCreditCardTravelInsuranceOverseasMakeAClaim");
        confirmDialog();
        // Confirming the claim dialog leaves exactly one insurer sign-on recorded by the server.
        assertEquals(1, cards.insuranceSignOns.size());
    }

    @Test
    public void theLinkedAccountAsksForItsBalanceAgainAfterAReplyCameWhileTheCardWasLeft() {
        openCard("XXXX XXXX XXXX 2345");
        // The server account linked to the debit card, whose balance is changed later.
        BankState.Account account = host.server.state().accountByGuid(cards.card(DEBIT).accountGuid);
        host.tap("manageCardChangePinParentLayout");
        // a payment made meanwhile makes the balances due, as its confirmation marks them
        UserContext.getInstance().setBalancesRefreshPending(true);
        // Holding the lock on the server state keeps the bank from answering inside this block.
        // The balance request sent on returning to the card is therefore still open when the
        // customer leaves again.
        synchronized (host.server.state()) {
            // back on the card the balances are asked for; before the bank answers, the customer leaves again
            host.back().tap("manageCardChangePinParentLayout");
        }
        // Lets the held reply arrive while the card screen is not in front.
        host.settle();

        // A new balance and a fresh pending flag are set, so going back must ask again. The tile
        // showing $1,234.56 proves that the reply which came while the card was left did not block
        // the new request.
        account.availableBalance = new BigDecimal("1234.56");
        UserContext.getInstance().setBalancesRefreshPending(true);
        host.back();
        assertEquals("$1,234.56", String.valueOf(((CampfireTileRow) host.view("LinkedAccountContent")).getChevronText()));
    }

    @Test
    public void showsTheTravelInsurancePolicyOfTheCard() {
        cards.card(CREDIT).physicallyActive = true;
        openCard("XXXX XXXX XXXX 5678");

        // tap returns the host, so two taps chain from the card to the insurance screen and on to
        // the policy details.
        host.tap("overseasTravelInsuranceLayout").tap("btnCreditCardTravelInsuranceOverseasToPolicy");
        assertTrue(host.current() instanceof CreditCardTravelInsurancePolicyDetailsActivity);
        // Passing the screen text as the failure message shows what was on screen if the check
        // fails.
        assertTrue(host.screenText(), host.shows("What's covered"));
    }

    @Test
    public void theCardTypeSwitchCheckShowsTheCardHold() {
        // Locking the credit card on the server makes the switch pre-check meet a card hold.
        cards.card(CREDIT).locked = true;
        // Starts the card type switch through the navigator, with the credit card's account guid,
        // skipping the menus.
        BaseNavigator.obtain(host.current(), accountArgs()).openSwitchCard();
        host.settle();

        assertTrue(host.shows(host.current().getString(R.string.credit_card_type_switch_pre_validation_card_hold_error_message)));
    }

    @Test
    public void changesTheCardsPin() throws Exception {
        CardsHandlers.Card card = cards.card(DEBIT);
        openCard("XXXX XXXX XXXX 2345");
        host.tap("manageCardChangePinParentLayout");

        enterPin("1357");
        enterPin("1357");

        assertTrue(host.current() instanceof ActivateCardChangePinSuccessActivity);
        // The same two-digits-per-byte check as in activation, here after a PIN change.
        byte[] block = cards.openPinBlock(card.pinCypherText, card.pinDateTimeStamp);
        assertEquals(0x13, block[1]);
        assertEquals(0x57, block[2]);
    }

    @Test
    public void reportsSuspiciousTransactionsOnALostCardAndLocksIt() {
        openCard("XXXX XXXX XXXX 2345");
        host.tap("manageCardDebitReplacementParentLayout");
        // The replacement row opens a bottom sheet of reasons. Picking lost leads to the
        // suspicious-transactions question.
        tapInDialog(host.current().getString(R.string.card_replacement_action_sheet_lost));
        assertTrue(host.current() instanceof CardReplacementSuspiciousTransactionsActivity);

        // Answering yes and confirming locks the card on the server and sends the customer to the
        // contact screen.
        host.tap("btnCardReplacementSuspiciousTransactionsSeenYes");
        confirmDialog();

        assertTrue(host.current() instanceof CardReplacementSuspiciousContactUsActivity);
        assertTrue(cards.card(DEBIT).locked);
    }

    @Test
    public void listsTheAccountsAVirtualCardCanUse() {
        // Opens the cards navigation graph in the modal activity at the virtual card account
        // picker, using the two extras the modal activity reads for its graph and start screen.
        host.current().startActivity(new Intent(host.current(), CampfireModalActivity.class)
                .putExtra("InjectYourNavGraphWithThisIntentExtra", R.navigation.navigation_cards)
                .putExtra("SetAnOptionalStartingScreenHere", R.id.virtualCardSelectAccount));
        host.settle();

        assertTrue(host.shows("Everyday Account"));
        assertTrue(host.shows("Platinum Credit Card"));
        // The debit and credit accounts are offered, but the savings account is not.
        assertFalse(host.shows("Holiday fund"));
    }

    @Test
    public void aCustomerWithoutSmsSecurityIsShownHowToUpgradeItAndSentToOnlineBanking() {
        // The test name contains WithoutSmsSecurity, so logIn lowered the step-up level and the
        // card screen offers the find-out-how prompt.
        openCard("XXXX XXXX XXXX 2345");
        host.tap("btnFindOutHow");
        assertTrue(host.current() instanceof UpgradeSecurityInformationActivity);
        host.tap("btnUpgradeSecurity");
        assertTrue(host.current() instanceof UpgradeSecurityHowToActivity);
        host.tap("btnOnlineBanking");
        confirmDialog();

        assertTrue(host.current() instanceof LoginActivity);
        // The last intent handed to the device is a view action, so online banking opens outside
        // the app, while the app itself goes back to login.
        assertEquals(Intent.ACTION_VIEW, host.leftToDevice.get(host.leftToDevice.size() - 1).getAction());
    }

    @Test
    public void enrolsTheCardWithAWebConnection() {
        openAddConnection();
        host.tapText("Shopmart");
        assertTrue(host.current() instanceof JalroTixEnrolmentActivity);
        host.tap("btnCardConnectionEnrolmentContinue");

        // After enrolment, the server holds three tokens for the debit card.
        assertEquals(3, cards.card(DEBIT).tokens.size());
        // The enrolment page opens outside the app, so its address is read from the last intent
        // sent to the device.
        String page = host.leftToDevice.get(host.leftToDevice.size() - 1).getDataString();
        assertTrue(page, page.startsWith("https://shopmart.example/enrol"));
    }

    @Test
    public void aRecreatedAddConnectionScreenStillEnrolsTheCard() {
        openAddConnection();
        // as on a rotation: the screen is made again with its saved state
        host.current().recreate();
        host.settle();

        host.tapText("Shopmart");
        assertTrue(host.current() instanceof JalroTixEnrolmentActivity);
        // The enrolment screen still gets the card as a parcelable extra keyed by DigitalCard's
        // canonical class name. This shows the recreated screen kept the card it was opened for.
        assertNotNull(host.current().getIntent().getParcelableExtra(payments.DigitalCard.class.getCanonicalName()));
    }

    @Test
    public void aRequestorCanBePickedAgainAfterItsReplyCameWhileTheAppWasLeft() {
        openAddConnection();
        // Reads the controller Robolectric keeps for this activity from its shadow by reflection,
        // so the test can pause, stop, restart and resume it itself.
        ActivityController<?> add = ReflectionHelpers.getField(Shadows.shadowOf(host.current()), "controller");
        synchronized (host.server.state()) {
            // the customer picks Shopmart and, before the bank answers, leaves the app
            android.view.View row = find(add.get().getWindow().getDecorView(), "Shopmart");
            while (!row.isClickable()) {
                row = (android.view.View) row.getParent();
            }
            row.performClick();
            add.pause().stop();
        }
        // the reply comes while the app is left; a while later the customer is back
        host.waitFor(1);

        // Back on the screen, a second pick of the same row must still open enrolment.
        add.restart().resume();
        host.tapText("Shopmart");
        assertTrue(host.current() instanceof JalroTixEnrolmentActivity);
    }

    /** The debit card's Add connection screen, with click to pay on and a browser for its web connections. */
    private void openAddConnection() {
        // Turns on click to pay, so the screen offers the Add connection button.
        FeatureToggles.getInstance().setFeatureSelected(FeatureFlag.feature_card_connections_click_to_pay, true);
        // Registers a browser package that offers the custom tabs service, so the package manager
        // can resolve it when the app opens a web connection.
        ResolveInfo chrome = new ResolveInfo();
        chrome.serviceInfo = new ServiceInfo();
        chrome.serviceInfo.packageName = "com.android.chrome";
        chrome.serviceInfo.name = "CustomTabsService";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent("android.support.customtabs.action.CustomTabsService").setPackage("com.android.chrome"), chrome);
        openCard("XXXX XXXX XXXX 2345");
        host.tap("manageCardJalroTixParentLayout");
        host.tap("btnAddCardConnection");
    }

    /**
     * Arguments for BaseNavigator that name the credit card's account by its guid.
     */
    private android.os.Bundle accountArgs() {
        android.os.Bundle args = new android.os.Bundle();
        args.putString("accountGuid", cards.card(CREDIT).accountGuid);
        return args;
    }

    /**
     * Focusing the date field opens a DatePickerDialog, whose date is set and then confirmed.
     * Months count from zero, as in DatePicker.
     */
    private void pickDate(String field, int year, int month, int day) {
        host.view(field).requestFocus();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertNotNull(picker);
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
    }

    @Test
    public void activatesANewCardDigitallyAndShowsItsDetails() {
        openCard("XXXX XXXX XXXX 5678");

        // Viewing the details of this new card leads through digital activation first.
        host.tap("viewCardDetailsLayout");
        host.tap("btnContinue");
        assertTrue(host.current() instanceof DigitalActivationTermsConditionsActivity);
        assertTrue(host.shows("Credit card schedule"));

        RecyclerView terms = (RecyclerView) host.view("termsRecyclerView");
        // Scrolls the terms list to its last item before the continue action is tapped.
        terms.scrollToPosition(terms.getAdapter().getItemCount() - 1);
        host.settle();
        host.tapText(host.current().getString(R.string.digital_cards_terms_continue));
        assertTrue(host.current() instanceof ViewCardDetailsActivity);
        assertTrue(cards.card(CREDIT).digitallyActive);
        // The full card number and the cardholder's name are shown once the card is digitally
        // active.
        assertTrue(host.shows("4622 3900 1234 5678"));
        assertTrue(host.shows("ALEX CITIZEN"));
    }

    @Test
    public void replacesACardOnceItsIrregularAddressIsUpdated() {
        // The test name contains IrregularAddress, so logIn used the second customer. This flag
        // turns on updating a free-text address during replacement.
        FeatureToggles.getInstance().setFeatureSelected(FeatureFlag.feature_card_management_lsd_update_irregular_address, true);
        openCard("XXXX XXXX XXXX 4444");
        host.tap("manageCardDebitReplacementParentLayout");
        tapInDialog(host.current().getString(R.string.card_replacement_action_sheet_damaged));
        host.tap("btnCardReplacementUpdatePostalAddress").tap("txtContactDetailHomeAddress");
        host.type("addressSearchField", "27 stirling").tapText("27 Stirling Highway, Nedlands WA 6009").tap("btnSaveAddress");

        // back on the card, the replacement goes on with the eligibility the new address gives
        assertTrue(host.screenText(), host.current() instanceof CardReplacementWhatYouNeedToKnowActivity);
    }

    @Test
    public void replacesADamagedCard() {
        openCard("XXXX XXXX XXXX 2345");
        host.tap("manageCardDebitReplacementParentLayout");
        tapInDialog(host.current().getString(R.string.card_replacement_action_sheet_damaged));

        host.tap("btnDamagedCardReplacementWhatYouNeedToKnowContinue");
        // Picks the delivery address from the listed options by its multi-line text.
        host.tapText("12 Hay Street\nPerth\nWA 6000");
        host.tap("btnCardReplacementOrderConfirmation");

        assertTrue(host.current() instanceof CardReplacementDoneActivity);
        // Exactly one order reaches the server, with type damaged, and the card is marked as
        // having a replacement ordered.
        assertEquals(1, cards.orders.size());
        assertEquals("damaged", cards.orders.get(0).type);
        assertTrue(cards.card(DEBIT).replacementOrdered);
    }

    @Test
    public void theReplacementOrderShowsTheAddressChangedFromIt() {
        openCard("XXXX XXXX XXXX 2345");
        host.tap("manageCardDebitReplacementParentLayout");
        tapInDialog(host.current().getString(R.string.card_replacement_action_sheet_damaged));
        host.tap("btnDamagedCardReplacementWhatYouNeedToKnowContinue");
        host.tap("btnCardReplacementOrderChangeAddress").tap("txtContactDetailHomeAddress");
        host.type("addressSearchField", "27 stirling").tapText("27 Stirling Highway, Nedlands WA 6009").tap("btnSaveAddress");
        // Going back from the contact details returns to the order screen, which must show the new
        // address in its three-line layout.
        host.back();

        assertTrue(host.screenText(), host.current() instanceof CardReplacementOrderActivity);
        assertTrue(host.screenText(), host.shows("27 Stirling Highway\nNedlands\nWA 6009"));
    }

    @Test
    public void pausesAMerchantCardConnectionAndResumesIt() {
        // Both flags are set: one for pausing a connection, one for managing merchant connections.
        FeatureToggles.getInstance().setFeatureSelected(FeatureFlag.feature_card_connections_pause, true);
        FeatureToggles.getInstance().setFeatureSelected(FeatureFlag.feature_card_connections_merchant_manage, true);
        openCard("XXXX XXXX XXXX 2345");

        host.tap("manageCardJalroTixParentLayout");
        assertTrue(host.current() instanceof JalroTixListActivity);
        assertTrue(host.shows("Google Pay"));

        host.tapText("Streamflix");
        assertTrue(host.current() instanceof JalroTixManageActivity);
        assertTrue(host.shows("-$16.99"));
        ((CampfireTileRow) host.view("jalroTixOptionsLockRow")).getSwitchAccessory().performClick();
        confirmDialog();

        // Token index 1 is the connection opened here. Locking it sets its server status to
        // suspended.
        assertEquals("suspended", cards.card(DEBIT).tokens.get(1).status);

        ((CampfireTileRow) host.view("jalroTixOptionsLockRow")).getSwitchAccessory().performClick();
        // Turning the switch back on asks for no confirmation, so settling alone lets the request
        // finish.
        host.settle();
        assertEquals("active", cards.card(DEBIT).tokens.get(1).status);
    }

    @Test
    public void sendsATravelNoticeAndShowsTheTravelTips() {
        host.current().startActivity(new Intent(host.current(), ZenveDorActivity.class));
        host.settle();
        host.type("txtCountries", "Japan");
        pickDate("txtFromDate", 2030, 0, 10);
        pickDate("txtToDate", 2030, 0, 24);
        host.type("txtOverseasEmail", "alex@example.com");
        host.tap("btnSubmit");

        assertTrue(host.current() instanceof TravelAdviceActivity);
        // The first travel notice recorded holds the countries and email typed on the form.
        CardsHandlers.TravelNotice notice = cards.travelNotices.get(0);
        assertEquals("Japan", notice.countries);
        assertEquals("alex@example.com", notice.email);
    }
}
