package au.com.brirenix.mobile.activity.homeLoanOffer;

import au.com.brirenix.mobile.activity.FragmentHolderActivity;

import analytics.AnalyticsScreen;

import reprice.FixedPricingConfirmationFragment;

/**
 * Activity that hosts {@link FixedPricingConfirmationFragment}
 */
public final class HomeLoanRepriceFixedConfirmationActivity extends FragmentHolderActivity implements AnalyticsScreen {
  /**
   * Each call supplies a new FixedPricingConfirmationFragment as the content this activity hosts.
   */
  @Override public void initContent() {
    this.setFragment(new FixedPricingConfirmationFragment());
  }
}
