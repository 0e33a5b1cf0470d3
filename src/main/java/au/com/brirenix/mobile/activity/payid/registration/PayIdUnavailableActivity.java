package au.com.brirenix.mobile.activity.payid.registration;

import au.com.brirenix.mobile.activity.FragmentHolderActivity;
import au.com.brirenix.mobile.components.payId.PayIdUnavailableFragment;

/**
 * Minimal activity implementation to hold the fragment for the PayId unavailable
 */
public final class PayIdUnavailableActivity extends FragmentHolderActivity {

    @Override
    public void initContent() {
        // A new fragment is created on each content setup.
        setFragment(new PayIdUnavailableFragment());
    }
}
