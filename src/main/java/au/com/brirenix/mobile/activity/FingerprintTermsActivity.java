/*
 * Walks the user through accepting fingerprint-login terms and registering the device, and stores
 * the outcome in the "PROPERTY_REGISTERED_FOR_FINGERPRINT_LOGIN" preference. The terms fragment's
 * confirm button starts registration at once when a token is already stored. Otherwise it first
 * opens PIN authentication, whose result comes back through onActivityResult. startRegistration
 * queues a FingerprintRegistrationRequest and sets isRegistering. The answer arrives as a local
 * broadcast, which is handled only between onResume and onPause and passed on to
 * showRegistrationResult. A success stores "TRUE" and closes the screen; a failure stores "FALSE"
 * and shows a dialog whose retry button starts registration again.
 */
package au.com.brirenix.mobile.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import app.base.ApiResponse;
import app.base.RequestDispatcher;
import app.broadcast.LocalBroadcastHub;
import app.request.FingerprintRegistrationRequest;
import app.response.ResultWrapper;
import app.util.FingerprintLoginHelper;
import app.util.PreferencesHelper;
import app.util.SystemHelper;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.components.FingerprintTermsFragment;

/**
 * Fingerprint Terms activity used to set up fingerprint support.
 */
public class FingerprintTermsActivity extends BaseActivity {
    /**
     * Receives the outcome of the PIN authentication launched from the confirm button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the PIN request is handled here. Any result other than RESULT_OK reaches
        // startRegistration(false), which marks the device as not registered and closes the
        // screen.
        if(requestCode == this.requestCode)
            startRegistration(resultCode == RESULT_OK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Track the terms page
        trackPageView(getString(R.string.analytics_fingerprint_terms_page));

        // Setup the view
        setContentView(R.layout.activity_fingerprint_terms);

        // Setup the broadcast receiver
        this.updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The extra is read under the same action string that onResume uses for the
                // receiver's IntentFilter.
                ApiResponse<ResultWrapper> apiResponse = intent.getParcelableExtra("au.com.brirenix.mobile.actions.UpdateFingerprintRegistrationRequest");
                hideProgress();
                // The loader is hidden, and the request no longer pending, for every response; a
                // failed one is left to the screen's error and step-up receivers. Only a successful
                // result goes on to showRegistrationResult.
                isRegistering = false;
                // This checks the response's own result. The registration outcome inside the body
                // is checked separately in showRegistrationResult.
                if(apiResponse.getResult().isSuccess())
                    showRegistrationResult(apiResponse);
            }
        };

        // Setup the Fingerprint fragment
        FingerprintTermsFragment termsFragment = new FingerprintTermsFragment();
        termsFragment.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a stored token the user must authenticate with their PIN first;
                // requestCode 43 routes that result back to onActivityResult.
                if(!FingerprintLoginHelper.defaultInstance().hasStoredToken())
                    startActivityForResult(new Intent(FingerprintTermsActivity.this, AuthenticateWithPinActivity.class), requestCode);
                else
                    startRegistration(true);
            }
        });

        // Add the fragment to the view
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fingerprintTermsFragment, termsFragment)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }

        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The loader is hidden and the receiver unregistered while paused, so a response broadcast
        // sent in that window is not handled by this receiver; isRegistering keeps the pending
        // state for onResume.
        hideProgress();
        LocalBroadcastHub.getInstance(this).unregisterReceiver(this.updateReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If a request was still pending when the screen paused, the loader is shown again before
        // the receiver is re-registered.
        if(this.isRegistering)
            showProgress(getString(R.string.fingerprint_login_registering_device));
        LocalBroadcastHub.getInstance(this).registerReceiver(this.updateReceiver, new IntentFilter("au.com.brirenix.mobile.actions.UpdateFingerprintRegistrationRequest"));
    }


    /**
     * Retries the registration
     */
    private void onRetryClicked(DialogInterface dialog, int which) {
        // Retrying always sends a new registration request without asking for the PIN again.
        startRegistration(true);
    }

    /**
     * Shows the apiResponse of the request
     */
    private void showRegistrationResult(ApiResponse<ResultWrapper> apiResponse) {
        this.isRegistering = false;
        // A null response or body falls back to a freshly built result object, so the checks below
        // never dereference null.
        payments.ApiResponse result = apiResponse != null && apiResponse.getBody() != null ? apiResponse.getBody().getResult() : new payments.ApiResponse();

        if(result.isSuccess()) {
            // The "TRUE" flag is stored only when the body's result reports success.
            PreferencesHelper.setValue("PROPERTY_REGISTERED_FOR_FINGERPRINT_LOGIN", "TRUE");
            analytics.trackActionOnly(getString(R.string.analytics_fingerprint_feature_toggle));
            finish();
        } else {
            PreferencesHelper.setValue("PROPERTY_REGISTERED_FOR_FINGERPRINT_LOGIN", "FALSE");
            String title = result.getTitle();
            String description = result.getMessage();
            if(TextUtils.isEmpty(title))
                title = getString(R.string.generic_message_oops);
            if(TextUtils.isEmpty(description))
                description = getString(R.string.generic_message_unsuccessfulhttpstatuscode);

            // The cancel button gets a null listener, so it only closes the dialog, and the
            // preference stays "FALSE". The retry button goes through onRetryClicked.
            new SystemHelper(this).showDialog(
                    title,
                    description,
                    getString(R.string.generic_message_canceltext),
                    null,
                    getString(R.string.generic_message_retry),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onRetryClicked(dialog, which);
                        }
                    });
        }
    }

    /**
     * Start the registration request.
     */
    private void startRegistration(boolean shouldRegister) {
        if(shouldRegister) {
            // Show a loader until the fingerprint request is complete
            showProgress(getString(R.string.fingerprint_login_registering_device));

            // Queue the fingerprint request
            RequestDispatcher.getInstance(this.logTag).send(this, new FingerprintRegistrationRequest(true));
            this.isRegistering = true;
        } else {
            // Declining at the PIN step records the device as not registered before closing.
            PreferencesHelper.setValue("PROPERTY_REGISTERED_FOR_FINGERPRINT_LOGIN", "FALSE");
            finish();
        }
    }

    /**
     * Request code that ties the PIN authentication launch to its result in onActivityResult.
     */
    private final int requestCode = 43;
    private final String logTag = "FingerprintTermsActivity";
    /**
     * True from queuing a request until its response broadcast arrives; onResume uses it to
     * restore the loader.
     */
    private boolean isRegistering;
    private BroadcastReceiver updateReceiver;
}
