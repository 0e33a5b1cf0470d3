/*
 * Shows the details of one selected account as a credit card, demand deposit or term deposit
 * section, and starts the payment, credit limit, offers and term deposit flows from it.
 * onCreateView inflates the layout, reads the account from the arguments, restores any saved
 * responses, registers the receivers and populates once. onResume then calls initOnce, which
 * either requests account information or hides the progress view. Each response handler stores its
 * result in one of three shared fields and calls populateAll again, and each populate method shows
 * its section only when its field is non-null. With term deposit management enabled, two more
 * requests must both be stored before the term deposit section is drawn.
 */
package au.com.brirenix.mobile.components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.activity.AccountDetailActivity;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import au.com.brirenix.mobile.activity.CampfireModalActivity;
import au.com.brirenix.mobile.activity.ManageCreditLimitActivity;
import au.com.brirenix.mobile.activity.instalmentLoanPlan.InstalmentLoanProgressActivity;
import au.com.brirenix.mobile.activity.offers.OffersActivity;
import au.com.brirenix.mobile.domain.objects.Account;

import app.termdeposit.model.MaturityInstruction;
import app.termdeposit.model.TermDepositProduct;

import accounts.OneClickAction;
import accounts.SimpleNamed;
import accounts.UserContext;

import app.request.AccountInformationRequest;
import app.request.CreditLimitEligibilityRequest;

import app.ui.ReceiverProgressDialogBuilder;

import app.term.TermDepositAccount;
import app.term.TermEndActionModel;

import analytics.AnalyticsTracker;

import payments.InterestDetails;
import payments.InterestRateInfo;
import payments.Payment2;

import app.ui.ext.BundleHelpersKt;

import app.util.AppLogger;
import app.util.SystemHelper;
import app.response.AccountInfo;
import app.response.AccountLimits;
import app.response.AccountSummary;
import app.response.TermDeposit;
import app.util.FeatureToggles;
import app.util.FormatUtils;
import app.util.SpeechFormatter;

import app.features.FeatureFlag;

import app.activity.BaseNavigator;

import kotlin.Unit;

import app.termdeposit.request.EndOfTermDetailsRequest;
import app.termdeposit.request.TermDetailsRequest;

import app.base.ApiResponse;
import app.base.RequestDispatcher;
import app.base.Response2;

import html.StringUtils;

import java.math.BigDecimal;
import java.util.Iterator;

/**
 * Fragment used to show account details.
 */
public class AccountDetailsFragment extends Fragment implements SimpleNamed, NavigationHost {
    /**
     * Shared tracker, used both for payment entry points and for the page view sent from
     * clearBackStack.
     */
    private AnalyticsTracker analyticsTracker = AnalyticsTracker.getSharedInstance();
    /**
     * Holds the three account information responses. loadAccountInfo requests only one of them, so
     * at most that one is normally set. All three are saved in onSaveInstanceState and read back
     * in onCreateView, and a null field hides its section.
     */
    protected AccountSummary creditCardInfo;
    protected AccountInfo demandDepositInfo;
    protected TermDeposit termDepositInfo;
    /**
     * Stays in its layout state unless initOnce finds a credit card account; it is then made
     * visible and wired to the credit limit eligibility check.
     */
    private View changeLimitButton;
    private View rootView;
    private View creditCardLayout;
    private View demandDepositLayout;
    private View termDepositLayout;
    /**
     * retryView and failedView are both looked up with the txtAccountDetailsFailed id, so they
     * refer to one view. showFailed makes it visible, showLoading makes it invisible, and tapping
     * it retries the load.
     */
    private View retryView;
    private View progressView;
    private View loadingBar;
    private View failedView;
    /**
     * Starts as the parcelable from the fragment arguments. It is replaced by the account returned
     * from either credit limit flow, and that copy is then used for later transfers and requests.
     */
    private Account account;
    /**
     * Built from loadingDialogBuilder in onCreateView. It is shown when the change limit button is
     * tapped and hidden in onCreditLimitEligibility.
     */
    private ProgressDialog progressDialog;
    private ReceiverProgressDialogBuilder loadingDialogBuilder;
    /**
     * Last successful credit limit eligibility result; it is passed on to the limit change screens
     * as an extra.
     */
    private AccountLimits creditLimitResponse;
    /**
     * Makes initOnce run its body only once per fragment instance. No method shown resets it, so
     * later resumes skip the load decision.
     */
    protected boolean initialized;
    /**
     * Filled only by successful term detail and end-of-term responses. populateIfReady waits for
     * both, and setupEndOfTermInstruction needs both to show the end-of-term block.
     */
    protected TermDepositAccount termDetails;
    protected TermEndActionModel endOfTermDetails;
    /**
     * Registered in the constructor, which meets the AndroidX rule that result launchers be
     * registered before the fragment is created. It is used to open the credit limit modal.
     */
    protected ActivityResultLauncher<Intent> activityLauncher;
    /**
     * Optional host callback, run by hideProgress every time the progress view is hidden.
     */
    private AccountDetailActivity.TabActionCallback fragmentReadyListener;

    /**
     * Create a new instance of the fragment.
     *
     * @param account The Account selected from the accounts list.
     * @return The new instance of the fragment.
     */
    public static AccountDetailsFragment newInstance(Account account) {
        // Create fragment arguments
        Bundle args = new Bundle();

        // Put the Account into the Bundle
        args.putParcelable("BUNDLE_SELECTED_ACCOUNT", account);

        // Create the new instance of the fragment
        AccountDetailsFragment fragment = new AccountDetailsFragment();

        // Pass along the bundle
        fragment.setArguments(args);

        // The argument key must match the one onCreateView reads back; any other key would leave
        // account null, and initOnce and populateAccountName dereference it.
        return fragment;
    }

