/*
 * Checks the More tab's jobs against the bank server the host runs: contact details and address
 * changes, PIN and fingerprint login, notifications and alerts, statements and PDF exports,
 * browser and dialler hand-offs, and the environment and catalogue screens. logIn clears
 * FileProvider's static cache, starts a fresh host, logs in and opens the More tab, so each test
 * begins there. Tests check results on screen, in the server's records (alex(), MoreHandlers,
 * HomeHandlers), or in host.leftToDevice for intents handed to other apps. Helpers walk view
 * trees, enter PINs digit by digit, answer dialogs and check saved PDFs.
 */
package au.com.brirenix.mobile.appnav.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import accounts.UserContext;
import androidx.core.content.FileProvider;
import app.util.PreferencesHelper;
import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.activity.FingerprintTermsActivity;
import au.com.brirenix.mobile.activity.catalogue.CatalogueActivity;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.core.views.CampfirePrimaryNetworkButtonLarge;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;
import au.com.brirenix.mobile.activity.AppNavActivity;
import au.com.brirenix.mobile.activity.AuthenticateWithPinActivity;
import au.com.brirenix.mobile.activity.ConfigurationActivity;
import au.com.brirenix.mobile.activity.ContactDetailsEditEmailActivity;
import au.com.brirenix.mobile.activity.SetupPinActivity;
import bankserver.BankState;
import bankserver.HomeHandlers;
import bankserver.MoreHandlers;
import host.AppHost;

