package au.com.brirenix.mobile.activity.homeLoanOffer;

import au.com.brirenix.mobile.activity.FragmentHolderActivity;

import app.homeloan.fixedpricing.FixedPricingAcceptFragment;

import analytics.AnalyticsScreen;

/**
 * Activity that hosts {@link FixedPricingAcceptFragment}
 */
public final class HomeLoanRepriceFixedDoneActivity extends FragmentHolderActivity implements AnalyticsScreen {
    /**
     * Each call supplies a new FixedPricingAcceptFragment as the content this activity hosts.
     */
    @Override public void initContent() {
        this.setFragment(new FixedPricingAcceptFragment());
    }
}
