/*
 * Shows the terms of an offer passed in through the intent extras, as a balance transfer layout or
 * an instalment loan layout depending on the offer's type. onCreate reads the Offer and
 * InstalmentLoanPurchase parcelables, inflates the layout, binds twelve term text views, sets
 * formattedDate and then calls one of the two show methods. Each show method fills or hides the
 * term rows, points the agree button at the next activity with the same extras, and binds the full
 * terms link to a confirmation dialog that opens a URL in a browser. The show methods rely on
 * onCreate having bound the views and set formattedDate first.
 */
package au.com.brirenix.mobile.activity.offers;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.activity.BaseActivity;
import au.com.brirenix.mobile.activity.BalanceTransferActivity;
import au.com.brirenix.mobile.activity.instalmentLoanPlan.InstalmentLoanConfirmationActivity;

import accounts.InstalmentLoanPurchase;
import accounts.Offer;

import app.config.ToolbarAction;

import app.util.AppLogger;
import app.util.FormatUtils;

import html.StringUtils;

import payments.LoanFeatureType;

/**
 * Displays all of the offer terms
 */
public class OfferTermsActivity extends BaseActivity {

    /**
     * Twelve shared term rows filled in order: balance transfer uses rows one to five and hides
     * the rest, instalment loans use all twelve.
     */
    TextView offerTerm1;
    TextView offerTerm2;
    TextView offerTerm3;
    TextView offerTerm4;
    TextView offerTerm5;
    TextView offerTerm6;
    TextView offerTerm7;
    TextView offerTerm8;
    TextView offerTerm9;
    TextView offerTerm10;
    TextView offerTerm11;
    TextView offerTerm12;
    /**
     * Read from the "selectedOffer" extra in onCreate; when it is null the activity sets no layout
     * and shows nothing.
     */
    private Offer selectedOffer;
    /**
     * Read from the "selectedPurchase" extra and only passed on by onInstalmentLoanAgree, so it
     * may be null for balance transfers.
     */
    private InstalmentLoanPurchase selectedPurchase;

    /**
     * Holds the offer's promo rate as formatted by FormatUtils.formatRate in onCreate, and is the
     * first format argument of the first term strings.
     */
    private String formattedDate;

    /**
     * Asks for confirmation before opening the full terms url in a browser
     */
    private void showOpenInBrowserDialog(String url, View view) {
        // Cancel only closes the dialog, while OK starts an ACTION_VIEW intent for the url.
        DialogInterface.OnClickListener cancelListener =
                new CancelDialogListener(this);
        DialogInterface.OnClickListener okListener = new OpenInBrowserDialogListener(this, url);
        // Argument order is header, message, cancel label with its listener, then OK label with
        // its listener.
        dialogHelper.showDialog(getString(R.string.generic_message_dialog_header),
                getString(R.string.generic_message_open_in_browser),
                getString(R.string.generic_message_canceltext),
                cancelListener,
                getString(R.string.generic_message_oktext),
                okListener
        );
    }


    /**
     * Passes on only the offer, under the same "selectedOffer" key this activity read it from.
     */
    private void onBalanceTransferAgree(View view) {
        Intent newActivity = new Intent(this, BalanceTransferActivity.class);
        newActivity.putExtra("selectedOffer", selectedOffer);
        startActivity(newActivity);
    }

    /**
     * Passes on both the offer and the purchase under the keys they arrived with; the purchase may
     * be null.
     */
    private void onInstalmentLoanAgree(View view) {
        Intent newActivity = new Intent(this, InstalmentLoanConfirmationActivity.class);
        newActivity.putExtra("selectedOffer", selectedOffer);
        newActivity.putExtra("selectedPurchase", selectedPurchase);
        startActivity(newActivity);
    }

