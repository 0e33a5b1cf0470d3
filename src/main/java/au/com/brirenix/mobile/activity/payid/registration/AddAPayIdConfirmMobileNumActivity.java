package au.com.brirenix.mobile.activity.payid.registration;

import au.com.brirenix.mobile.activity.FragmentHolderActivity;
import au.com.brirenix.mobile.components.payId.AddAPayIdConfirmMobileNumFragment;

/**
 * Minimal activity implementation to hold the fragment for confirming a mobile number PayId
 */
public final class AddAPayIdConfirmMobileNumActivity extends FragmentHolderActivity {

    @Override
    public void initContent() {
        // A fresh fragment is created every time the content is set up.
        setFragment(new AddAPayIdConfirmMobileNumFragment());
    }
}
