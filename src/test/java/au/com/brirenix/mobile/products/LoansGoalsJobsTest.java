/*
 * Runs product journeys end to end under Robolectric: a home-loan call-back and enquiry, goals,
 * home-loan rate changes, statement settings and a transaction summary. There is no @Before. The
 * host is made inside logIn, or by a test that must change server data first, and stop tears it
 * down only if one was made. Screens are driven by view ids and visible text. Results are then
 * read from the server's handlers and state, or fetched with ask. ask sends one of the app's own
 * requests through RequestDispatcher and catches the answer from a local broadcast, so bank data
 * can be compared before and after a flow without a screen.
 */
package au.com.brirenix.mobile.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import accounts.UserContext;
import app.activity.BaseNavigator;
import app.base.ApiResponse;
import app.base.RequestDispatcher;
import app.homeloan.EnquiryType;
import app.homeloan.EnquiryTypesResponse;
import app.homeloan.api.HomeLoanEnquiryTypesRequest;
import app.features.FeatureFlag;
import app.loans.requests.AllPricingOptionsRequest;
import app.offer.RateOptions;
import app.request.BankRequest;
import app.request.EStatementAccountListRequest;
import app.response.EStatementAccountsResponse;
import app.util.FeatureToggles;
import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.activity.AppNavActivity;
import au.com.brirenix.mobile.activity.CampfireModalActivity;
import au.com.brirenix.mobile.activity.HomeLoansApplicationModalActivity;
import au.com.brirenix.mobile.activity.goals.GoalCalculationsActivity;
import au.com.brirenix.mobile.activity.homeLoanEnquiry.HomeLoanEnquiryConfirmActivity;
import au.com.brirenix.mobile.activity.goals.GoalLinkToAccountActivity;
import au.com.brirenix.mobile.activity.goals.GoalReadySuccessActivity;
import au.com.brirenix.mobile.activity.goals.OldGoalCategoriesActivity;
import au.com.brirenix.mobile.activity.statements.StatementTermsActivity;
import au.com.brirenix.mobile.activity.statements.TransactionSummaryActivity;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import bankserver.HomeHandlers;
import bankserver.ProductsHandlers;
import host.AppHost;
import payments.AccountFenteTixDetail;

/**
 * The products2 jobs from login, against the stand-in bank server: a home-loan call-back
 * application, a new savings goal (and its name rule) and a home loan's move to a variable or fixed rate.
 * (The end of a term deposit is ProductsJobsTest's.)
 */
@RunWith(RobolectricTestRunner.class)
public class LoansGoalsJobsTest {
    /**
     * Seeded savings account that new goals are linked to. Goal flows rename it, and tests check
     * the new nickname through accountByGuid.
     */
    private static final String GOAL_SAVER = "a1000000-0000-4000-8000-000000000002";
    /**
     * Seeded home loan whose reprice offer is opened and whose pricing options are fetched.
     */
    private static final String HOME_LOAN = "a1000000-0000-4000-8000-000000000004";

    /**
     * Null until a test's login or start creates it. stop checks for that.
     */
    private AppHost host;

    private void logIn(String customer, String secureCode) {
        host = AppHost.start();
        host.logInFromStart(customer, secureCode);
        // Fails at once if the login did not end on the main navigation screen.
        assertTrue(host.current() instanceof AppNavActivity);
    }

    @After
    public void stop() {
        if (host != null) {
            host.stop();
        }
    }

    /** Opens a drop-down (CampfireSelect) and picks an entry of its list, as a finger does. */
    private void pick(String selectId, String entry) {
        // The first tap opens the drop-down's list. The text tap then picks the entry.
        host.tap(selectId).tapText(entry);
    }

    /**
     * Sets the field's whole text directly and settles, so the next tap acts on the updated
     * screen.
     */
    private void fill(String fieldId, String text) {
        ((CampfireOutlineTextField) host.view(fieldId)).setText(text);
        host.settle();
    }

