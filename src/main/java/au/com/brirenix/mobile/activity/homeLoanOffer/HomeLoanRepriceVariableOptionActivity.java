/*
 * Hosts VariablePricingOptionFragment inside the FragmentHolderActivity frame and marks the screen
 * as an AnalyticsScreen.
 */
package au.com.brirenix.mobile.activity.homeLoanOffer;

import au.com.brirenix.mobile.activity.FragmentHolderActivity;

import app.homeloan.fixedpricing.VariablePricingOptionFragment;

import analytics.AnalyticsScreen;

/**
 * Activity that hosts {@link VariablePricingOptionFragment}
 */
public final class HomeLoanRepriceVariableOptionActivity extends FragmentHolderActivity implements AnalyticsScreen {
  /**
   * Each call hands setFragment a newly built fragment; no existing fragment is looked up by tag
   * for reuse.
   */
  @Override public void initContent() {
    this.setFragment(new VariablePricingOptionFragment());
  }
}
