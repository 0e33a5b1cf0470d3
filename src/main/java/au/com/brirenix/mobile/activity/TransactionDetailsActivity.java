/*
 * Sets a new TransactionDetailsFragment as this holder activity's content when the base class
 * calls initContent.
 */
package au.com.brirenix.mobile.activity;

import au.com.brirenix.mobile.components.TransactionDetailsFragment;

public final class TransactionDetailsActivity extends FragmentHolderActivity {

    @Override
    public void initContent() {
        setFragment(new TransactionDetailsFragment());
    }
}