    @Test
    public void appliesForAHomeLoanCallBack() throws Exception {
        logIn("12345678", "Passw0rd1");
        host.tap("navigationMore").tap("rowMoreProducts").tapText("Home loans");
        assertTrue(host.current() instanceof HomeLoansApplicationModalActivity);

        // Property 650000 less deposit 130000 is the 520000 checked as AmountToBorrow below, so
        // the app derives the amount to borrow from these two fields.
        fill("homeLoansDetailsPropertyField", "650000");
        fill("homeLoansDetailsDepositField", "130000");
        // The option is picked by its label, but the request carries a code for it, checked below
        // as WhenToBuy.
        pick("homeLoansTimingField", "In more than 6 months");
        host.tap("btnHomeLoansDetailsNext");
        pick("homeLoansApplicantEmploymentStatus", "Self employed");
        fill("homeLoansApplicantEmployerTimeYears", "3");
        host.tap("btnHomeLoansApplicantDetailsNext");
        host.tap("btnHomeLoansReviewSubmissionSubmit");

        // The server records each home-loan request it receives. Exactly one means the submit sent
        // once.
        List<ProductsHandlers.HomeLoanRequest> received = ProductsHandlers.of(host.server).homeLoanRequests();
        assertEquals(1, received.size());
        assertEquals("Application", received.get(0).kind);
        assertEquals(520000, received.get(0).details.getInt("AmountToBorrow"));
        assertEquals("3", received.get(0).details.get("WhenToBuy").toString());
        // The employment status also goes as a code, on the first applicant of ApplicantList.
        assertEquals("3", received.get(0).details.getJSONArray("ApplicantList").getJSONObject(0).get("EmploymentStatus").toString());
        assertTrue(host.view("btnHomeLoansSubmittedDone").isShown());
    }

    @Test
    public void sendsAHomeLoanEnquiry() throws Exception {
        logIn("12345678", "Passw0rd1");
        // no screen of the app lists the enquiry types and starts the confirmation (see the report):
        // it is started here as that caller would, with a type the bank lists
        EnquiryType type = ((EnquiryTypesResponse) ask(new HomeLoanEnquiryTypesRequest())).getEnquiryTypes().get(1);
        // The type travels as an extra keyed by EnquiryType's class name.
        host.current().startActivity(new Intent(host.current(), HomeLoanEnquiryConfirmActivity.class)
                .putExtra(EnquiryType.class.getName(), type));
        host.settle();
        assertTrue(host.shows("Buying my next home"));
        host.tap("homeLoanEnquiryConfirmButton");

        // Leaving the confirmation screen shows the send completed.
        assertFalse(host.current() instanceof HomeLoanEnquiryConfirmActivity);
        List<ProductsHandlers.HomeLoanRequest> received = ProductsHandlers.of(host.server).homeLoanRequests();
        assertEquals("Enquiry", received.get(0).kind);
        assertEquals("2", received.get(0).details.get("enquiryTypeId").toString());
    }

    /** Opens the new goal's name and category from the Goals tab, for the customer's savings account. */
    private void openNewGoal() {
        logIn("12345678", "Passw0rd1");
        // the seeded goal is closed, so the savings account can take a new one
        HomeHandlers.of(host.server).goals(host.server.state().customer("12345678")).get(0).status = "CLOSED";
        // the empty Goals tab's button for a new goal; the goal is linked to the account picked there
        host.tap("navigationAccounts").tapText("Goals").tap("goals_get_started_button");
        assertTrue(host.current() instanceof GoalLinkToAccountActivity);
        host.tapText("Holiday fund");
        assertTrue(host.current() instanceof OldGoalCategoriesActivity);
    }

    /** Takes the first of the month a year from now in the date picker the screen shows. */
    private void pickDateAYearAhead() {
        // The latest dialog is cast to DatePickerDialog, so this must run right after the tap that
        // opens the picker.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Next year, same month, day 1. If the picker shows day 15 of month m in year y, the
        // result is day 1 of month m in year y + 1, which is always ahead of today.
        picker.updateDate(picker.getDatePicker().getYear() + 1, picker.getDatePicker().getMonth(), 1);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        host.settle();
    }

