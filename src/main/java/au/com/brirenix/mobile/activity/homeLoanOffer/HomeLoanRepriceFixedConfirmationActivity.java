package au.com.brirenix.mobile.activity.homeLoanOffer;

import au.com.brirenix.mobile.activity.FragmentHolderActivity;

import analytics.AnalyticsScreen;

import app.homeloan.fixedpricing.HlrFixedConfirmationFragment;

/**
 * Activity that hosts {@link HlrFixedConfirmationFragment}
 */
public final class HomeLoanRepriceFixedConfirmationActivity extends FragmentHolderActivity implements AnalyticsScreen {
  /**
   * Each call supplies a new HlrFixedConfirmationFragment as the content this activity hosts.
   */
  @Override public void initContent() {
    this.setFragment(new HlrFixedConfirmationFragment());
  }
}
