package au.com.brirenix.mobile.activity.homeLoanOffer;

import au.com.brirenix.mobile.activity.FragmentHolderActivity;

import reprice.RepriceOptionsFragment;

import analytics.AnalyticsScreen;

/**
 * Activity that hosts {@link RepriceOptionsFragment}
 */
public final class HomeLoanRepriceOptionsActivity extends FragmentHolderActivity implements AnalyticsScreen {
  /**
   * Each call supplies a new RepriceOptionsFragment as the content this activity hosts.
   */
  @Override public void initContent() {
    this.setFragment(new RepriceOptionsFragment());
  }
}
