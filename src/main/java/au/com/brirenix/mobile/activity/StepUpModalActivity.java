/*
 * Modal step-up screen whose fragments are built by a StepUpFragmentFactory from the claim token
 * and the request to resend, both taken from the intent. A missing token becomes an empty string
 * and a missing request a new NetworkRequestParams.
 */
package au.com.brirenix.mobile.activity;

import android.os.Bundle;

import accounts.UserContext;

import app.base.NetworkRequestParams;

import stepup.factory.StepUpFragmentFactory;

public final class StepUpModalActivity extends CampfireModalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final String claimToken = getIntent().getStringExtra("PROPERTY_CLAIM_TOKEN");
        final NetworkRequestParams requestForResending = getIntent().getParcelableExtra("PROPERTY_VOLLEY_REQUEST_FOR_RESENDING");
        getSupportFragmentManager()
                .setFragmentFactory(new StepUpFragmentFactory(
                        this,
                        claimToken == null ? "" : claimToken,
                        requestForResending == null ? new NetworkRequestParams() : requestForResending));

        if (UserContext.getInstance().isTabletRestricted()) {
            // SCREEN_ORIENTATION_SENSOR
            setRequestedOrientation(4);
        }

        // Called last because the fragment factory must be in place before super.onCreate restores
        // any saved fragments.
        super.onCreate(savedInstanceState);
    }
}
