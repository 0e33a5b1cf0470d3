package au.com.brirenix.mobile.activity.homeLoanOffer;

import androidx.fragment.app.Fragment;

import au.com.brirenix.mobile.activity.FragmentHolderActivity;

import app.homeloan.fixedpricing.FixedPricingAcceptFragment;

import analytics.AnalyticsScreen;

/**
 * Activity that hosts {@link FixedPricingAcceptFragment}
 */
public final class HomeLoanRepriceFixedDoneActivity extends FragmentHolderActivity implements AnalyticsScreen {
    /**
     * Supplies a new FixedPricingAcceptFragment as the content this activity hosts, or the one
     * restored with a recreated activity, which has already sent its acceptance.
     */
    @Override public void initContent() {
        Fragment restored = getSupportFragmentManager().findFragmentByTag(FixedPricingAcceptFragment.class.getName());
        this.setFragment(restored != null ? restored : new FixedPricingAcceptFragment());
    }
}
