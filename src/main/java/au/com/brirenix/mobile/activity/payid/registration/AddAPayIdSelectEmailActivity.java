package au.com.brirenix.mobile.activity.payid.registration;

import au.com.brirenix.mobile.activity.FragmentHolderActivity;
import au.com.brirenix.mobile.components.payId.AddAPayIdSelectEmailFragment;

/**
 * Minimal activity implementation to hold the fragment for the email payId list
 */
public final class AddAPayIdSelectEmailActivity extends FragmentHolderActivity {

    @Override
    public void initContent() {
        // A new list fragment is created on each content setup.
        setFragment(new AddAPayIdSelectEmailFragment());
    }
}
