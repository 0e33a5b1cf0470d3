/*
 * Holds AddAPayIdEnterEmailFragment by setting it as the only content when initContent is called.
 */
package au.com.brirenix.mobile.activity.payid.registration;

import au.com.brirenix.mobile.activity.FragmentHolderActivity;
import au.com.brirenix.mobile.components.payId.AddAPayIdEnterEmailFragment;

public final class AddAPayIdEnterEmailActivity extends FragmentHolderActivity {

    @Override
    public void initContent() {
        setFragment(new AddAPayIdEnterEmailFragment());
    }
}
