/*
 * Confirms a credit limit change and then runs a two-step request chain. The current limit, the
 * new limit and the account come from intent extras. Submit opens a confirmation dialog, and
 * confirming sends a CreditLimitUpdateRequest behind an eligibility progress dialog.
 * updateReceiver handles that response: on success it shows a second progress dialog and requests
 * a fresh user summary. limitResponseReceiver stores that summary in UserContext and starts the
 * success screen for a result. A RESULT_OK from the success screen is passed back to this
 * activity's caller. Failed responses that carry data open the contact-us screen instead of the
 * default error dialog.
 */
package au.com.brirenix.mobile.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.base.ApiResponse;
import app.base.ErrorDialogReceiver;
import app.base.RequestDispatcher;
import app.base.Payload;
import app.config.ToolbarAction;
import app.request.CreditLimitUpdateRequest;
import app.request.UserSummaryRequest;
import app.response.CustomerProfile;
import app.ui.ReceiverProgressDialogBuilder;
import app.util.FormatUtils;
import app.util.SystemHelper;

import accounts.UserContext;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.domain.objects.Account;

import app.broadcast.LocalBroadcastHub;


import java.math.BigDecimal;

public class ConfirmCreditLimitActivity extends BaseActivity {

    private static final String TAG = ConfirmCreditLimitActivity.class.getName();

    /**
     * Holds the summary most recently delivered to limitResponseReceiver, whether or not that
     * response succeeded.
     */
    private CustomerProfile refreshedUserSummary;
    private Account account;
    /**
     * Both limits are shown as whole dollars and sent as int through intValue, which drops any
     * fraction: 1500.75 is sent as 1500.
     */
    private BigDecimal currentLimit;
    private BigDecimal newLimit;
    private BroadcastReceiver limitResponseReceiver;
    private BroadcastReceiver updateReceiver;
    /**
     * Starts out tied to the eligibility action; updateReceiver replaces it with a builder for the
     * user summary request.
     */
    private ReceiverProgressDialogBuilder loadingDialogBuilder;
    private AlertDialog eligibilityDialog;
    private AlertDialog updateDialog;

