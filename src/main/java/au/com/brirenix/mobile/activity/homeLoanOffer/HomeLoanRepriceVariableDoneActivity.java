/*
 * Hosts VariablePricingAcceptFragment inside the FragmentHolderActivity frame and marks the screen
 * as an AnalyticsScreen.
 */
package au.com.brirenix.mobile.activity.homeLoanOffer;

import au.com.brirenix.mobile.activity.FragmentHolderActivity;

import app.homeloan.fixedpricing.VariablePricingAcceptFragment;

import analytics.AnalyticsScreen;

/**
 * Activity that hosts {@link VariablePricingAcceptFragment}
 */
public final class HomeLoanRepriceVariableDoneActivity extends FragmentHolderActivity implements AnalyticsScreen {
    /**
     * Each call hands setFragment a newly built fragment rather than reusing one found in the
     * support fragment manager.
     */
    @Override public void initContent() {
        this.setFragment(new VariablePricingAcceptFragment());
    }
}
