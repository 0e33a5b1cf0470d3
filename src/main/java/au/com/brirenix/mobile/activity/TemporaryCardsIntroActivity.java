/*
 * Intro screen whose content is a CloseFragment passed to the base class's showFragment.
 */
package au.com.brirenix.mobile.activity;

import au.com.brirenix.mobile.components.CloseFragment;

public final class TemporaryCardsIntroActivity extends BaseIntroActivity {

    @Override
    public void showIntroFragment() {
        showFragment(new CloseFragment());
    }
}
