/*
 * Supplies a FraudSplashFragment as the intro screen content through showFragment.
 */
package au.com.brirenix.mobile.activity;

import au.com.brirenix.mobile.components.FraudSplashFragment;

public final class FraudIntroActivity extends BaseIntroActivity
{
	@Override
	public void showIntroFragment()
	{
		showFragment(new FraudSplashFragment());
	}
}
