/*
 * Hosts a PIN-entry fragment for a caller that started this activity for a result, and reports one
 * of two outcomes. When the fragment reports success, the claim token and pending network request
 * from the launching intent are handed back with RESULT_OK. When the fragment is dismissed, or the
 * user confirms the exit dialog, the result is RESULT_CANCELED with the SMS-exit flag. The Back
 * key and the toolbar Up button both go through that confirmation dialog rather than closing the
 * screen directly.
 */
package au.com.brirenix.mobile.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import app.base.NetworkRequestParams;
import app.config.ToolbarAction;
import app.progress.ProgressDialogHelper;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.components.AuthenticateWithPinFragment;

/**
 * Activity that hosts the fragment to facilitate entry of a PIN
 */
public class AuthenticateWithPinActivity extends BaseActivity {
    /**
     * Both extras are copied unchanged from the launching intent, so the caller can resend its own
     * pending request; this activity sends nothing itself.
     */
    private void returnClaimToken() {
        Intent response = new Intent();
        response.putExtra("PROPERTY_CLAIM_TOKEN",
                getIntent().getStringExtra("PROPERTY_CLAIM_TOKEN"));
        //passes the pending request back to the caller
        response.putExtra("PROPERTY_VOLLEY_REQUEST_FOR_RESENDING",
                (NetworkRequestParams)getIntent().getParcelableExtra("PROPERTY_VOLLEY_REQUEST_FOR_RESENDING"));
        setResult(RESULT_OK, response);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly: only the OK button leads to exitForSms, while Cancel has a
        // null listener and leaves the PIN screen open.
        dialogHelper.showDialog(getString(R.string.generic_exit_title),
                getString(R.string.auth_with_pin_exit_warning),
                getString(R.string.generic_message_canceltext), null,
                getString(R.string.generic_message_oktext), this::onExitDialogOk);
    }

    private void onExitDialogOk(DialogInterface dialog, int id) {
        exitForSms();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the base class has marked the session unauthenticated or is redirecting, no layout,
        // fragment or listener is set up.
        if (unauthenticated || isRedirecting()) {
            return;
        }

        setAnalyticsPageName(getString(R.string.analytics_fingerprint_auth_elevation_page));
        setToolbarAction(ToolbarAction.UP);

        setContentView(R.layout.activity_authenticate_with_pin);

        final AuthenticateWithPinFragment authWithPinFragment =
                AuthenticateWithPinFragment.newInstance(new ProgressDialogHelper());

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragmentAuthWithPin, authWithPinFragment)
                .commit();

        // The two callbacks map the fragment's outcomes onto this activity's results:
        // authenticated gives RESULT_OK with the token, dismissed gives the cancelled SMS exit.
        authWithPinFragment.setListener(new AuthenticateWithPinFragment.PinAuthListener() {
            @Override
            public void onAuthenticated() {
                returnClaimToken();
            }

            @Override
            public void onDismissed() {
                exitForSms();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is routed through onBackPressed so it shows the same exit confirmation; any other
        // item returns false for default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return false;
    }

    /**
     * The PROPERTY_SMS_EXIT extra lets the caller tell this deliberate exit apart from a cancelled
     * result that carries no such extra.
     */
    private void exitForSms() {
        setResult(RESULT_CANCELED, new Intent().putExtra("PROPERTY_SMS_EXIT", true));
        finish();
    }
}