    @Test
    public void createsASavingsGoal() {
        openNewGoal();
        host.type("txt_goal_name", "Trip to Japan").tapText("Holiday").tap("btn_goal_category_done");
        assertTrue(host.current() instanceof GoalCalculationsActivity);
        host.type("txt_goal_amount", "20000").tap("txt_goal_target_date");
        pickDateAYearAhead();
        host.tap("btn_goal_detail_continue");

        assertTrue(host.current() instanceof GoalReadySuccessActivity);
        // Index 1, because the closed seeded goal stays at index 0 and the new goal is listed
        // after it.
        HomeHandlers.Goal goal = HomeHandlers.of(host.server).goals(host.server.state().customer("12345678")).get(1);
        assertEquals(GOAL_SAVER, goal.accountGuid);
        assertEquals("OPEN", goal.status);
        // compareTo rather than equals, because BigDecimal.equals also compares scale, so 20000
        // and 20000.00 would differ.
        assertEquals(0, goal.targetBalance.compareTo(new java.math.BigDecimal("20000")));
        // The goal's name ends up as the linked account's nickname on the server.
        assertEquals("Trip to Japan", host.server.state().accountByGuid(GOAL_SAVER).nickname);

        // "Not right now" to a scheduled transfer ends the flow on the main screen
        host.tapText(host.current().getString(R.string.goal_ready_success_button));
        host.tapText(host.current().getString(R.string.goals_scheduled_transfer_dialog_cancel));
        assertTrue(host.screenText(), host.current() instanceof AppNavActivity);
    }

    @Test
    public void theGoalNameScreenWithoutASessionHandsOverToTheStart() {
        // A host with no login, so no session exists when the goal screen is launched.
        host = AppHost.start();
        // as when the app's process ended on this screen: with no session it closes and the start opens
        host.launch(OldGoalCategoriesActivity.class);
        assertFalse(host.screenText(), host.current() instanceof OldGoalCategoriesActivity);
    }

    @Test
    public void linksANewSavingsGoalToAnAccountInTheNewGoalScreens() {
        FeatureToggles.getInstance().setFeatureSelected(FeatureFlag.feature_goals_campfire, true);
        logIn("12345678", "Passw0rd1");
        // a customer without goals: the tab offers to start one
        HomeHandlers.of(host.server).goals(host.server.state().customer("12345678")).clear();
        host.tap("navigationAccounts").tapText("Goals").tap("btnStartGoal");
        assertTrue(host.current() instanceof CampfireModalActivity);
        // the accounts that can take a goal, then the goal's category, name and amount
        host.tapText("Holiday fund");
        host.tapText("Holiday").tap("btnGoalCategoriesNext");
        fill("goalNameTextField", "Trip to Japan");
        host.tap("btnGoalNameNext");
        fill("goalAmount", "20000");
        // The date select opens its picker from its inner text input, not from the outer view.
        host.view("goalDateSelect").findViewById(R.id.campfireSelectTextInput).performClick();
        pickDateAYearAhead();
        host.tap("btnGoalDetailContinue");

        // Index 0 here, because the list was cleared before the goal was made.
        HomeHandlers.Goal goal = HomeHandlers.of(host.server).goals(host.server.state().customer("12345678")).get(0);
        assertEquals(GOAL_SAVER, goal.accountGuid);
        assertEquals(0, goal.targetBalance.compareTo(new java.math.BigDecimal("20000")));
        assertEquals("Trip to Japan", host.server.state().accountByGuid(GOAL_SAVER).nickname);
    }

    @Test
    public void aGoalNeedsAName() {
        openNewGoal();
        host.tapText("Holiday");
        // With a category picked the done button is enabled. Emptying the name turns it off again.
        assertTrue(host.view("btn_goal_category_done").isEnabled());
        host.type("txt_goal_name", "");
        assertFalse(host.view("btn_goal_category_done").isEnabled());
    }

