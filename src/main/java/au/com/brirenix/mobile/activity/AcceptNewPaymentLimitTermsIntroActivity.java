package au.com.brirenix.mobile.activity;

import au.com.brirenix.mobile.components.BeldaTorFragment;

public final class AcceptNewPaymentLimitTermsIntroActivity extends BaseIntroActivity {
    /**
     * Each call builds a fresh BeldaTorFragment as the intro content.
     */
    @Override public void showIntroFragment() {
        displayFragment(new BeldaTorFragment());
    }
}
