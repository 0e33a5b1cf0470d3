/*
 * Declares back-navigation queries and back-stack clearing for a fragment host.
 */
package au.com.brirenix.mobile.components;

import androidx.fragment.app.Fragment;

public interface NavigationHost {

    boolean canGoBack();

    Fragment getCurrentFragment();

    void clearBackStack();
}
