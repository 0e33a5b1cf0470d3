/*
 * Holds AddAPayIdSelectAccountFragment by setting it as the only content when initContent is
 * called.
 */
package au.com.brirenix.mobile.activity.payid.registration;

import au.com.brirenix.mobile.activity.FragmentHolderActivity;
import au.com.brirenix.mobile.components.payId.AddAPayIdSelectAccountFragment;

public final class AddAPayIdSelectAccountActivity extends FragmentHolderActivity {

    @Override
    public void initContent() {
        setFragment(new AddAPayIdSelectAccountFragment());
    }
}