    /**
     * Registers the activity result launcher as soon as the instance exists, so it is ready before
     * any lifecycle callback runs.
     */
    public AccountDetailsFragment() {
        AccountDetailsFragment origin = this;
        // Routes every result from activityLauncher to onAccountSelected, which only acts on
        // RESULT_OK with data.
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (ActivityResult result) -> origin.onAccountSelected(result));
    }

    /**
     * Runs from onResume and decides whether to fetch. For example, after a rotation that saved a
     * credit card response, the new instance has creditCardInfo restored, so it skips the request
     * and only hides the progress. A fresh instance with no data calls loadAccountInfo instead.
     */
    private void initOnce() {
        if (initialized) {
            return;
        }
        // Set before any work, so a second resume while a request is still pending does not send
        // it again.
        initialized = true;

        // Fetches only when all three responses are missing; any restored response counts as
        // loaded.
        if (creditCardInfo == null && demandDepositInfo == null && termDepositInfo == null) {
            loadAccountInfo();

        } else {
            hideProgress();
        }
        // The limit button is only for credit cards. The debounced listener stops rapid taps from
        // sending duplicate eligibility requests.
        if (account != null && account.isCreditCard()) {
            changeLimitButton.setVisibility(View.VISIBLE);
            changeLimitButton.setOnClickListener(new DebouncedClickListener(this::onChangeLimitClicked));
        }

    }

    /**
     * Called by extractResponse on a failed response, so the user sees the retry view instead of
     * the spinner.
     */
    private void showFailed() {
        retryView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * Called at the start of loadAccountInfo, including retries, to hide the failure view while
     * the new request runs.
     */
    private void showLoading() {
        failedView.setVisibility(View.INVISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the credit card section from creditCardInfo and wires its pay and info buttons.
     * Accounts with instalment loans swap the statement balance row for "balance plus instalment"
     * and "minimum plus instalment" rows. The offer buttons, limit row and last statement row come
     * last.
     */
    private void populateCreditCard() {

        // Every populate method returns early on null data, so populateAll can call all three
        // whatever the account type.
        if (creditCardInfo == null) {
            creditCardLayout.setVisibility(View.GONE);
            return;
        }

        creditCardLayout.setVisibility(View.VISIBLE);

        TextView tvMinAmount = (TextView) rootView.findViewById(R.id.txtMinAmountCC);
        //Added a reference for Minimum amount  transfer linear layout
        View linearLayoutMinimumAmountTransfer = rootView.findViewById(R.id.payMinButtonLayout);

        // Information icon for minimum amount
        setupInfoIcon(
                R.id.infoMin,
                R.string.account_information_min_amount_icon_title,
                R.string.account_information_min_amount_icon_text
        );

        // intValue truncates, so a value such as -0.50 becomes 0 and still passes the check. Only
        // a missing value or one of -1 or less shows the not-available text.
        if (creditCardInfo.getMinimumPaymentRequired() != null && creditCardInfo.getMinimumPaymentRequired().intValue() >= 0) {
            tvMinAmount.setText(FormatUtils.formatMoney(creditCardInfo.getMinimumPaymentRequired()));
            tvMinAmount.setContentDescription(SpeechFormatter.formatAmount(creditCardInfo.getMinimumPaymentRequired()));
            // The pay minimum button needs both payment permission and an amount strictly above
            // zero. A zero minimum is shown as text, but the button is not wired or shown.
            boolean canPayMinimumBalance = UserContext.getInstance().getUserSummary().canMakePayments();
            if (canPayMinimumBalance && creditCardInfo.getMinimumPaymentRequired().compareTo(BigDecimal.ZERO) > 0) {
                setupMinPayButton();
                linearLayoutMinimumAmountTransfer.setVisibility(View.VISIBLE);
            }

        } else {
            // The whole minimum transfer layout is hidden here, not just the button, so no stale
            // pay action stays visible.
            tvMinAmount.setText(getString(R.string.account_information_na));
            linearLayoutMinimumAmountTransfer.setVisibility(View.GONE);
        }

        TextView tvPaymentDue = (TextView) rootView.findViewById(R.id.txtPaymentDueCC);
        // The due date is shown in "dd MMM yy" form, and a missing date shows the not-available
        // text.
        if (creditCardInfo.getPaymentDueDate() != null) {
            tvPaymentDue.setText(FormatUtils.formatDate(creditCardInfo.getPaymentDueDate(), "dd MMM yy"));

        } else {
            tvPaymentDue.setText(getString(R.string.account_information_na));
        }

        //Add reference for Statement balance transfer button
        TextView txtStatementBalCC = (TextView) rootView.findViewById(R.id.txtStatementBalCC);
        // Looked up before the branch, but only the non-instalment branch shows or hides it.
        View btnStatementBalanceTransfer = rootView.findViewById(R.id.payStatementButtonLayout);

        // With instalment loans, the statement balance row is replaced by two combined rows, each
        // with an info icon and an optional pay button.
        if (creditCardInfo.hasInstalmentLoans()) {

            // The minimum amount info icon is only forced visible on this path; otherwise it keeps
            // its layout visibility.
            rootView.findViewById(R.id.infoMin).setVisibility(View.VISIBLE);

            // Hide spec'd cells for Statement Balance (Covered by balance plus Instalment)
            TableRow paymentStatementLayout = rootView.findViewById(R.id.payStatementBalAmountLayout);
            // Hidden because the balance-plus-instalment row covers the statement balance for
            // these accounts.
            paymentStatementLayout.setVisibility(View.GONE);

            // Balance plus Instalment
            BigDecimal balancePlusInstalment;
            // A missing value becomes zero so that formatting and the comparison below never see
            // null. Zero then shows as an amount with no pay button.
            if (creditCardInfo.getBalancePlusMonthlyInstalment() != null){
                balancePlusInstalment = creditCardInfo.getBalancePlusMonthlyInstalment();
            }else {
                balancePlusInstalment = BigDecimal.ZERO;
            }
            TextView txtBalancePlusMonthlyInstalmentCC = (TextView) rootView.findViewById(R.id.txtBalancePlusMonthlyInstalmentCC);
            txtBalancePlusMonthlyInstalmentCC.setText(FormatUtils.formatMoney(balancePlusInstalment));
            txtBalancePlusMonthlyInstalmentCC.setContentDescription(SpeechFormatter.formatAmount(balancePlusInstalment));

            // Show Balance plus Instalment row
            TableRow paymentBalancePlusMonthlyInstalmentLayout = rootView.findViewById(R.id.payBalancePlusMonthlyInstalmentLayout);
            paymentBalancePlusMonthlyInstalmentLayout.setVisibility(View.VISIBLE);

            // Information Icon for Balance plus instalment
            setupInfoIcon(
                    R.id.infoBalancePlusMonthlyInstalment,
                    R.string.account_information_statement_bal_plus_monthly_instalment_icon_title,
                    R.string.account_information_statement_bal_plus_monthly_instalment_icon_text
            );

            // The button is shown only for a positive amount, so a zero or negative combined
            // balance offers nothing to pay.
            if (balancePlusInstalment.compareTo(BigDecimal.ZERO) > 0) {
                // Active button for Balance plus instalment
                Button payBalancePlusButton = (Button)rootView.findViewById(R.id.payBalancePlusMonthlyInstalmentButtonLayout);
                payBalancePlusButton.setVisibility(View.VISIBLE);
                setupTransferButton(
                        payBalancePlusButton,
                        balancePlusInstalment,
                        getString(R.string.internal_transfer_bal_plus_instalment_description),
                        OneClickAction.ONE_CLICK_CC_STATEMENT_BAL_PLUS_EASY_INSTALMENT
                );
            }
            // Minimum amount plus instalment
            BigDecimal minAmountPlusInstalment;
            // The same null-to-zero rule is applied to the minimum-plus-instalment amount.
            if (creditCardInfo.getMinimumAmountPlusMonthlyInstalment() != null) {
                minAmountPlusInstalment = creditCardInfo.getMinimumAmountPlusMonthlyInstalment();
            } else {
                minAmountPlusInstalment = BigDecimal.ZERO;
            }
            TextView txtMinAmountPlusMonthlyInstalmentCC = (TextView) rootView.findViewById(R.id.txtMinAmountPlusMonthlyInstalmentCC);
            txtMinAmountPlusMonthlyInstalmentCC.setText(FormatUtils.formatMoney(minAmountPlusInstalment));
            txtMinAmountPlusMonthlyInstalmentCC.setContentDescription(SpeechFormatter.formatAmount(minAmountPlusInstalment));

            TableRow paymentMinAmountPlusMonthlyInstalmentLayout = rootView.findViewById(R.id.payMinAmountPlusMonthlyInstalmentLayout);
            paymentMinAmountPlusMonthlyInstalmentLayout.setVisibility(View.VISIBLE);

            // Information Icon for Minimum amount plus instalment
            setupInfoIcon(
                    R.id.infoMinAmountPlusMonthlyInstalment,
                    R.string.account_information_min_amount_plus_monthly_instalment_icon_title,
                    R.string.account_information_min_amount_plus_monthly_instalment_icon_text
            );
            // As above, a pay button appears only when the combined minimum is above zero.
            if (minAmountPlusInstalment.compareTo(BigDecimal.ZERO) > 0) {
                Button payMinAmountPlusInstalmentButton = (Button) rootView.findViewById(R.id.payMinAmountPlusMonthlyInstalmentButtonLayout);
                payMinAmountPlusInstalmentButton.setVisibility(View.VISIBLE);
                setupTransferButton(
                        payMinAmountPlusInstalmentButton,
                        minAmountPlusInstalment,
                        getString(R.string.internal_transfer_min_bal_plus_instalment),
                        OneClickAction.ONE_CLICK_CC_MIN_BAL_PLUS_EASY_INSTALMENT
                );
            }

        } else {
            // Show spec'd cells for Statement Balance
            if (creditCardInfo.getLastStatementBalance() != null) {

                // Display balance
                txtStatementBalCC.setText(FormatUtils.formatMoney(creditCardInfo.getLastStatementBalance()));
                txtStatementBalCC.setContentDescription(SpeechFormatter.formatAmount(creditCardInfo.getLastStatementBalance()));
                // Only a negative statement balance counts as outstanding here. The pay button
                // then transfers its absolute value, so -250.00 pays 250.00, while zero or a
                // positive balance shows no button.
                boolean canPayStatementBalance = UserContext.getInstance().getUserSummary().canMakePayments();
                // Show transfer button if full statement amount is outstanding
                if (canPayStatementBalance && creditCardInfo.getLastStatementBalance().compareTo(BigDecimal.ZERO) < 0) {
                    setupPayStatementButton(creditCardInfo);
                    btnStatementBalanceTransfer.setVisibility(View.VISIBLE);
                }

            } else {
                // A missing statement balance is shown as a formatted zero, and the transfer
                // button is hidden.
                txtStatementBalCC.setText(FormatUtils.formatMoney(BigDecimal.ZERO));
                btnStatementBalanceTransfer.setVisibility(View.GONE);
            }

        }

        // Called for every credit card, with or without instalment loans.
        setupOfferButtons();

        // Credit limit and last statement row
        LinearLayout level3CCLimitRow = (LinearLayout) rootView.findViewById(R.id.level3CCRow1CC);
        // The limit row needs a whole-dollar part above zero; intValue truncates, so a limit of
        // 0.75 counts as 0 and hides the row.
        if (creditCardInfo.getAccountLimit() != null && creditCardInfo.getAccountLimit().intValue() > 0) {
            level3CCLimitRow.setVisibility(View.VISIBLE);

            TextView tvLimit = (TextView) rootView.findViewById(R.id.txtLimitCC);
            tvLimit.setText(FormatUtils.formatMoney(creditCardInfo.getAccountLimit()));
            tvLimit.setContentDescription(SpeechFormatter.formatAmount(creditCardInfo.getAccountLimit()));

        } else {
            level3CCLimitRow.setVisibility(View.GONE);
        }

        LinearLayout level3CCLastStatementRow = (LinearLayout) rootView.findViewById(R.id.level3CCRow2CC);
        // The last statement row appears only when an issue date exists; it uses the same date
        // pattern as the due date.
        if (creditCardInfo.getStatementIssuedDate() != null) {
            level3CCLastStatementRow.setVisibility(View.VISIBLE);

            TextView tvLastStatement = (TextView) rootView.findViewById(R.id.txtLastStatementCC);
            tvLastStatement.setText(FormatUtils.formatDate(creditCardInfo.getStatementIssuedDate(), "dd MMM yy"));

        } else {
            level3CCLastStatementRow.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the demand deposit section. Each of the three detail rows is hidden on its own when
     * its value is missing, the header is hidden when none of them show, and interest tier tables
     * are added after that.
     */
    private void populateDemandDeposit() {

        if (demandDepositInfo == null) {
            demandDepositLayout.setVisibility(View.GONE);
            return;
        }
        demandDepositLayout.setVisibility(View.VISIBLE);
        // Set to false by any row that gets content, so the header is hidden only when all three
        // rows are hidden.
        boolean isEmpty = true;

        // Only a null linked account hides the row; any non-null string is shown as is.
        if (demandDepositInfo.getLinkedAccountNumber() != null) {
            TextView linked = (TextView) rootView.findViewById(R.id.txtLinkedAccountDD);
            linked.setText(demandDepositInfo.getLinkedAccountNumber());
            isEmpty = false;
        } else {
            View view = rootView.findViewById(R.id.rowDDLinked);
            view.setVisibility(View.GONE);
        }

        // A zero limit is still shown; only a null limit or one below zero (after truncation)
        // hides the row.
        if (demandDepositInfo.getLimit() != null && demandDepositInfo.getLimit().intValue() >= 0) {
            TextView txtLimit = (TextView) rootView.findViewById(R.id.txtLimitDD);
            txtLimit.setText(FormatUtils.formatMoney(demandDepositInfo.getLimit()));
            txtLimit.setContentDescription(SpeechFormatter.formatAmount(demandDepositInfo.getLimit()));
            isEmpty = false;
        } else {
            View view = rootView.findViewById(R.id.rowDDLimit);
            view.setVisibility(View.GONE);
        }

        // The row needs at least one required signature; for example 2 becomes the text "2 to
        // sign".
        if (demandDepositInfo.getNumberOfSignaturesRequired() != null && demandDepositInfo.getNumberOfSignaturesRequired().intValue() > 0) {
            TextView txtSignatures = (TextView) rootView.findViewById(R.id.txtMethodOfOperationDD);

            String signaturesText;
            String signaturesRequired = demandDepositInfo.getNumberOfSignaturesRequired().toString();

            signaturesText = String.format("%s to sign", signaturesRequired);

            txtSignatures.setText(signaturesText);
            isEmpty = false;
        } else {
            View view = rootView.findViewById(R.id.rowDDMethodOfOperation);
            view.setVisibility(View.GONE);
        }

        // Hide the whole header if there is principally no information to display
        View detailsHeader = rootView.findViewById(R.id.txtAccountDetailsHeader);
        // The header's visibility depends only on the three detail rows, not on the interest tiers
        // below.
        detailsHeader.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

        // Rates with null or empty tier lists are skipped, so populateRateTiers always gets at
        // least one tier.
        for (InterestRateInfo interestRate : demandDepositInfo.getInterestRates()) {
            if (interestRate.getTiers() != null && !interestRate.getTiers().isEmpty()) {
                populateRateTiers(interestRate);
            }
        }
    }

    /**
     * The payMinButtonLayout view is cast to Button here. The amount passed is the current minimum
     * payment, fixed in the listener at setup time.
     */
    private void setupMinPayButton() {
        Button button = rootView.findViewById(R.id.payMinButtonLayout);

        setupTransferButton(
                button,
                creditCardInfo.getMinimumPaymentRequired(),
                getString(R.string.internal_transfer_min_amount_description),
                OneClickAction.ONE_CLICK_CC_MIN_BAL
        );

    }

    /**
     * Fills the term deposit section. Term and interest rate always show, either as values or as
     * not-available text. The five detail rows are shown or hidden by their own null checks, and
     * the end-of-term block is decided last.
     */
    private void populateTermDeposit() {

        if (termDepositInfo == null) {
            termDepositLayout.setVisibility(View.GONE);
            return;
        }

        termDepositLayout.setVisibility(View.VISIBLE);

        TextView tvTermMonths = (TextView) rootView.findViewById(R.id.txtTermTD);
        // FormatUtils.formatDuration builds the term text from both the month and the day counts.
        tvTermMonths.setText(FormatUtils.formatDuration(termDepositInfo.getTermInMonths(), termDepositInfo.getTermInDays()));

        TextView tvInterestRate = (TextView) rootView.findViewById(R.id.txtInterestRateTD);
        // A rate of zero or below shows the not-available text. A positive rate shows
        // FormatUtils.formatDecimal's text followed by a percent sign.
        if (termDepositInfo.getInterestRate() != null && termDepositInfo.getInterestRate().doubleValue() > 0.0) {
            tvInterestRate.setText(String.format("%s%s", FormatUtils.formatDecimal(termDepositInfo.getInterestRate()), "%"));

        } else {
            tvInterestRate.setText(getString(R.string.account_information_na));
        }

        TextView tvPaidOn = (TextView) rootView.findViewById(R.id.txtPaidOnTD);
        if (termDepositInfo.getNextInterestDate() != null) {
            tvPaidOn.setText(FormatUtils.formatDate(termDepositInfo.getNextInterestDate(), "dd MMM yy"));

        } else {
            tvPaidOn.setText(getString(R.string.account_information_na));
        }

        // These five rows match maturity, interest frequency, linked account, redirection account
        // and signatures, in that order of the checks below.
        LinearLayout level3MaturesRow = (LinearLayout) rootView.findViewById(R.id.level3CCRow1TD);
        LinearLayout level3InterestFrequencyRow = (LinearLayout) rootView.findViewById(R.id.level3CCRow2TD);
        LinearLayout level3LinkedAccountRow = (LinearLayout) rootView.findViewById(R.id.level3CCRow3TD);
        LinearLayout level3RedirectionAccountRow = (LinearLayout) rootView.findViewById(R.id.level3CCRow4TD);
        LinearLayout level3OperationsRow = (LinearLayout) rootView.findViewById(R.id.level3CCRow5TD);

        if (termDepositInfo.getMaturityDate() != null) {
            level3MaturesRow.setVisibility(View.VISIBLE);

            TextView tvMatures = (TextView) rootView.findViewById(R.id.txtMaturesTD);
            tvMatures.setText(FormatUtils.formatDate(termDepositInfo.getMaturityDate(), "dd MMM yy"));

        } else {
            level3MaturesRow.setVisibility(View.GONE);
        }

        if (termDepositInfo.getInterestFrequency() != null) {
            level3InterestFrequencyRow.setVisibility(View.VISIBLE);

            TextView tvInterestFrequency = (TextView) rootView.findViewById(R.id.txtInterestFrequencyTD);
            tvInterestFrequency.setText(termDepositInfo.getInterestFrequency());

        } else {
            level3InterestFrequencyRow.setVisibility(View.GONE);
        }

        if (termDepositInfo.getLinkedAccountNumber() != null) {
            level3LinkedAccountRow.setVisibility(View.VISIBLE);

            TextView tvLinkedAccount = (TextView) rootView.findViewById(R.id.txtLinkedAccountTD);
            // Trimmed before display, as the redirection account number is.
            tvLinkedAccount.setText(termDepositInfo.getLinkedAccountNumber().trim());

        } else {
            level3LinkedAccountRow.setVisibility(View.GONE);
        }

        if (termDepositInfo.getRedirectionAccountNumber() != null) {
            level3RedirectionAccountRow.setVisibility(View.VISIBLE);

            TextView tvRedirectionAccountNumber = (TextView) rootView.findViewById(R.id.txtRedirectionAccountTD);
            tvRedirectionAccountNumber.setText(termDepositInfo.getRedirectionAccountNumber().trim());

        } else {
            level3RedirectionAccountRow.setVisibility(View.GONE);
        }

        // Uses the same "N to sign" text as the demand deposit section, with a count of one or
        // more required.
        if (termDepositInfo.getSignaturesRequired() != null && termDepositInfo.getSignaturesRequired().intValue() > 0) {
            level3OperationsRow.setVisibility(View.VISIBLE);

            TextView tvMethodOfOperation = (TextView) rootView.findViewById(R.id.txtMethodOfOperationTD);
            tvMethodOfOperation.setText(String.format("%s to sign", termDepositInfo.getSignaturesRequired()));

        } else {
            level3OperationsRow.setVisibility(View.GONE);
        }

        // Runs on every populate, so the block appears once termDetails and endOfTermDetails are
        // both set.
        setupEndOfTermInstruction(termDepositLayout);
    }

    /**
     * Shows the given title and text in a dialog when the icon is tapped; debouncing stops rapid
     * taps from opening several dialogs.
     */
    private void setupInfoIcon(int viewId, int dialogTitleResource, int dialogTextResource) {
        ImageView infoIcon = (ImageView) rootView.findViewById(viewId);
        infoIcon.setOnClickListener(new DebouncedClickListener(view -> showInfoDialog(dialogTitleResource, dialogTextResource, view)));
    }

    /**
     * All three run together. Since each one hides its section on null data, only the loaded
     * account type shows. It is called from onCreateView before any response arrives and again
     * from each response handler.
     */
    private void populateAll() {
        populateCreditCard();
        populateDemandDeposit();
        populateTermDeposit();
    }

    /**
     * The three sections share the same name view ids, so this is called once per section
     * container.
     */
    private void populateAccountName(View container) {
        View nameLayout = container.findViewById(R.id.layoutAccountName);
        nameLayout.setVisibility(View.VISIBLE);
        TextView nameText = container.findViewById(R.id.txtAccountName);
        Button editButton = container.findViewById(R.id.btnChangeAccountName);
        // account must be non-null here; it comes from the fragment arguments or a credit limit
        // result.
        final String accountNumber = account.getAccountNumber();

        if (!StringUtils.isEmpty(accountNumber)) {
            // The nickname is read from the user summary in UserContext, not from the argument
            // account, so each onResume shows whatever that summary holds at that time.
            Account accountFromUserContext = UserContext.getInstance().getUserSummary().findAccountByNumber(accountNumber);
            if (accountFromUserContext != null) {
                final String nickname = accountFromUserContext.getAccountNickName();
                nameText.setText(nickname);
                // The edit button is wired only when the account is found, with the nickname read
                // at that moment passed to the edit screen.
                editButton.setOnClickListener(view -> openAccountNameEdit(accountNumber, nickname, view));
            } else {
                // A missing match only logs a warning, so the name text and button keep their
                // previous state.
                AppLogger.logWarning(getScreenName(), "Account details not found when populating the account nickname.");
            }
        } else {
            AppLogger.logWarning(getScreenName(), "Account number not found when populating the account nickname.");
        }
    }

    /**
     * Runs on every onResume and fills all three sections, including hidden ones, so the name is
     * ready if a section becomes visible later.
     */
    private void populateAllAccountNames() {
        populateAccountName(creditCardLayout);
        populateAccountName(demandDepositLayout);
        populateAccountName(termDepositLayout);
    }

    private void setupEndOfTermInstruction(View container) {
        // The fragment arguments, which hold the selected account, are forwarded unchanged to the
        // manage term deposit screen.
        Bundle arguments = getArguments();
        View lastEndOfTermLayout = container.findViewById(R.id.layoutEndOfTermInstruction);
        // Term details may not have arrived yet (e.g. after the view is recreated)
        if (FeatureToggles.getSharedInstance().isEnabled(FeatureFlag.feature_term_deposit_manage)
                && termDetails != null && endOfTermDetails != null
                && termDetails.getProductType() == TermDepositProduct.TDINTRO
                && !termDetails.getInGrace()) {
            // All four conditions must hold: the feature flag is on, both detail responses are
            // stored, the product is TDINTRO, and the deposit is not in grace. Otherwise the block
            // is hidden.
            lastEndOfTermLayout.setVisibility(View.VISIBLE);
            TextView instructionView = container.findViewById(R.id.txtYourLastEndOfInstruction);
            instructionView.setText(getEndOfTermText());
            Button manageButton = container.findViewById(R.id.btnManageTermDeposit);
            manageButton.setOnClickListener(view -> {
                openTermDeposit(arguments, view);
            });
        } else {
            lastEndOfTermLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Term details and end-of-term details come from two separate requests whose replies can
     * arrive in either order. Population waits until both fields are set, whichever arrives last.
     */
    private void populateIfReady() {
        if (termDetails != null && endOfTermDetails != null ) {
            populateAll();
        }
    }

    /**
     * Chooses the request type from the account's info category, checked in the order credit card,
     * demand deposit, term deposit. The reply is not returned here; it comes back through the
     * receivers set up in setupReceivers.
     */
    private void loadAccountInfo() {
        // Show loading spinner
        showLoading();
        AccountInformationRequest request = null;
        if (account.isAccountInfoCreditCard()) {
            request = new AccountInformationRequest(account.getAccountKey(), AccountInformationRequest.AccountType.CREDIT_CARD);

        } else if (account.isAccountInfoDemandDeposit()) {
            request = new AccountInformationRequest(account.getAccountKey(), AccountInformationRequest.AccountType.DEMAND_DEPOSIT);

        } else if (account.isAccountInfoTermDeposit()) {
            request = new AccountInformationRequest(account.getAccountKey(), AccountInformationRequest.AccountType.TERM_DEPOSIT);
        }
        // getScreenName is used as the dispatcher's screen key, the same value used as the log
        // tag.
        RequestDispatcher.forScreen(getScreenName()).dispatch(getContext(), request);

    }

    /**
     * Both requests use the account GUID. They are sent one after the other, but their replies are
     * handled independently and meet in populateIfReady.
     */
    private void loadTermDetails() {
        EndOfTermDetailsRequest endOfTermRequest = new EndOfTermDetailsRequest(account.getAccountGUID());
        RequestDispatcher.forScreen(getScreenName()).dispatch(getContext(), endOfTermRequest);
        TermDetailsRequest termDetailsRequest = new TermDetailsRequest(account.getAccountGUID());
        RequestDispatcher.forScreen(getScreenName()).dispatch(getContext(), termDetailsRequest);
    }


    /**
     * Reads the ApiResponse stored under the given action name. On success it hides the progress
     * view and returns the data. On failure it shows the retry view and returns null, which the
     * caller stores, so that section is hidden on the next populate.
     */
    private Response2 extractResponse(Intent intent, String action) {
        ApiResponse response = intent.getParcelableExtra(action);
        if (response.getStatus().isSuccess()) {
            hideProgress();
            return response.getData();

        } else {
            showFailed();
        }
        return null;
    }

    /**
     * Adds rows to the credit table for code "CR" and to the bonus table for "BONUS", making the
     * parent layout visible first. Any other code leaves tiersTable null and adds nothing.
     */
    private void populateRateTiers (InterestRateInfo interestRate) {
        TableLayout tiersTable = null;
        if (interestRate.getInterestTypeCode().equals("CR")) {
            View linearLayout = rootView.findViewById(R.id.layoutDemandDepositCredit);
            linearLayout.setVisibility(View.VISIBLE);
            tiersTable = rootView.findViewById(R.id.tiersCreditDD);

        } else if (interestRate.getInterestTypeCode().equals("BONUS")){
            View linearLayout = rootView.findViewById(R.id.layoutDemandDepositBonus);
            linearLayout.setVisibility(View.VISIBLE);
            tiersTable = rootView.findViewById(R.id.tiersBonusDD);
        }

        if (tiersTable != null) {
            // A single tier gets one row with the plain rate label and no amount range or divider.
            if (interestRate.getTiers().size() == 1) {
                TableRow row = (TableRow)LayoutInflater.from(getContext()).inflate(R.layout.account_info_rate_row, null);
                ((TextView)row.findViewById(R.id.rowLabel)).setText(R.string.account_information_rate);
                ((TextView)row.findViewById(R.id.rowValue)).setText(String.format("%s%s", FormatUtils.formatDecimal(interestRate.getTiers().get(0).getInterestRate()), "%"));
                tiersTable.addView(row);
            } else {
                // With several tiers, each row is labelled with its range and followed by a
                // divider. For three tiers, the first two get "lower TO upper" labels and the last
                // gets "lower+".
                Iterator<InterestDetails> itr = interestRate.getTiers().iterator();
                while (itr.hasNext()) {
                    InterestDetails tier = itr.next();
                    TableRow row = (TableRow)LayoutInflater.from(getContext()).inflate(R.layout.account_info_rate_row, null);
                    TextView labelView = row.findViewById(R.id.rowLabel);
                    // The iterator's hasNext tells the last tier apart, so only the last one uses
                    // the open-ended label and its upper amount is never read.
                    if (itr.hasNext()) {
                        labelView.setText(String.format("%s TO %s", FormatUtils.formatSignedWholeDollars(tier.getLowerAmount()), FormatUtils.formatSignedWholeDollars((tier.getUpperAmount()))));
                    } else {
                        labelView.setText(String.format("%s+", FormatUtils.formatSignedWholeDollars(tier.getLowerAmount())));
                    }
                    ((TextView)row.findViewById(R.id.rowValue)).setText(String.format("%s%s", FormatUtils.formatDecimal((tier.getInterestRate())), "%"));
                    tiersTable.addView(row);
                    tiersTable.addView(LayoutInflater.from(getContext()).inflate(R.layout.account_info_rate_divider, null));
                }
            }

        }

    }

    /**
     * Builds the end-of-term text from the stored instruction and term details. Terms under 12
     * months count as short and can use the estimated maturity value and interest. A missing
     * instruction falls back to the reinvest-full-balance text.
     */
    private String getEndOfTermText() {
        boolean isShortTerm = false;

        // All three parts of the chain are checked for null; if any is missing, the term counts as
        // not short.
        if (termDetails.getTermPeriod() != null && termDetails.getTermPeriod().getTermPeriodMonths() != null && termDetails.getTermPeriod().getTermPeriodMonths().intValue() < 12) {
            isShortTerm = true;
        }

        String currentBalance = null;
        if (termDetails.getCurrentBalance() != null){
            // The balance and estimates are formatted with formatCentsAsCurrency, so they are
            // handled as cent amounts.
            currentBalance = FormatUtils.formatCentsAsCurrency(termDetails.getCurrentBalance());
        }
        String reinvestFulltBalance;
        String reinvestPrincipalWithdrawInterest;
        String withdrawInterest = null;
        String reinvestAmount = null;

        if (termDetails.getEstimatedMaturityValue() != null) {
            reinvestAmount = FormatUtils.formatCentsAsCurrency(termDetails.getEstimatedMaturityValue().doubleValue());
        }

        if (termDetails.getEstimatedInterest() != null) {
            withdrawInterest = FormatUtils.formatCentsAsCurrency(termDetails.getEstimatedInterest().doubleValue());
        }
        // A short term shows the estimated maturity value; any other term shows the current
        // balance.
        reinvestFulltBalance = String.format(getString(R.string.td_reinvest_the_full_balance), isShortTerm ? reinvestAmount : currentBalance);
        reinvestPrincipalWithdrawInterest = String.format(getString(R.string.td_reinvest_principal_and_withdraw_potential_interest), currentBalance, withdrawInterest);

        String instructionText;
        MaturityInstruction nullInstruction = MaturityInstruction.NULL;
        // A null action is mapped to MaturityInstruction.NULL first, because a Java switch on a
        // null enum throws NullPointerException. NULL then takes the default branch.
        MaturityInstruction instruction = endOfTermDetails.getAction() != null ? endOfTermDetails.getAction() : nullInstruction;
        switch (instruction) {
            case WITHDRAW_FULL:
                instructionText = getString(R.string.td_withdraw_full_balance_and_close_term_deposit);
                break;
            case WITHDRAW_PARTIAL:
                instructionText = getString(R.string.td_withdraw_some_fund_and_interest);
                break;
            // DECIDE_LATER falls through to the default unless the term is short and interest is
            // transferred. A 6-month term with interest transfer shows the reinvest-principal
            // text; a 12-month term shows the full-balance text.
            case DECIDE_LATER:
                if (isShortTerm && termDetails.getTransferInterest()) {
                    instructionText = reinvestPrincipalWithdrawInterest;
                    break;
                }
            default:
                instructionText = reinvestFulltBalance;
        }

        return instructionText;

    }

    /**
     * Handles results from the credit limit modal opened by activityLauncher. On RESULT_OK with
     * data, the returned account replaces the current one and the limit text shows its total
     * limit.
     */
    private void onAccountSelected(final ActivityResult result) {
            if (result.getResultCode() == Activity.RESULT_OK) {
                final Intent data = result.getData();
                if (data != null) {
                    account = data.getParcelableExtra("selectedAccount");
                    TextView tvLimit = rootView.findViewById(R.id.txtLimitCC);
                    // The limit view is checked for null before use, so a layout without it does
                    // not throw.
                    if (tvLimit != null) {
                        tvLimit.setText(FormatUtils.formatMoney(account.getAccountTotalLimit()));
                    }
                }
            }
    }

    // Event handlers *********************************************************

    private void onChangeLimitClicked(final View view) {
        // The dialog is shown before dispatch and hidden by onCreditLimitEligibility when the
        // reply arrives.
        progressDialog.show();
        // Eligibility is asked for the signed-in customer and this account's GUID.
        CreditLimitEligibilityRequest request = new CreditLimitEligibilityRequest(UserContext.getInstance().getUserSummary().getCustomerGuid(), account.getAccountGUID());
        final Context context = getContext();
        // A detached fragment has no context, and then no request is sent.
        if (context != null) {
            RequestDispatcher.forScreen(getScreenName()).dispatch(context, request);
        }
    }

    /**
     * Launch a payment screen from this
     */
    private void makeTransfer(BigDecimal amount, String description, OneClickAction action, View view) {

        // The payment is passed to the transfer screen through UserContext's current payment, not
        // through the navigation call, so it must be set before toInternalTransfer.
        Payment2 data = new Payment2();
        data.setToRecipient(account);
        data.setAmount(amount);
        data.setToPaymentDescription(description);
        // The same description is used for both sides of the transfer.
        data.setFromPaymentDescription(description);
        UserContext.getInstance().setCurrentPayment(data);

        Context context = getContext();
        if (context != null) {
            BaseNavigator.obtain(context).toInternalTransfer();
        }

        // The entry point is tracked even when there is no context and no navigation happens.
        analyticsTracker.trackPaymentEntryPoint(action);

    }

    /**
     * Pays the statement balance captured when the button was wired. abs turns a negative
     * statement balance such as -320.40 into a transfer of 320.40.
     */
    private void onPayStatementBalance(AccountSummary creditCardInfoResponse, View view) {
        Payment2 data = new Payment2();
        data.setToRecipient(account);
        data.setAmount(creditCardInfoResponse.getLastStatementBalance().abs());
        data.setToPaymentDescription(getString(R.string.internal_transfer_statement_bal_description));
        data.setFromPaymentDescription(getString(R.string.internal_transfer_statement_bal_description));
        UserContext.getInstance().setCurrentPayment(data);

        final Context context = getContext();
        if (context != null) {
            BaseNavigator.obtain(context).toInternalTransfer();
        }
        // Tracked as a statement balance payment, separate from the actions passed to
        // makeTransfer.
        analyticsTracker.trackPaymentEntryPoint(OneClickAction.ONE_CLICK_CC_STATEMENT_BAL);

    }

    private void showInfoDialog(int title, int text, View view) {
        String OkButton = getString(R.string.generic_button_ok);
        // Shows a dialog with only an OK button; the remaining button texts and actions are passed
        // as null.
        new SystemHelper(getContext()).showDialog(getString(title), getString(text), (OkButton), null, null, null);
    }

    /**
     * Opens the name editor with the account number and current nickname under the keys
     * "accountNumber" and "accountName". requireContext throws if the fragment is detached.
     */
    private void openAccountNameEdit(final String accountNumber, final String accountName, View view) {
        final Bundle bundle = new Bundle();
        bundle.putString("accountNumber", accountNumber);
        bundle.putString("accountName", accountName);

        BaseNavigator.obtainWithArguments(requireContext(), bundle).toEditAccountName();
    }

    /**
     * With the split-screen flag, navigation goes through BaseNavigator with the account as a
     * parcelable. Otherwise InstalmentLoanProgressActivity is started directly.
     */
    private void openInstalmentPlans(View view){
        if (FeatureToggles.getSharedInstance().isEnabled(FeatureFlag.feature_offer_progress_split_screen)) {
            BaseNavigator.obtainFromFragment(this, BundleHelpersKt.createParcelableBundle("selectedAccount", account)).toInstalmentPlans();
        } else {
            Intent intent = new Intent(getContext(), InstalmentLoanProgressActivity.class);
            intent.putExtra("selectedAccount", account);
            // compareTo returning 1 means the available balance is strictly greater than 10,000.
            // So 10,000.01 adds the emptyPlansList flag, and exactly 10,000 does not.
            if (account.getAccountAvailableBalance().compareTo(BigDecimal.valueOf(10_000L)) == 1) {
                intent.putExtra("emptyPlansList", true);
            }
            startActivity(intent);
        }
    }


    /**
     * Registers six receivers tied to the fragment lifecycle, one per request action this fragment
     * sends. Each action string must match the one its request is answered on, or the handler
     * never runs. It is called from onCreateView, so registration happens again with each new
     * view.
     */
    private void setupReceivers() {

        AccountDetailsFragment origin = this;
        new FragmentLifecycleAwareBroadcastReceiver(getLifecycle(), getContext(),
                "au.com.brirenix.mobile.actions.credit_limit_eligibility", (context, intent) -> origin.onCreditLimitEligibility(context, intent));

        new FragmentLifecycleAwareBroadcastReceiver(getLifecycle(), getContext(),
                "AccountInformationRequest_CC", (context, intent) -> origin.onCreditCardInfo(context, intent));

        new FragmentLifecycleAwareBroadcastReceiver(getLifecycle(), getContext(),
                "AccountInformationRequest_DD",(context, intent) -> origin.onDemandDepositInfo(context, intent));

        new FragmentLifecycleAwareBroadcastReceiver(getLifecycle(), getContext(),
                "AccountInformationRequest_TD",(context, intent) -> origin.onTermDepositInfo(context, intent));

        new FragmentLifecycleAwareBroadcastReceiver(getLifecycle(), getContext(),
                "EndOfTermDetailsRequest", (context, intent) -> origin.onEndOfTermDetails(context, intent));

        new FragmentLifecycleAwareBroadcastReceiver(getLifecycle(), getContext(),
                "TermDetailsRequest", (context, intent) -> origin.onTermDetails(context, intent));

    }

    /**
     * Hides the loading dialog first, whatever the outcome. A failed or empty reply does nothing
     * more. On success, the campfire flag picks between the modal flow and
     * ManageCreditLimitActivity, and either path falls back to the contact-us screen when no
     * change is allowed.
     */
    private Unit onCreditLimitEligibility(Context context, Intent intent) {
        final ApiResponse apiResponse = intent.getParcelableExtra("au.com.brirenix.mobile.actions.credit_limit_eligibility");
        progressDialog.hide();
        if (apiResponse.getStatus().isSuccess() && apiResponse.getData() != null) {
            creditLimitResponse = (AccountLimits) apiResponse.getData();
            if (FeatureToggles.getSharedInstance().isEnabled(FeatureFlag.feature_credit_limit_decrease_campfire)) {
                Intent creditLimitIntent = new Intent(context, CampfireModalActivity.class);
                // In the campfire flow, only a decrease opens the modal. Its reply goes to
                // onAccountSelected through activityLauncher.
                if (creditLimitResponse.isLimitDecreaseAllowed()) {
                    creditLimitIntent.putExtra("InjectYourNavGraphWithThisIntentExtra", R.navigation.navigation_credit_limit_change)
                            .putExtra("SetAnOptionalStartingScreenHere", R.id.manageCreditLimitFragment)
                            .putExtra("selectedAccount", account)
                            .putExtra(AccountLimits.class.getCanonicalName(), creditLimitResponse);
                    activityLauncher.launch(creditLimitIntent);
                } else {
                    // The warning message from the eligibility reply becomes the contact-us
                    // message, with analytics values attached.
                    final Bundle bundle = new Bundle();
                    bundle.putString("contactUsMessage", creditLimitResponse.getWarningMessage());
                    bundle.putString("contactUsHeader", getString(R.string.manage_credit_limit_contact_us_header));
                    bundle.putString("trackingValue", getString(R.string.analytics_change_credit_limit_contact_us));
                    bundle.putString("trackingFeatureName", getString(R.string.analytics_change_credit_limit_call_us_feature_name));
                    BaseNavigator.obtainFromFragment(this, bundle).toContactUs();
                }
            } else {
                final boolean isLimitIncreaseEnabled = FeatureToggles.getSharedInstance().isEnabled(FeatureFlag.feature_limit_increase);
                // An increase counts only when the limit increase flag is on and the reply allows
                // it; a decrease needs no flag.
                final boolean isLimitIncreaseAllowed = (isLimitIncreaseEnabled && creditLimitResponse.isLimitIncreaseAllowed());

                if (creditLimitResponse.isLimitDecreaseAllowed() || isLimitIncreaseAllowed) {
                    Intent manageLimitIntent = new Intent(getContext(), ManageCreditLimitActivity.class);
                    manageLimitIntent.putExtra(AccountLimits.class.getCanonicalName(), creditLimitResponse);
                    manageLimitIntent.putExtra("selectedAccount", account);
                    // The reply to this request code is handled in onActivityResult, not in
                    // onAccountSelected.
                    startActivityForResult(manageLimitIntent, ManageCreditLimitActivity.creditLimitRequestCode);
                } else {
                    final Bundle bundle = new Bundle();
                    bundle.putString("contactUsMessage", creditLimitResponse.getWarningMessage());
                    // This branch passes its heading under "contactUsTitle", while the campfire
                    // branch uses "contactUsHeader".
                    bundle.putString("contactUsTitle", getString(R.string.credit_limit_management_title));
                    bundle.putString("trackingValue", getString(R.string.analytics_change_credit_limit_contact_us));
                    bundle.putString("trackingFeatureName", getString(R.string.analytics_change_credit_limit_call_us_feature_name));
                    BaseNavigator.obtainFromFragment(this, bundle).toContactUs();
                }
            }
        }
        return Unit.INSTANCE;
    }

    private Unit onCreditCardInfo(Context context, Intent intent) {
        // A failed reply stores null, which hides the credit card section on populate.
        creditCardInfo = (AccountSummary) extractResponse(intent, intent.getAction());
        populateAll();
        return Unit.INSTANCE;
    }

    private Unit onDemandDepositInfo(Context context, Intent intent) {
        // Stores the demand deposit reply, or null on failure, and redraws all sections.
        demandDepositInfo = (AccountInfo) extractResponse(intent, intent.getAction());
        populateAll();
        return Unit.INSTANCE;
    }

    private Unit onTermDepositInfo(Context context, Intent intent) {
        termDepositInfo = (TermDeposit) extractResponse(intent, intent.getAction());
        // With term deposit management on, population is put off until both detail replies are
        // stored. Without it, the section is drawn now. Progress was already hidden or failed by
        // extractResponse.
        if (FeatureToggles.getSharedInstance().isEnabled(FeatureFlag.feature_term_deposit_manage)) {
            loadTermDetails();
        } else {
            populateAll();
        }
        return Unit.INSTANCE;
    }

    private Unit onEndOfTermDetails(Context context, Intent intent) {
        ApiResponse apiResponse = intent.getParcelableExtra("EndOfTermDetailsRequest");
        // A failed reply keeps the previous value, so populateIfReady can still run on an earlier
        // successful value.
        if (apiResponse.getStatus().isSuccess()) {
            endOfTermDetails = (TermEndActionModel) apiResponse.getData();
        }
        populateIfReady();
        return Unit.INSTANCE;
    }

    private Unit onTermDetails(Context context, Intent intent) {
        ApiResponse apiResponse = intent.getParcelableExtra("TermDetailsRequest");
        // Handled the same way as the end-of-term reply; whichever reply arrives second triggers
        // the population.
        if (apiResponse.getStatus().isSuccess()) {
            termDetails = (TermDepositAccount) apiResponse.getData();
        }
        populateIfReady();
        return Unit.INSTANCE;
    }

    // Lifecycle methods *********************************************************************

    /**
     * @see Fragment#onActivityResult(int, int, Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply from the manage credit limit activity is handled. The returned
        // account replaces the current one, and the credit card limit text is refreshed from its
        // total limit.
        if (resultCode == Activity.RESULT_OK && requestCode == ManageCreditLimitActivity.creditLimitRequestCode) {
            account = data.getExtras().getParcelable("selectedAccount");
            ((TextView) rootView.findViewById(R.id.txtLimitCC)).setText(FormatUtils.formatMoney(account.getAccountTotalLimit()));
        }
    }

    /**
     * @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @SuppressLint("CutPasteId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated without attaching; the fragment framework adds it to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_account_details,
                container, false);

        retryView = rootView.findViewById(R.id.txtAccountDetailsFailed);
        changeLimitButton = rootView.findViewById(R.id.btnChangeLimit);

        failedView = rootView.findViewById(R.id.txtAccountDetailsFailed);
        loadingBar = rootView.findViewById(R.id.accountInformationLoadingBar);
        progressView = rootView.findViewById(R.id.detailsProgress);
        // The builder is tied to the credit limit eligibility action with a loading message, and
        // progressDialog is created from it.
        loadingDialogBuilder = new ReceiverProgressDialogBuilder(getContext())
                .addAction(getString(R.string.generic_message_loading),
                        "au.com.brirenix.mobile.actions.credit_limit_eligibility");
        progressDialog = loadingDialogBuilder.create();
        creditCardLayout = rootView.findViewById(R.id.linearLayoutCreditCard);
        demandDepositLayout = rootView.findViewById(R.id.linearLayoutDemandDeposit);
        termDepositLayout = rootView.findViewById(R.id.linearLayoutTermDeposit);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, account stays as it was, which is null on a new instance.
            this.account = arguments.getParcelable("BUNDLE_SELECTED_ACCOUNT");
        }

        // Restored responses let initOnce skip the network and let populateAll below draw them at
        // once.
        if (savedInstanceState != null) {
            this.creditCardInfo = savedInstanceState.getParcelable("KEY_STORED_RESPONSE_CC");
            this.demandDepositInfo = savedInstanceState.getParcelable("KEY_STORED_RESPONSE_DD");
            this.termDepositInfo = savedInstanceState.getParcelable("KEY_STORED_RESPONSE_TD");
        }
        // Retry reruns loadAccountInfo, which shows the loading state again.
        retryView.setOnClickListener(view -> onRetryClicked(view));
        // Receivers are registered before any request is sent from onResume, so replies are not
        // missed.
        setupReceivers();
        // Runs before any reply; with nothing restored, it hides all three sections.
        populateAll();
        return rootView;
    }

    /**
     * @see Fragment#onDestroy()
     */
    @Override
    public void onDestroy() {
        // Drops view and dialog references once the fragment is destroyed. rootView and account
        // are not cleared here.
        super.onDestroy();
        retryView = null;
        changeLimitButton = null;
        creditCardLayout = null;
        demandDepositLayout = null;
        termDepositLayout = null;
        loadingDialogBuilder = null;
        progressDialog = null;
        failedView = null;
        loadingBar = null;
        progressView = null;
    }

    /**
     * @see Fragment#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
        // The builder is dismissed and cleared on every pause; onCreateView is the only method
        // shown that creates it again.
        if(loadingDialogBuilder != null){
            loadingDialogBuilder.dismiss();
            loadingDialogBuilder = null;
        }
    }

    /**
     * @see Fragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs the one-time load decision first, then refreshes nicknames on every resume so edits
        // from the name screen appear.
        initOnce();
        populateAllAccountNames();
    }

    /**
     * @see Fragment#onSaveInstanceState(Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the three account information responses are saved; termDetails and endOfTermDetails
        // are not.
        outState.putParcelable("KEY_STORED_RESPONSE_CC", creditCardInfo);
        outState.putParcelable("KEY_STORED_RESPONSE_DD", demandDepositInfo);
        outState.putParcelable("KEY_STORED_RESPONSE_TD", termDepositInfo);

    }

    /**
     * Runs after every successful response and from initOnce. The ready listener is notified each
     * time, not just on the first call.
     */
    private void hideProgress() {
        progressView.setVisibility(View.GONE);
        if (fragmentReadyListener != null) {
            fragmentReadyListener.onAction();
        }
    }

    /**
     * Told when the account details are shown, so the host can bind its pay button.
     */
    public void setFragmentReadyListener(AccountDetailActivity.TabActionCallback fragmentReadyListener) {
        this.fragmentReadyListener = fragmentReadyListener;
    }

    /**
     * The details do not scroll the pay button away: it stays extended.
     */
    public void bindFloatingButton(ExtendedFloatingActionButton floatingActionButton) {
        floatingActionButton.extend();
    }

    /**
     * Always false: the fragment keeps no inner history of its own.
     */
    @Override
    public boolean canGoBack() {
        return false;
    }

    /**
     * The fragment is its own only page, so it returns itself.
     */
    @Override
    public Fragment getCurrentFragment() {
        return this;
    }

    /**
     * Clears nothing; only a page view for account management is tracked.
     */
    @Override
    public void clearBackStack() {
        analyticsTracker.trackPage(getString(R.string.site_cat_custom_account_manage));
    }

    /**
     * The amount, description and action are fixed in the listener when it is set up, so a later
     * change to creditCardInfo does not change a wired button. It serves every transfer button,
     * not only the minimum payment one.
     */
    private void setupTransferButton(Button payMinButton, BigDecimal amount, String description, OneClickAction action) {
        payMinButton.setOnClickListener(view -> makeTransfer(amount, description, action, view));
    }

    /**
     * Wires the statement payment layout to pay from the response object passed in, not from
     * whatever creditCardInfo holds later.
     */
    private void setupPayStatementButton(AccountSummary creditCardInfoResponse) {
        View linearLayoutStatementTransfer = rootView.findViewById(R.id.payStatementButtonLayout);
        linearLayoutStatementTransfer.setOnClickListener(view -> onPayStatementBalance(creditCardInfoResponse, view));
    }

    // Event Handlers ********************************************************************************************
    private void onRetryClicked(View view) {
        // Sends the request again for the same account; the reply goes through the same receivers.
        loadAccountInfo();
    }

    /**
     * Opens the offers screen with no extras.
     */
    private void openOffers(View view) {
        startActivity(new Intent(getContext(), OffersActivity.class));
    }

    /**
     * Package-private and called for every credit card. It makes the card offers and plans views
     * visible and wires debounced taps to the instalment plans and offers screens.
     */
    void setupOfferButtons() {
        rootView.findViewById(R.id.manageCardOffersView).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.plansView).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.plansView).setOnClickListener(new DebouncedClickListener(this::openInstalmentPlans));
        rootView.findViewById(R.id.offersTextView).setOnClickListener(new DebouncedClickListener(this::openOffers));

    }

    private void openTermDeposit(final Bundle bundle, View view) {
        // The bundle is the fragment arguments, so the manage screen gets the selected account
        // under the same key.
        BaseNavigator.obtainFromFragment(this, bundle).toManageTermDeposit();
    }

    /**
     * @see SimpleNamed#getScreenName()
     */
    public String getScreenName() {
        // Used both as the log tag for warnings and as the screen key when dispatching requests.
        return SimpleNamed.DefaultImpls.getLogTag(this);
    }
}
