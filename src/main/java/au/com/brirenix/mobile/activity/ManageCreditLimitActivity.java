/*
 * Lets the customer pick a new credit limit and compares the minimum repayment for the current and
 * new limits. The limits come from an AccountLimits extra and the account from the
 * "selectedAccount" extra, both read in onCreate. Tapping the new-limit row opens a
 * CreditLimitDialog, which reports back through onNewLimitSelected. That callback stores the
 * chosen limit and the dialog indices, and enables continue only for a limit that differs from the
 * current one. Continue goes to the increase flow or the confirmation screen, and any RESULT_OK
 * coming back is passed to the caller before this screen finishes.
 */
package au.com.brirenix.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.features.FeatureFlag;
import app.response.AccountLimits;
import app.config.ToolbarAction;
import app.util.FeatureToggles;
import app.util.FormatUtils;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.components.CreditLimitDialog;
import au.com.brirenix.mobile.domain.objects.Account;

import java.math.BigDecimal;

/**
 * Manage credit limit view, showing header, summary and dialog for change credit limit
 */
public class ManageCreditLimitActivity extends BaseActivity implements CreditLimitDialog.LimitSelectionListener, View.OnClickListener {
    private static final String TAG = ManageCreditLimitActivity.class.getCanonicalName();
    private Button continueButton;
    private TextView newLimitLabel;
    private LinearLayout newLimitLabelHolder;