    @Override
    protected ErrorDialogReceiver createErrorDialogReceiver() {
        return new ErrorDialogReceiver(this) {
            @Override
            public void onReceive(Context context, Intent intent) {
                result = intent.getParcelableExtra(intent.getAction());
                ApiResponse response = result;
                Payload data = response.getData();
                payments.ApiResponse status = response.getStatus();
                // a failed response that still carries data leads to the contact-us screen
                if (status.isSuccess() || data == null) {
                    super.onReceive(context, intent);
                } else {
                    Intent intentContactUs = new Intent(ConfirmCreditLimitActivity.this, ManageAccountContactUsActivity.class)
                            .putExtra("contactUsMessage", status.getMessage())
                            .putExtra("contactUsTitle", getString(R.string.credit_limit_management_title))
                            .putExtra("trackingValue", getString(R.string.analytics_change_credit_limit_contact_us))
                            .putExtra("trackingFeatureName", getString(R.string.analytics_change_credit_limit_call_us_feature_name))
                            .putExtra("contactUsHideMenu", true);
                    startActivity(intentContactUs);
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any RESULT_OK that comes back, including from the
        // success screen, ends this activity and forwards its data.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(unauthenticated) return;
        if(isRedirecting()) return;
        setToolbarAction(ToolbarAction.UP);
        setAnalyticsPageName(getString(R.string.analytics_change_credit_limit_confirm));
        setContentView(R.layout.activity_confirm_credit_limit);
        setTitle(getString(R.string.confirm_limit_change_activity_title));
        TextView currentLimitView = findViewById(R.id.confirm_credit_limit_current_limit_textview);
        TextView newLimitView = findViewById(R.id.confirm_credit_limit_new_limit_textview);

        // The casts assume the caller put a BigDecimal under each key; account is read from the
        // "selectedAccount" parcelable.
        currentLimit = (BigDecimal) getIntent().getSerializableExtra("currentLimitExtra");
        newLimit = (BigDecimal) getIntent().getSerializableExtra("newLimitExtra");
        account = getIntent().getParcelableExtra("selectedAccount");

        currentLimitView.setText(FormatUtils.formatWholeDollars(currentLimit));
        newLimitView.setText(FormatUtils.formatWholeDollars(newLimit));

        Button submitButton = findViewById(R.id.confirm_credit_limit_button);
        SystemHelper systemHelper = new SystemHelper(this);
        // One SystemHelper is created per onCreate and captured by the click lambda for every tap.
        submitButton.setOnClickListener(view -> showConfirmDialog(systemHelper, view));

        loadingDialogBuilder = new ReceiverProgressDialogBuilder(this)
                .addAction(getString(R.string.credit_limit_change_loading_dialog), "au.com.brirenix.mobile.actions.credit_limit_eligibility");
        eligibilityDialog = loadingDialogBuilder.create();

        // The receivers are registered here and removed only in onDestroy, so they keep listening
        // while the success screen is on top.
        registerReceivers();

    }

    private void showConfirmDialog(SystemHelper systemHelper, View view) {
        systemHelper.showDialog(
            getString(R.string.confirm_limit_dialog_title),
            getString(R.string.confirm_limit_dialog_message),
            getString(R.string.confirm_limit_dialog_negative),
            this::onCancelClicked,
            getString(R.string.confirm_limit_dialog_positive),
            this::onConfirmClicked
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // By now this may be the builder for the user summary dialog, because updateReceiver
        // replaces it. The builder and both receivers are still null if onCreate returned early.
        if (loadingDialogBuilder != null) {
            loadingDialogBuilder.dismiss();
            LocalBroadcastHub.getInstance(this).unregisterReceiver(updateReceiver);
            LocalBroadcastHub.getInstance(this).unregisterReceiver(limitResponseReceiver);
        }
        eligibilityDialog = null;
        updateDialog = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // This returns true for every item, so no menu item reaches default handling.
        return true;
    }

    private void onCancelClicked(DialogInterface dialog, int id) {
        // Cancelling the confirmation dialog ends this screen with RESULT_CANCELED and no data.
        setResult(RESULT_CANCELED, null);
        finish();
    }

    private void onConfirmClicked(DialogInterface dialog, int id) {
        requestLimitChange();
    }

    private void requestLimitChange() {
        // The progress dialog is shown before dispatch so that it is visible while the request is
        // in flight.
        eligibilityDialog.show();
        CustomerProfile userSummary = UserContext.getInstance().getUserSummary();
        CreditLimitUpdateRequest requestParams = new CreditLimitUpdateRequest(
            account.getAccountGUID(),
            account.getAccountKey(),
            userSummary.getCustomerGuid(),
            newLimit.intValue(),
            currentLimit.intValue());
        RequestDispatcher.forTag(TAG).dispatch(this, requestParams);
    }

    private void registerReceivers() {
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ApiResponse response = intent.getParcelableExtra("au.com.brirenix.mobile.actions.credit_limit_update");
                payments.ApiResponse status = response.getStatus();
                // The eligibility dialog is dismissed for both outcomes; only a success goes on to
                // refresh the user summary.
                eligibilityDialog.dismiss();
                if (status.isSuccess()) {
                    // Replacing the builder here means onDestroy dismisses the summary dialog, not
                    // the eligibility one.
                    loadingDialogBuilder = new ReceiverProgressDialogBuilder(ConfirmCreditLimitActivity.this)
                            .addAction(getString(R.string.credit_limit_change_loading_dialog), UserSummaryRequest.REQUEST_NAME);
                    updateDialog = loadingDialogBuilder.create();
                    updateDialog.show();
                    RequestDispatcher.forTag(TAG).dispatch(context, new UserSummaryRequest());
                }
            }
        };
        LocalBroadcastHub.getInstance(this).registerReceiver(updateReceiver, new IntentFilter("au.com.brirenix.mobile.actions.credit_limit_update"));

        limitResponseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ApiResponse response = intent.getParcelableExtra(UserSummaryRequest.REQUEST_NAME);
                if (response != null) {
                    payments.ApiResponse status = response.getStatus();
                    refreshedUserSummary = (CustomerProfile) response.getData();
                    if (status.isSuccess() && refreshedUserSummary != null) {
                        // The refreshed summary replaces the cached one, and the
                        // balances-refreshed marker is cleared along with it.
                        UserContext.getInstance().setUserSummary(refreshedUserSummary);
                        UserContext.getInstance().clearBalancesRefreshed();
                        Intent successIntent = new Intent(context, ManageCreditLimitSuccessActivity.class)
                                .putExtra("selectedAccount", refreshedUserSummary.findAccountByNumber(account.getAccountNumber()))
                                .putExtra("extraNewLimit", newLimit);
                        // The request code is borrowed from ManageCreditLimitActivity;
                        // onActivityResult here ignores it and acts only on the result code.
                        startActivityForResult(successIntent, ManageCreditLimitActivity.creditLimitRequestCode);
                    }
                }
            }
        };
        LocalBroadcastHub.getInstance(this).registerReceiver(limitResponseReceiver, new IntentFilter(UserSummaryRequest.REQUEST_NAME));
    }
}