    /** The bank's answer to one of the app's own requests. */
    private Object ask(BankRequest request) {
        // A one-element array lets the anonymous receiver pass its value out, since captured
        // locals must be effectively final.
        final Object[] reply = new Object[1];
        Context context = host.current();
        // Registered for the request's action name before the send, so the answer broadcast is not
        // missed. The receiver stays registered for the rest of the test.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The ApiResponse is stored under the intent's own action as the extra's key.
                ApiResponse<?> response = intent.getParcelableExtra(intent.getAction());
                reply[0] = response.getPayload();
            }
        }, new IntentFilter(request.getActionName()));
        RequestDispatcher.forTag("test").send(context, request);
        host.settle();
        // Null if no answer arrived by the time settle returned.
        return reply[0];
    }

    /** Whether the bank sends the account's statements online. */
    private boolean onlineStatements(String nickname) {
        // The account is matched by nickname, and the first match decides. If no account has that
        // nickname, the test fails with an AssertionError.
        EStatementAccountsResponse reply = (EStatementAccountsResponse) ask(new EStatementAccountListRequest(true));
        for (AccountFenteTixDetail d : reply.getAllAccounts()) {
            if (nickname.contentEquals(d.getAccount().getAccountNickName())) {
                return d.isOptedIn();
            }
        }
        throw new AssertionError("no account " + nickname);
    }

    /** Opens the home loan's rate offer as the offers list does; the rates the bank offers before any change. */
    private RateOptions openRepriceOffer() {
        logIn("12345678", "Passw0rd1");
        Bundle arguments = new Bundle();
        // The home loan is taken from the logged-in user summary and passed as the navigator's
        // selectedAccount argument.
        arguments.putParcelable("selectedAccount", UserContext.getInstance().getUserSummary().findAccountByGuid(HOME_LOAN));
        BaseNavigator.obtain(host.current(), arguments).openHomeLoanRepriceOffer();
        host.settle();
        // Fetched after the offer screen opens but before any choice, as the baseline the tests
        // compare against.
        return (RateOptions) ask(new AllPricingOptionsRequest(HOME_LOAN));
    }

    @Test
    public void movesAHomeLoanToTheOfferedVariableRate() {
        RateOptions before = openRepriceOffer();
        // The tile id finds the tile, and the click goes to the button inside it.
        host.view("homeLoanRepriceOptionsVariableOptionTile").findViewById(R.id.homeLoanRepriceOptionTileButton).performClick();
        host.settle().tap("homeLoanRepriceVariableOptionAcceptBtn");

        assertTrue(host.view("homeLoanRepriceVariableDoneContinueBtn").isShown());
        RateOptions after = (RateOptions) ask(new AllPricingOptionsRequest(HOME_LOAN));
        // The variable rate offered before must equal the loan's current rate afterwards, compared
        // by value.
        assertEquals(0, before.getVariableRateOffer().getOfferedRate().compareTo(after.getDefaultRate().getCurrentRate()));
    }

    @Test
    public void fixesAHomeLoansRate() {
        RateOptions before = openRepriceOffer();
        host.view("homeLoanRepriceOptionsFixedOptionTile").findViewById(R.id.homeLoanRepriceOptionTileButton).performClick();
        host.settle().tapText("2 year fixed").tap("homeLoanRepriceFixedOptionsNextButton");
        host.tap("homeLoanRepriceFixedConfirmationRequestButton");

        assertTrue(host.view("homeLoanRepriceFixedDoneContinueBtn").isShown());
        RateOptions after = (RateOptions) ask(new AllPricingOptionsRequest(HOME_LOAN));
        // Only checks that the current rate differs from before. Which fixed rate it became is not
        // checked.
        assertTrue(before.getDefaultRate().getCurrentRate().compareTo(after.getDefaultRate().getCurrentRate()) != 0);
    }

    @Test
    public void aFixedRateIsAskedForOnceWhenTheDoneScreenIsRecreated() {
        openRepriceOffer();
        host.view("homeLoanRepriceOptionsFixedOptionTile").findViewById(R.id.homeLoanRepriceOptionTileButton).performClick();
        host.settle().tapText("2 year fixed").tap("homeLoanRepriceFixedOptionsNextButton");
        host.tap("homeLoanRepriceFixedConfirmationRequestButton");
        assertTrue(host.shows("Your rate is fixed"));

        // the device turned: the done screen is made again from its saved state
        final int[] acceptances = {0};
        // Counts FixedPricingAccept broadcasts from here on. It is registered after the first
        // acceptance, so that one is not counted.
        LocalBroadcastManager.getInstance(host.current()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                acceptances[0]++;
            }
        }, new IntentFilter("au.com.brirenix.mobile.actions.FixedPricingAccept"));
        // recreate rebuilds the activity as a rotation does. Zero counted acceptances means the
        // rebuilt screen did not send the fixed-rate request again.
        host.current().recreate();
        host.settle();

        assertEquals(0, acceptances[0]);
        assertTrue(host.shows("Your rate is fixed"));
        assertTrue(host.view("homeLoanRepriceFixedDoneContinueBtn").isShown());
    }

    @Test
    public void switchesAnAccountToPaperStatements() {
        logIn("12345678", "Passw0rd1");
        // the deep link /app/statement-settings
        BaseNavigator.obtain(host.current()).openStatementSettings();
        host.settle();
        // Child 1 is the second visible row of the list. The first assertion requires its account
        // to have online statements at the bank.
        View row = ((RecyclerView) host.view("eStatementSettingsList")).getChildAt(1);
        String nickname = ((TextView) row.findViewById(R.id.txtEStatementSettingsName)).getText().toString();
        assertTrue(onlineStatements(nickname));
        // the screen hears that answer too and shows its list again
        row = ((RecyclerView) host.view("eStatementSettingsList")).getChildAt(1);
        // The row is fetched again because the list was shown anew. The paper option is chosen on
        // the fresh row.
        row.findViewById(R.id.eStatementSettingsRadioPaper).performClick();
        host.settle().tap("btnEStatementSettingsNext");
        assertTrue(host.current() instanceof StatementTermsActivity);
        // the email the statements go to, from the customer's details
        assertTrue(host.shows(host.server.state().customer("12345678").email));
        host.tap("btnStatementTermsUpdate");

        assertFalse(host.current() instanceof StatementTermsActivity);
        // Asked of the bank again after the update, so the change is checked where it is stored.
        assertFalse(onlineStatements(nickname));
    }

    @Test
    public void aCustomerWithNoEmailOnFileGetsAnEmptyStatementEmailField() {
        host = AppHost.start();
        // The email is cleared on the server before login, which is why this test starts the host
        // itself.
        host.server.state().customer("12345678").email = null;
        host.logInFromStart("12345678", "Passw0rd1");
        BaseNavigator.obtain(host.current()).openStatementSettings();
        host.settle();
        View row = ((RecyclerView) host.view("eStatementSettingsList")).getChildAt(1);
        row.findViewById(R.id.eStatementSettingsRadioPaper).performClick();
        host.settle().tap("btnEStatementSettingsNext");

        assertTrue(host.current() instanceof StatementTermsActivity);
        // String.valueOf turns a null text into "null", so this passes only for an empty field,
        // not a missing value.
        assertEquals("", String.valueOf(((CampfireOutlineTextField) host.view("statementTermsUpdateEmailInput")).getText()));
    }

    @Test
    public void aStatementSettingSetToPaperAndBackStaysOnline() {
        logIn("12345678", "Passw0rd1");
        BaseNavigator.obtain(host.current()).openStatementSettings();
        host.settle();
        RecyclerView list = (RecyclerView) host.view("eStatementSettingsList");
        String nickname = ((TextView) list.getChildAt(1).findViewById(R.id.txtEStatementSettingsName)).getText().toString();
        list.getChildAt(1).findViewById(R.id.eStatementSettingsRadioPaper).performClick();
        // Paper and then back to online on the same row leaves that row's choice unchanged.
        list.getChildAt(1).findViewById(R.id.eStatementSettingsRadioOnline).performClick();
        // another account to paper, so there is a change to send
        list.scrollToPosition(2);
        host.settle();
        // After scrolling, the row is fetched by adapter position, because a RecyclerView's child
        // indexes follow the visible rows.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.eStatementSettingsRadioPaper).performClick();
        host.settle().tap("btnEStatementSettingsNext").tap("btnStatementTermsUpdate");

        // The row switched back must still be online after the update sends the other account's
        // change.
        assertTrue(onlineStatements(nickname));
    }


    /** The seeded goal's options, from its row on the Goals tab. */
    private android.app.Dialog openGoalOptions() {
        logIn("12345678", "Passw0rd1");
        host.tap("navigationAccounts").tapText("Goals").tapText("Holiday fund");
        // Tapping the goal's row opens an options dialog, returned so tests can press its buttons.
        return ShadowDialog.getLatestDialog();
    }

    private HomeHandlers.Goal seededGoal() {
        // The seeded goal is first in the server's goal list for the customer.
        return HomeHandlers.of(host.server).goals(host.server.state().customer("12345678")).get(0);
    }

    @Test
    public void editsASavingsGoal() {
        openGoalOptions().findViewById(R.id.btnEdit).performClick();
        host.settle();
        assertTrue(host.current() instanceof GoalCalculationsActivity);
        host.type("txt_goal_amount", "25000").tap("btn_goal_detail_continue");

        assertTrue(host.current() instanceof GoalReadySuccessActivity);
        assertEquals(0, seededGoal().targetBalance.compareTo(new java.math.BigDecimal("25000")));
    }

    @Test
    public void savesTheRedesignedEditOfASavingsGoal() {
        FeatureToggles.getInstance().setFeatureSelected(FeatureFlag.feature_goals_campfire, true);
        openGoalOptions();
        host.tapText(host.current().getString(R.string.generic_message_edit));
        fill("goalAmount", "25000");
        host.tap("btnGoalDetailContinue");

        assertEquals(0, seededGoal().targetBalance.compareTo(new java.math.BigDecimal("25000")));
        // A 25000 target shown as 60% means the seeded goal holds 15000 (0.6 × 25000).
        assertTrue(host.screenText(), host.shows("60% of $25,000"));
    }

    @Test
    public void removesASavingsGoal() {
        openGoalOptions().findViewById(R.id.btnRemove).performClick();
        host.settle();
        // android.R.id.button1 is the positive button of the confirming dialog.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        host.settle();

        // Removing a goal sets it to CLOSED on the server rather than deleting it, so index 0
        // still holds it.
        assertEquals("CLOSED", seededGoal().status);
    }

    @Test
    public void downloadsATransactionSummaryOfAnAccount() throws Exception {
        logIn("12345678", "Passw0rd1");
        host.tap("navigationMore").tap("rowMoreStatements").tapText("Everyday Account").tapText("Transaction summary");
        assertTrue(host.current() instanceof TransactionSummaryActivity);
        host.tapText("Last 30 days").tap("btnTransactionSummaryContinue");

        // the bank's PDF of the period, saved where the app shares it with a viewer
        java.io.File[] saved = new java.io.File(host.current().getFilesDir(), "fenteTix").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("TransactionSummary_"));
        byte[] bytes = java.nio.file.Files.readAllBytes(saved[0].toPath());
        // A PDF starts with the ASCII header %PDF-, so the first five bytes show the saved file is
        // a PDF.
        assertEquals("%PDF-", new String(bytes, 0, 5, java.nio.charset.StandardCharsets.US_ASCII));
    }
}