    /**
     * Balance transfer terms use at most five rows, and the rows depend on formattedDate and the
     * offer's term in months.
     */
    private void showBalanceTransferTerms() {

        // Populate text field
        offerTerm1.setText(StringUtils.bulletize(
                getString(R.string.balance_transfer_terms_date_applicable, formattedDate, selectedOffer.getTermInMonths())));

        offerTerm2.setText(StringUtils.bulletize(
                getString(R.string.balance_transfer_terms_balance_limitation, formattedDate)));

        offerTerm3.setText(StringUtils.bulletize(
                getString(R.string.balance_transfer_terms_post_offer_interest, selectedOffer.getTermInMonths())));

        // A zero fee rate hides the fee row rather than showing a zero fee; otherwise the rate is
        // formatted and joined with the fee cap text.
        if (selectedOffer.isFeeRateZero()) {
            offerTerm4.setVisibility(View.GONE);

        } else {
            offerTerm4.setText(StringUtils.bulletize(
                    getString(R.string.balance_transfer_terms_fee_applicable,
                            FormatUtils.formatRate(selectedOffer.getFeeRate()), selectedOffer.getFeeCapText())));
        }

        offerTerm5.setText(StringUtils.bulletize(
                getString(R.string.offer_terms_electronically)));
        // Rows six to twelve are hidden because this layout shares its twelve slots with the
        // longer instalment loan terms.
        offerTerm6.setVisibility(View.GONE);
        offerTerm7.setVisibility(View.GONE);
        offerTerm8.setVisibility(View.GONE);
        offerTerm9.setVisibility(View.GONE);
        offerTerm10.setVisibility(View.GONE);
        offerTerm11.setVisibility(View.GONE);
        offerTerm12.setVisibility(View.GONE);
        // Finalise the flow
        findViewById(R.id.btnTermsAgree).setOnClickListener(view -> onBalanceTransferAgree(view));

        // The URL comes from a string resource, so the link has a listener whenever the resource
        // resolves.
        bindFullTermsLink(getString(R.string.balance_transfer_terms_url));
    }