    private TextView newRepaymentsView;
    private LinearLayout newRepaymentsHolder;
	/**
	 * Set only when the dialog reports a limit different from the current one; continue depends on
	 * it.
	 */
	private BigDecimal newLimit;
	private AccountLimits creditLimitInfo;
	private Account selectedAccount;
	/**
	 * Recomputed each time the dialog is opened, from the feature flag and the account limits.
	 */
	protected BigDecimal upperLimit;
	/**
	 * -1 means the dialog has not reported a selection yet, so no previous choice is restored.
	 */
	private int selectedIncomeIndex = -1, selectedFrequencyIndex = -1;
    /**
     * Shared by the increase and the confirmation launches, so both results arrive in
     * onActivityResult.
     */
    public static int creditLimitRequestCode = 84;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked. RESULT_OK from any launched screen is passed back with
		// its data, and this screen closes.
		if(resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.manage_limit_continue_button: {
				// compareTo returning 1 means the new limit is strictly above the current one.
				// With current 5000 and the flag on, choosing 6000 opens the get-started flow,
				// while choosing 4000 opens the confirmation screen. With the flag off, every
				// change is confirmed directly.
				if (FeatureToggles.getSharedInstance().isEnabled(FeatureFlag.feature_limit_increase) && newLimit.compareTo(creditLimitInfo.getCurrentLimit()) == 1){
					// Displays intro for managing limit increase request
					startActivityForResult(new Intent(this, ManageCreditLimitGetStartedActivity.class), creditLimitRequestCode);
				}else{
					// Displays confirmation for managing limit decrease request
					Intent intent = new Intent(this, ConfirmCreditLimitActivity.class);
					intent.putExtra("selectedAccount",selectedAccount);
					intent.putExtra("currentLimitExtra", creditLimitInfo.getCurrentLimit());
					intent.putExtra("newLimitExtra", newLimit);
					startActivityForResult(intent, creditLimitRequestCode);
				}
                break;
            }
            case R.id.newCreditLimitLabelHolder: {
                // The current limit is passed as the dialog's max and upperLimit as a separate
                // cap. All three values are truncated to ints by intValue.
                BigDecimal min = creditLimitInfo.getMinLimit();
                BigDecimal max = creditLimitInfo.getCurrentLimit();
				// upper limit is the maximum only when limit increases are enabled
				if(FeatureToggles.getSharedInstance().isEnabled(FeatureFlag.feature_limit_increase)){
					upperLimit = creditLimitInfo.getMaxLimit();
				}else{
					// Without limit increases the cap equals the current limit, so only the same
					// or lower limits are reachable.
					upperLimit = max;
				}
				CreditLimitDialog limitDialog = new CreditLimitDialog(this, this, min.intValue(), max.intValue(), upperLimit.intValue());
                limitDialog.create();
                // Reopening the dialog restores the indices from the last selection, including one
                // that matched the current limit.
                if (selectedIncomeIndex != -1)
                    limitDialog.setLimits(selectedIncomeIndex, selectedFrequencyIndex);
                limitDialog.show();
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // When the base class asks to skip setup, or redirects elsewhere, no views or extras are
        // touched.
        if(skipSetup) {
            return;
        }
        if(redirectIfRequired()){
            return;
        }
        setToolbarAction(ToolbarAction.UP);
        trackPageView(getString(R.string.analytics_change_credit_limit_commenced));
        setContentView(R.layout.activity_manage_credit_limit);
        setTitle(R.string.credit_limit_management_title);
        continueButton = (Button) findViewById(R.id.manage_limit_continue_button);
        continueButton.setOnClickListener(this);
        newLimitLabel = (TextView) findViewById(R.id.newCreditLimitLabel);
        newLimitLabelHolder = (LinearLayout) findViewById(R.id.newCreditLimitLabelHolder);
        newLimitLabelHolder.setOnClickListener(this);
        newRepaymentsHolder = (LinearLayout) findViewById(R.id.manage_credit_limit_new_repayments_holder);
        newRepaymentsView = (TextView) findViewById(R.id.manage_credit_limit_new_repayments_textview);
        TextView currentFullRepaymentsView = (TextView) findViewById(R.id.manage_credit_limit_current_repayment_textview);
        TextView currentBalanceView = (TextView) findViewById(R.id.manage_credit_limit_current_balance);
		creditLimitInfo = getIntent().getParcelableExtra(AccountLimits.class.getCanonicalName());
		selectedAccount = getIntent().getParcelableExtra("selectedAccount");
		// Current repayments are the whole-dollar current limit times the minimum repayment rate;
		// for example, 5000 × 0.03 gives 150.00 before whole-dollar formatting.
		currentFullRepaymentsView.setText(FormatUtils.formatWholeDollars(calculateAmount(
                creditLimitInfo.getCurrentLimit().intValue(),creditLimitInfo.getMinRepaymentRate()
        )));
        currentBalanceView.setText(FormatUtils.formatCurrency(creditLimitInfo.getCurrentBalance()));
        analytics.trackCustomTask(getString(R.string.analytics_change_credit_limit_feature_name),
                getString(R.string.site_cat_custom_task_commenced));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        continueButton = null;
        newLimitLabel = null;
        newRepaymentsView = null;
        newRepaymentsHolder = null;
        newLimitLabelHolder = null;
		creditLimitInfo = null;
    }

    /**
     * When the limit is selected in the dialog, update view ui with prepopulated data
     * @param newLimit integer selected in the dialog
     * @param periodIndex first index selected in the dialog
     * @param frequencyIndex second index selected in the dialog
     */
    @Override
    public void onNewLimitSelected(int newLimit, int periodIndex, int frequencyIndex) {
        // Choosing the current limit disables continue, clears the label and hides the repayments
        // row. The indices are still kept so the dialog can reopen on that choice.
        if (newLimit == creditLimitInfo.getCurrentLimit().intValue()) {
            continueButton.setEnabled(false);
            newLimitLabel.setText("");
            newRepaymentsHolder.setVisibility(View.INVISIBLE);
            selectedIncomeIndex = periodIndex;
            selectedFrequencyIndex = frequencyIndex;

        } else {
            continueButton.setEnabled(true);
            this.newLimit = BigDecimal.valueOf(newLimit);
            this.newLimitLabel.setText(FormatUtils.formatWholeDollars(this.newLimit));
            selectedIncomeIndex = periodIndex;
            selectedFrequencyIndex = frequencyIndex;
            // New repayments use the same limit × rate formula as the current repayments shown in
            // onCreate.
            BigDecimal newRepayments = calculateAmount(newLimit,creditLimitInfo.getMinRepaymentRate());
            this.newRepaymentsView.setText(FormatUtils.formatWholeDollars(newRepayments));
            this.newRepaymentsHolder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Multiply amount and rate
     * @param amount of current/new limit
     * @param rate of customer
     * @return result
     */
    private BigDecimal calculateAmount(int amount, BigDecimal rate) {
        // BigDecimal.valueOf(int) has scale 0, so the product keeps the rate's scale.
        return BigDecimal.valueOf(amount).multiply(rate);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item is reported as handled; only home triggers back navigation.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return true;
        }

        return true;
    }

}
