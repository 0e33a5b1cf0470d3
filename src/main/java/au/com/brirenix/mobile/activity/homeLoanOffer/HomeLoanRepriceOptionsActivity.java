package au.com.brirenix.mobile.activity.homeLoanOffer;

import au.com.brirenix.mobile.activity.FragmentHolderActivity;

import app.homeloan.fixedpricing.AllPricingOptionsFragment;

import analytics.AnalyticsScreen;

/**
 * Activity that hosts {@link AllPricingOptionsFragment}
 */
public final class HomeLoanRepriceOptionsActivity extends FragmentHolderActivity implements AnalyticsScreen {
  /**
   * Each call supplies a new AllPricingOptionsFragment as the content this activity hosts.
   */
  @Override public void initContent() {
    this.setFragment(new AllPricingOptionsFragment());
  }
}