    /**
     * Only the instalment loan flow sets a toolbar step; the balance transfer flow leaves it
     * unset.
     */
    private void showInstalmentLoanTerms() {
        setToolbarStep(R.string.offers_step_2);

        // Populate text field
        offerTerm1.setText(StringUtils.bulletize(
                getString(R.string.instalment_loans_terms_1, formattedDate, selectedOffer.getTermInMonths())));

        // As with balance transfers, a zero fee rate hides the fee row instead of showing a zero
        // fee.
        if (selectedOffer.isFeeRateZero()) {
            offerTerm2.setVisibility(View.GONE);
        } else {
            offerTerm2.setText(StringUtils.bulletize(
                    getString(R.string.instalment_loans_terms_2, FormatUtils.formatRate(selectedOffer.getFeeRate()), selectedOffer.getFeeCapText())));
        }

        offerTerm3.setText(StringUtils.bulletize(getString(R.string.instalment_loans_terms_3)));
        offerTerm4.setText(StringUtils.bulletize(getString(R.string.instalment_loans_terms_4)));
        offerTerm5.setText(StringUtils.bulletize(getString(R.string.instalment_loans_terms_5)));
        offerTerm6.setText(StringUtils.bulletize(getString(R.string.instalment_loans_terms_6)));
        // Rows seven and twelve take the resource text directly, without bulletize, so they have
        // no bullet, unlike the rows around them.
        offerTerm7.setText(R.string.instalment_loans_terms_7);
        offerTerm8.setText(StringUtils.bulletize(getString(R.string.instalment_loans_terms_8)));
        offerTerm9.setText(StringUtils.bulletize(getString(R.string.instalment_loans_terms_9)));
        offerTerm10.setText(StringUtils.bulletize(getString(R.string.instalment_loans_terms_10)));
        offerTerm11.setText(StringUtils.bulletize(getString(R.string.instalment_loans_terms_11)));
        offerTerm12.setText(R.string.instalment_loans_terms_12);

        // Row ten is the only one set in bold.
        offerTerm10.setTypeface(null, Typeface.BOLD);

        // Finalise the flow
        findViewById(R.id.btnTermsAgree).setOnClickListener(view -> onInstalmentLoanAgree(view));

        bindFullTermsLink(getString(R.string.instalment_loans_terms_url));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops before touching the extras or the layout when the base class has marked creation
        // as aborted.
        if (isCreationAborted) {
            return;
        }
        // Get parameters passed into activity
        Bundle parameters = getIntent().getExtras();

        // Null extras leave both fields null, which later skips all setup.
        selectedOffer = parameters != null ? (Offer) getIntent().getExtras().getParcelable("selectedOffer") : null;
        selectedPurchase = parameters != null ? (InstalmentLoanPurchase) getIntent().getExtras().getParcelable("selectedPurchase") : null;


        if (selectedOffer != null) {

            // Page tracking depends on the offer type; any other type is not tracked.
            if (selectedOffer.getType() == LoanFeatureType.BALANCE_TRANSFER) {

                trackPageView(this.getString(R.string.site_cat_balance_transfer_commenced));
            } else if (selectedOffer.getType() == LoanFeatureType.INSTALMENT_TRANS || selectedOffer.getType() == LoanFeatureType.INSTALMENT_BALANCE) {

                trackPageView(this.getString(R.string.site_cat_easy_instalments_terms_and_conditions));
            }

            setToolbarAction(ToolbarAction.UP);

            // The content view must be set before the findViewById calls below, or they would find
            // no views.
            setContentView(R.layout.activity_offer_terms);
            setTitle(R.string.offer_terms_activity_title);

            ((LinearLayout) findViewById(R.id.offerTerms)).setVisibility(View.VISIBLE);
            offerTerm1 = (TextView) findViewById(R.id.offerTerm1);
            offerTerm2 = (TextView) findViewById(R.id.offerTerm2);
            offerTerm3 = (TextView) findViewById(R.id.offerTerm3);
            offerTerm4 = (TextView) findViewById(R.id.offerTerm4);
            offerTerm5 = (TextView) findViewById(R.id.offerTerm5);
            offerTerm6 = (TextView) findViewById(R.id.offerTerm6);
            offerTerm7 = (TextView) findViewById(R.id.offerTerm7);
            offerTerm8 = (TextView) findViewById(R.id.offerTerm8);
            offerTerm9 = (TextView) findViewById(R.id.offerTerm9);
            offerTerm10 = (TextView) findViewById(R.id.offerTerm10);
            offerTerm11 = (TextView) findViewById(R.id.offerTerm11);
            offerTerm12 = (TextView) findViewById(R.id.offerTerm12);

            // formattedDate is filled before either show method runs, since both pass it into
            // their first term.
            formattedDate = FormatUtils.formatRate(selectedOffer.getPromoRate());

            // Show Balance Transfer Terms
            if (selectedOffer.getType() == LoanFeatureType.BALANCE_TRANSFER) {
                // Offer types other than these three get the bound layout but no term text or
                // button listeners.
                showBalanceTransferTerms();

                // Show Instalment Loan Terms
            } else if (selectedOffer.getType() == LoanFeatureType.INSTALMENT_BALANCE || selectedOffer.getType() == LoanFeatureType.INSTALMENT_TRANS) {
                showInstalmentLoanTerms();

            }

        }

    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        AppLogger.logInfo("OfferTermsActivity", "onOptionsItemSelected");
        // Goes back only when the toolbar action is UP, and returns false in every case, so the
        // item is reported as not consumed.
        if (getToolbarAction() == ToolbarAction.UP) {
            this.onBackPressed();
        }
        return false;
    }


    /**
     * A null url leaves the full terms link without a click listener.
     */
    private void bindFullTermsLink(String urlText) {
        if (urlText != null) {
            findViewById(R.id.offerTermsFull).setOnClickListener(view -> showOpenInBrowserDialog(urlText, view));
        }
    }
}
