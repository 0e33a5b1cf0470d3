/*
 * Hosts FixedPricingOptionsFragment inside the FragmentHolderActivity frame and marks the screen
 * as an AnalyticsScreen.
 */
package au.com.brirenix.mobile.activity.homeLoanOffer;

import au.com.brirenix.mobile.activity.FragmentHolderActivity;

import analytics.AnalyticsScreen;

import app.homeloan.fixedpricing.FixedPricingOptionsFragment;

/**
 * Activity that hosts {@link FixedPricingOptionsFragment}
 */
public final class HomeLoanRepriceFixedOptionsActivity extends FragmentHolderActivity implements AnalyticsScreen {
  /**
   * Each call hands setFragment a newly built fragment; no existing fragment is looked up by tag
   * for reuse.
   */
  @Override public void initContent() {
    this.setFragment(new FixedPricingOptionsFragment());
  }
}