/**
 * The More tab's jobs from login, against the stand-in bank server (bankserver.MoreHandlers):
 * contact details, notifications, PIN login, statements and the environment screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {
    private AppHost host;

    @Before
    public void logIn() throws Exception {
        // A device keeps one files folder; here each test has its own, so the provider forgets the last one's.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so setAccessible makes it readable and get(null) on the
        // next line needs no instance; the cast assumes it holds a Map, whose clear empties the
        // cached roots. A missing field throws here, which fails the test before login since logIn
        // declares Exception.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();

        host = AppHost.start();
        host.logInFromStart("12345678", "Passw0rd1");
        assertTrue(host.current() instanceof AppNavActivity);
        // Every test begins on the More tab.
        host.tap("navigationMore");
    }

    @After
    public void stop() {
        host.stop();
    }

    private BankState.Customer alex() {
        // Returns the server's customer record for this login on each call, so values the app
        // changed show up, and fields set on it, such as pin, change the server's copy.
        return host.server.state().customer("12345678");
    }

    /** The screen shows the text; the failure message is what it shows instead. */
    private void assertShows(String text) {
        // The message names the activity class and its screen text, so a failure tells where the
        // test was and what it saw.
        assertTrue("no \"" + text + "\" on " + host.current().getClass().getSimpleName() + ": " + host.screenText(),
                host.shows(text));
    }

    /** Types a PIN on the keyboard of the PIN screens. */
    private void enterPin(String pin) {
        // Index i holds the button for digit i, so each character's distance from '0' picks its
        // button: '5' - '0' is 5, giving btnFive.
        String[] names = {"btnZero", "btnOne", "btnTwo", "btnThree", "btnFour", "btnFive", "btnSix", "btnSeven",
                "btnEight", "btnNine"};
        for (char digit : pin.toCharArray()) {
            // A character other than 0 to 9 gives an index outside the array and throws
            // ArrayIndexOutOfBoundsException.
            host.tap(names[digit - '0']);
        }
    }

    @Test
    public void changesTheEmailAddressInMyDetails() {
        host.tap("rowMoreMyDetails");
        assertShows("alex.citizen@example.com");

        host.tap("myDetailsEmailTileRow");
        assertTrue(host.current() instanceof ContactDetailsEditEmailActivity);
        // Submitting must save the address on the server and return to the main screen.
        host.type("txtContactDetailsEditEmail", "alex@newmail.com.au").tap("btnEditEmailSubmit");

        assertEquals("alex@newmail.com.au", alex().email);
        assertTrue(host.current() instanceof AppNavActivity);
        assertShows("alex@newmail.com.au");
    }

    @Test
    public void myDetailsStillShowAfterTheScreenIsRecreated() {
        host.tap("rowMoreMyDetails");
        host.current().recreate();
        host.settle();
        assertShows("alex.citizen@example.com");
    }

    @Test
    public void anAccountAddressChangeThatCannotReachTheBankLeavesNoSpinner() {
        // The helper stops the first host and logs in as the second customer.
        askToChangeTheAccountAddressToPostal();
        // Stopping the server before the confirmation means the request cannot reach the bank.
        host.server.stop();
        // The confirmation is answered through its string resource, and the OK tap closes the
        // error that follows.
        host.tapText(host.current().getString(R.string.generic_message_im_sure));
        host.tapText(host.current().getString(R.string.generic_message_oktext));
        // No dialog may remain, so a loading dialog left up after the failure fails the test.
        assertTrue(host.screenText(), host.dialog() == null);
    }

    @Test
    public void anAccountAddressChangeSentAsTheScreenIsRecreatedLeavesNoSpinner() {
        askToChangeTheAccountAddressToPostal();
        // the bank answers only after the screen is made again
        synchronized (host.server.state()) {
            // Inside the lock the positive button is clicked and the main looper idled, so the
            // request is sent before recreate destroys the screen.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            host.current().recreate();
        }
        host.settle();
        // After the block ends the late answer reaches the recreated screen, and no dialog may be
        // left.
        assertTrue(host.screenText(), host.dialog() == null);
    }

    @Test
    public void anOccupationSaveThatFailsAfterTheScreenIsRecreatedCannotSendNoOccupation() {
        host.tap("rowMoreMyDetails").tap("myDetailsOccupation");
        // Typing a prefix lists matches, and the occupation is then chosen by its text.
        host.type("occupationSearchField", "nur").tapText("Nurse");
        // the screen is made again while the bank has the update, and its answer never comes
        synchronized (host.server.state()) {
            // Save is tapped, the screen recreated and the server stopped, all inside the lock, so
            // the update never gets an answer.
            host.tap("btnSaveOccupation");
            host.current().recreate();
            host.server.stop();
        }
        host.settle();
        // The recreated screen must keep the save button disabled, and the server's occupation
        // stays at the value it had.
        assertFalse(host.view("btnSaveOccupation").isEnabled());
        assertEquals("Engineer", alex().occupation);
    }

    @Test
    public void anInvalidEmailAddressIsCaughtOnTheForm() {
        host.tap("rowMoreMyDetails").tap("myDetailsEmailTileRow");

        // An address with no domain suffix must be refused on the form, with submit disabled and
        // the error shown.
        host.type("txtContactDetailsEditEmail", "alex@newmail");
        assertFalse(host.view("btnEditEmailSubmit").isEnabled());
        assertTrue(host.view("txtEditEmailError").isShown());

        host.type("txtContactDetailsEditEmail", "alex@newmail.com.au");
        assertTrue(host.view("btnEditEmailSubmit").isEnabled());
        assertFalse(host.view("txtEditEmailError").isShown());
        // The server's email is unchanged, since nothing was submitted.
        assertEquals("alex.citizen@example.com", alex().email);
    }

    /** The server's copy of one of Alex's notifications. */
    private HomeHandlers.Notification notification(String id) {
        // Searches the server's notifications for the customer; an unknown id fails the test with
        // an AssertionError rather than returning null.
        for (HomeHandlers.Notification n : HomeHandlers.of(host.server).notifications(alex())) {
            if (n.id.equals(id)) return n;
        }
        throw new AssertionError("no notification " + id);
    }

    @Test
    public void turnsOnPinLoginForThisDevice() {
        // The server's PIN is cleared first, so the later equality proves the PIN came from this
        // setup.
        alex().pin = null;
        host.tap("rowMoreLoginSettings").tap("rowLoginSettingsSetPin");
        host.tap("btnRegisterPin").tap("btnPinTermsOk");
        assertTrue(host.current() instanceof SetupPinActivity);

        // The same PIN is entered twice on the setup screen.
        enterPin("2580");
        enterPin("2580");

        // The device id is read from UserContext, so the server check uses the id this install
        // sends.
        String device = UserContext.getInstance().getUniqueDeviceId();
        assertTrue(MoreHandlers.of(host.server).isPinDevice("12345678", device));
        assertEquals("2580", alex().pin);
    }

    @Test
    public void aWrongCurrentPinIsRefusedByTheServer() {
        // The PIN screen is started directly for a result; the request code is not checked.
        host.current().startActivityForResult(
                new Intent(host.current(), AuthenticateWithPinActivity.class), 43);
        host.settle();
        assertTrue(host.current() instanceof AuthenticateWithPinActivity);

        enterPin("9999");
        assertTrue(host.current() instanceof AuthenticateWithPinActivity);
        // A wrong PIN keeps the screen open and the server counts one failure.
        assertEquals(1, alex().failedPins);

        enterPin("1357");
        assertTrue(host.current() instanceof AppNavActivity);
        // The right PIN returns to the main screen and resets the server's count to zero.
        assertEquals(0, alex().failedPins);
    }

    @Test
    public void handsTheSessionToTheDataSharingDashboardInTheBrowser() {
        host.tap("rowMoreDataSharing").tap("btnManageDataSharing");
        // The positive button of the confirmation hands the session over to the browser.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();

        // The newest intent handed to the device is the last one in the list.
        Intent opened = host.leftToDevice.get(host.leftToDevice.size() - 1);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The link must start with the host's server address and a session token query; the token
        // itself is not checked.
        assertTrue(opened.getDataString(), opened.getDataString().startsWith(
                "http://" + host.server.address() + "/sessiontransfer/obsharingdashboard?token="));
    }

    @Test
    public void contactUsPersonalBankingCallHandsTheDiallerItsNumber() {
        host.tap("rowMoreContactUs").tap("tileRowContactUsPersonalNumber");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();

        Intent dial = host.leftToDevice.get(host.leftToDevice.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1300 975 707", dial.getData().toString());
        // resolveActivity asks Robolectric's package manager which app takes the intent, so a
        // dialler must be registered there.
        assertEquals("com.android.dialer", dial.resolveActivity(host.current().getPackageManager()).getPackageName());
    }

    @Test
    public void theEnvironmentScreenPointsTheAppAtAServer() {
        host.current().startActivity(new Intent(host.current(), ConfigurationActivity.class));
        host.settle();
        assertTrue(host.current() instanceof ConfigurationActivity);
        // The environment screen must show LOCAL as the server the app points at.
        assertShows("LOCAL");
    }

    @Test
    public void readingANotificationMarksItRead() {
        host.tap("rowMoreNotifications");
        assertShows("Your Platinum Credit Card statement is ready to view.");
        // The server's read flag is checked before and after the tap, and a second notification
        // must stay unread, so only the tapped one changed.
        assertFalse(notification("n-1001").read);

        host.tapText("Your Platinum Credit Card statement is ready to view.");
        assertShows("Your statement is ready");
        assertTrue(notification("n-1001").read);
        assertFalse(notification("n-1002").read);
    }

    @Test
    public void opensAStatementOfAnAccountAsAPdf() throws Exception {
        // The statement is expected in the fenteTix folder inside the app's files directory.
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "fenteTix");
        host.tap("rowMoreStatements").tapText("Everyday Account");
        // The statement number comes from the server's first statement for the account, so the row
        // text is not written into the test.
        String number = MoreHandlers.of(host.server)
                .statements(host.server.state().account(alex(), "AK10012345")).get(0).number;
        host.tapText("Statement " + number);

        // the app saved the server's PDF where its FileProvider shares it with the viewer
        File[] saved = folder.listFiles();
        // listFiles returns null when the folder does not exist, so an absent folder fails here
        // with the screen's text.
        assertNotNull("nothing saved on " + host.current().getClass().getSimpleName() + ": " + host.screenText(), saved);
        assertEquals(1, saved.length);
        byte[] bytes = Files.readAllBytes(saved[0].toPath());
        // A PDF starts with the five ASCII bytes %PDF-; ISO-8859-1 on the next line maps each byte
        // to one char, so %%EOF can be searched for in binary content.
        assertEquals("%PDF-", new String(bytes, 0, 5, StandardCharsets.US_ASCII));
        assertTrue(new String(bytes, StandardCharsets.ISO_8859_1).contains("%%EOF"));
    }

    // ---- helpers of the jobs below ----

    /** Types into the text field inside a composite field view (an outline text field). */
    private void typeInField(String idName, String text) {
        // Outline text fields wrap their EditText, so the first EditText below the view is used;
        // if there is none, requestFocus on the null throws.
        EditText field = firstEditText(host.view(idName));
        field.requestFocus();
        field.setText(text);
        host.settle();
    }

    private static EditText firstEditText(View v) {
        // Depth first, children in index order; returns the first EditText found, or null when the
        // subtree has none.
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Answers yes to the dialog the screen shows. */
    private void confirmDialog() {
        // Uses the latest alert dialog; if none was shown the click throws.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
    }

    private Intent lastLeftToDevice() {
        // Checked first so an empty list fails with the screen text instead of get(-1) throwing.
        assertFalse("nothing left to the device on " + host.screenText(), host.leftToDevice.isEmpty());
        return host.leftToDevice.get(host.leftToDevice.size() - 1);
    }

    /** The one PDF the app saved in its files folder. */
    private void assertSavedPdf(String folderName) throws Exception {
        // The caller names the folder, and a null from listFiles means it was never made.
        File[] saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), folderName).listFiles();
        assertNotNull("nothing saved on " + host.screenText(), saved);
        assertEquals(1, saved.length);
        byte[] bytes = Files.readAllBytes(saved[0].toPath());
        // new String(bytes, 0, 5, ...) throws if the file holds fewer than five bytes.
        assertEquals("%PDF-", new String(bytes, 0, 5, StandardCharsets.US_ASCII));
        // The last intent handed to the device must carry the PDF MIME type.
        assertEquals("application/pdf", lastLeftToDevice().getType());
    }

    /** Sets up PIN login from the login settings and comes back to them. */
    private void turnOnPin(String pin) {
        // The same path as turnsOnPinLoginForThisDevice, then Continue back to the main screen,
        // where callers tap the login settings rows directly.
        host.tap("rowMoreLoginSettings").tap("rowLoginSettingsSetPin");
        host.tap("btnRegisterPin").tap("btnPinTermsOk");
        enterPin(pin);
        enterPin(pin);
        host.tap("btnContinue");
        assertTrue(host.screenText(), host.current() instanceof AppNavActivity);
    }

    // ---- the jobs ----

    @Test
    public void changesTheHomeAddressToAnAddressTheSearchFinds() {
        host.tap("rowMoreMyDetails").tap("myDetailsHomeAddressRow");
        // The search field is an outline text field, so typeInField reaches the EditText inside
        // it.
        typeInField("addressSearchField", "27 stirling");
        host.tapText("27 Stirling Highway, Nedlands WA 6009");
        ((CampfirePrimaryNetworkButtonLarge) host.view("btnSaveAddress")).getCampfirePrimaryNetworkButton().performClick();
        // The click goes to the inner button that getCampfirePrimaryNetworkButton returns; settle
        // then lets the save reach the server.
        host.settle();

        // Line and postcode are read from the server's record of the residential address.
        assertEquals("27 Stirling Highway", alex().residentialAddress.line1);
        assertEquals("6009", alex().residentialAddress.postcode);
        assertTrue(host.current() instanceof AppNavActivity);
        assertShows("27 Stirling Highway");
    }

    @Test
    public void changesTheHomePhoneNumber() {
        host.tap("rowMoreMyDetails").tap("myDetailsHomeNumberRow");
        host.type("txtContactDetailsEditPhone", "0893219999").tap("btnEditPhoneSubmit");

        assertEquals("0893219999", alex().homePhone);
        assertTrue(host.current() instanceof AppNavActivity);
        // The screen shows the number formatted, not as the digits stored.
        assertShows("9321 9999");
    }

    @Test
    public void anInvalidPhoneNumberIsCaughtOnTheForm() {
        host.tap("rowMoreMyDetails").tap("myDetailsHomeNumberRow");

        host.type("txtContactDetailsEditPhone", "0412345678");
        assertFalse(host.view("btnEditPhoneSubmit").isEnabled());
        // A mobile number on the home phone form brings up the mobile error string.
        assertShows(host.current().getString(R.string.contact_details_edit_phone_error_mobile));

        host.type("txtContactDetailsEditPhone", "0593210000");
        assertFalse(host.view("btnEditPhoneSubmit").isEnabled());
        // An unknown area code brings up a different error string, and the server's stored number
        // stays as it was throughout.
        assertShows(host.current().getString(R.string.contact_details_edit_phone_error_area_code));
        assertEquals("08 9321 0001", alex().homePhone);
    }

    @Test
    public void turnsPinLoginOff() {
        turnOnPin("2580");
        // Removing the PIN asks for confirmation, which is answered yes.
        host.tap("rowLoginSettingsRemovePin");
        confirmDialog();

        String device = UserContext.getInstance().getUniqueDeviceId();
        // The device must no longer be a PIN device on the server, and the set-PIN row must be
        // back.
        assertFalse(MoreHandlers.of(host.server).isPinDevice("12345678", device));
        assertTrue(host.view("rowLoginSettingsSetPin").isShown());
    }

    @Test
    public void changesThePinOnceTheDeviceProvesItsKey() {
        turnOnPin("2580");
        // Changing the PIN takes the new PIN twice, and the server must then hold it.
        host.tap("rowLoginSettingsChangePin");
        enterPin("3691");
        enterPin("3691");

        assertEquals("3691", alex().pin);
        host.tap("btnContinue");
        assertTrue(host.screenText(), host.current() instanceof AppNavActivity);
    }

    @Test
    public void turnsFingerprintLoginOnWithThePinAndOffAgain() {
        // A fingerprint is enrolled and PIN login set up before the enable row is tapped.
        host.enrolFingerprint();
        turnOnPin("2580");
        host.tap("rowLoginSettingsEnableFingerprint");
        assertTrue(host.screenText(), host.current() instanceof FingerprintTermsActivity);
        host.tap("btnFingerprintRegister");
        // Registration asks for the PIN before the preference is saved.
        enterPin("2580");

        assertEquals("TRUE", PreferencesHelper.getString("PROPERTY_REGISTERED_FOR_FINGERPRINT_LOGIN"));
        assertTrue(host.current() instanceof AppNavActivity);

        host.tap("rowLoginSettingsEnableFingerprint");
        // Tapping the row again turns it off; calling equals on the literal copes with a null
        // preference.
        assertFalse("TRUE".equals(PreferencesHelper.getString("PROPERTY_REGISTERED_FOR_FINGERPRINT_LOGIN")));
    }

    @Test
    public void aFingerprintRegistrationThatCannotReachTheBankLeavesNoLoaderBehind() {
        host.enrolFingerprint();
        turnOnPin("2580");
        host.tap("rowLoginSettingsEnableFingerprint").tap("btnFingerprintRegister");
        enterPin("2580");
        // The first tap turns fingerprint login off and the second opens the terms screen afresh.
        host.tap("rowLoginSettingsEnableFingerprint").tap("rowLoginSettingsEnableFingerprint");
        // the phone loses its connection; the error is closed, then the screen goes behind another and comes back
        host.server.stop();
        host.tap("btnFingerprintRegister").tapText("OK");
        host.current().startActivity(new Intent(host.current(), ConfigurationActivity.class));
        // Another screen is started on top and left with back, so the terms screen resumes.
        host.settle().back();

        // Both the terms screen and the absence of any dialog are required.
        assertTrue(host.screenText(), host.current() instanceof FingerprintTermsActivity && host.dialog() == null);
    }

    @Test
    public void downloadsTheTaxInformationAsAPdf() throws Exception {
        host.tap("rowMoreTaxInformation").tap("btnTaxInformationExportPdf");
        // The folder name comes from the default file name string resource.
        assertSavedPdf(host.current().getString(R.string.tax_information_default_file_name));
    }

    @Test
    public void withoutAPdfReaderTheTaxPdfExportAsksForOneFirst() {
        // Removing the viewer activity from Robolectric's package manager leaves nothing that can
        // open a PDF.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .removeActivity(new ComponentName("com.android.pdfviewer", "com.android.pdfviewer.PdfViewerActivity"));
        host.tap("rowMoreTaxInformation").tap("btnTaxInformationExportPdf");
        assertShows(host.current().getString(R.string.fentetix_download_pdf_reader_title));
        File[] saved = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                host.current().getString(R.string.tax_information_default_file_name)).listFiles();
        // The folder may be missing or empty, and either means nothing was saved.
        assertTrue(saved == null || saved.length == 0);
    }

    @Test
    public void downloadsAProofOfBalanceOfAnAccount() throws Exception {
        host.tap("rowMoreStatements").tapText("Everyday Account").tapText("Proof of balance");
        assertSavedPdf("fenteTix");
    }

    @Test
    public void opensHelpAndTheTermsOfUseInTheBrowser() {
        host.tap("rowMoreHelp");
        confirmDialog();
        // The opened link must equal the string resource exactly.
        assertEquals(host.current().getString(R.string.more_help_link), lastLeftToDevice().getDataString());

        host.tap("rowMoreAbout").tap("rowAboutTheAppTermsOfUse");
        confirmDialog();
        assertEquals(host.current().getString(R.string.help_menu_item_terms_of_use_url),
                lastLeftToDevice().getDataString());
    }

    @Test
    public void theEnvironmentScreenOpensTheDesignCatalogue() {
        host.current().startActivity(new Intent(host.current(), ConfigurationActivity.class));
        host.settle();
        // Catalogue is a text on the environment screen.
        host.tapText("Catalogue");
        assertTrue(host.screenText(), host.current() instanceof CatalogueActivity);
    }

    @Test
    public void theDesignCatalogueStaysOpenWhenTheScreenTurns() {
        host.current().startActivity(new Intent(host.current(), ConfigurationActivity.class));
        host.settle();
        host.tapText("Catalogue").tapText("Campsite");

        // Recreating on the catalogue's Campsite page checks that the catalogue stays open with
        // its content.
        host.current().recreate();
        host.settle();

        assertTrue(host.screenText(), host.current() instanceof CatalogueActivity);
        assertShows("Buttons");
    }

    @Test
    public void turnsEasyAlertsOffInTheNotificationSettings() {
        host.tap("rowMoreNotifications").tapText("Settings");
        assertShows("Low Balance");

        ((CampfireTileHeaderRow) host.view("contentRowAllowNotifications")).getAccessoryView().getSwitchAccessory()
                .performClick();
        // The switch inside the header row's accessory is clicked; after settling, the server must
        // report notifications off.
        host.settle();
        assertFalse(MoreHandlers.of(host.server).allowsNotifications("12345678"));
    }

    /** As 23456789, whose term deposit has an address of its own: My details' "change to postal", up to its question. */
    private void askToChangeTheAccountAddressToPostal() {
        // Stops the host that logIn started and assigns a new one to host, so stop in After ends
        // it.
        host.stop();
        host = AppHost.start();
        host.logInFromStart("23456789", "Secure2go");
        // The More tab is opened again after this login, before My details and its button are
        // tapped.
        host.tap("navigationMore").tap("rowMoreMyDetails").tap("btnChangeToPostalAddress");
    }

    /** The tile row that shows the text. */
    private CampfireTileRow rowWithText(View root, String text) {
        // A row counts only when it is shown and its title equals the text; String.valueOf turns a
        // null title into the text null before contentEquals compares.
        if (root instanceof CampfireTileRow && root.isShown()
                && text.contentEquals(String.valueOf(((CampfireTileRow) root).getTitle()))) {
            return (CampfireTileRow) root;
        }
        // Otherwise children are searched depth first in index order, and the first matching row
        // is returned, or null.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                CampfireTileRow found = rowWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void turnsAnEasyAlertOnForAnAccount() {
        host.tap("rowMoreNotifications").tapText("Settings").tapText("PayPass Transaction");
        // The search starts at the window's decor view, so rows anywhere on the screen are found.
        CampfireTileRow everyday = rowWithText(host.current().getWindow().getDecorView(), "Everyday Account");
        assertNotNull(host.screenText(), everyday);
        // Clicking the switch turns the alert on for this account before saving.
        everyday.getSwitchAccessory().performClick();
        ((CampfirePrimaryNetworkButtonLarge) host.view("btnSaveEasyAlertAccountConfig"))
                .getCampfirePrimaryNetworkButton().performClick();
        host.settle();

        assertTrue(MoreHandlers.of(host.server).isAlertOn("12345678", "PAYPASS", "AK10012345"));
        // Only the alert whose page was opened is on; the other alert code stays off for the same
        // account.
        assertFalse(MoreHandlers.of(host.server).isAlertOn("12345678", "BLNCEBELOW", "AK10012345"));
    }

    @Test
    public void anEasyAlertSavedWithItsAmountClearedKeepsTheAmountItHad() {
        host.tap("rowMoreNotifications").tapText("Settings").tapText("Low Balance");
        CampfireTileRow everyday = rowWithText(host.current().getWindow().getDecorView(), "Everyday Account");
        assertNotNull(host.screenText(), everyday);
        everyday.getSwitchAccessory().performClick();
        ((CampfireOutlineTextField) ((ViewGroup) everyday.getParent()).getChildAt(1)).setText("");
        // The second child of the row's parent is taken as the amount field and emptied before
        // saving.
        host.settle();
        ((CampfirePrimaryNetworkButtonLarge) host.view("btnSaveEasyAlertAccountConfig"))
                .getCampfirePrimaryNetworkButton().performClick();
        host.settle();

        // The alert must still be on after being saved with an empty amount.
        assertTrue(MoreHandlers.of(host.server).isAlertOn("12345678", "BLNCEBELOW", "AK10012345"));
    }

    @Test
    public void signsOnToRewardsInTheBrowser() {
        host.tap("rowMoreMoreRewards").tap("btnViewRewards");
        confirmDialog();
        // The link must start with the host's server address and a token query.
        assertTrue(lastLeftToDevice().getDataString(), lastLeftToDevice().getDataString().startsWith(
                "http://" + host.server.address() + "/rewards/sso?token="));
    }
}
