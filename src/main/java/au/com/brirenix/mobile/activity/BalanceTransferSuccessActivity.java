/*
 * Shows the completion screen after a balance transfer. It sets up a custom toolbar with a Done
 * button and fixed status texts, then hands the PaymentDetails from the "balanceTransfer" extra to
 * the details fragment declared in the layout. Done, Back and, when the toolbar action is UP, the
 * menu all navigate home instead of returning to earlier screens of the transfer flow.
 */
package au.com.brirenix.mobile.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.activity.BaseNavigator;
import app.config.ToolbarAction;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.components.BalanceTransferSuccessFragmentOld;
import au.com.brirenix.mobile.components.DebouncedClickListener;

import payments.PaymentDetails;

public class BalanceTransferSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(unauthenticated) return;
        setAnalyticsPageName(getString(R.string.site_cat_balance_transfer_completed));
        // The action is NONE because the custom toolbar's Done button replaces the standard Up
        // arrow.
        setToolbarAction(ToolbarAction.NONE);
        setContentView(R.layout.activity_balance_transfer_success);
        Toolbar parentToolBar = findViewById(R.id.toolbar_parent);
        this.setSupportActionBar(parentToolBar);
        configureActionBar();
        Button nextButton = findViewById(R.id.btnNextActionBar);
        nextButton.setText(R.string.generic_message_done_text);
        // The debounced wrapper keeps rapid repeated taps on Done from starting navigation more
        // than once.
        nextButton.setOnClickListener(new DebouncedClickListener(view -> {
            BalanceTransferSuccessActivity.this.onDoneClicked(view);
        }));
        TextView titleText = findViewById(R.id.txtToolbarTitle);
        titleText.setText(getResources().getText(R.string.balance_transfer_success_title));
        TextView balanceTransferStatusText = findViewById(R.id.txtBalanceTransferStatus);
        balanceTransferStatusText.setText(R.string.balance_transfer_success_bt_completed);
        TextView balanceTransferText = findViewById(R.id.txtBalanceTransferMessage);
        balanceTransferText.setText(getString(R.string.balance_transfer_success_description));
        // The fragment comes from the layout inflated above, so it must be looked up after
        // setContentView.
        BalanceTransferSuccessFragmentOld fragment = (BalanceTransferSuccessFragmentOld) getSupportFragmentManager().findFragmentById(R.id.balanceTransferDetailsFragment);
        // With no extras, or no "balanceTransfer" entry, the fragment is left unbound and shows no
        // transfer details.
        PaymentDetails balanceTransferDetails = (getIntent().getExtras() != null)? getIntent().getExtras().getParcelable("balanceTransfer") : null;
        if(balanceTransferDetails != null) fragment.bindTransferDetails(balanceTransferDetails);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // onCreate sets the action to NONE, so this navigates home only if the action was later
        // changed to UP; it returns false in every case.
        if(getToolbarAction() == ToolbarAction.UP) {
            returnToHome();
        }
        return false;
    }

    /**
     * Back skips the rest of the transfer flow and goes straight to the home screen.
     */
    @Override
    public void onBackPressed() {
        returnToHome();
    }

    public void returnToHome() {
        BaseNavigator.obtain(this).navigateHome();
    }

    private void onDoneClicked(View view) {
        returnToHome();
    }
}
