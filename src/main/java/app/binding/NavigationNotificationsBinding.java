/*
 * Binds a RelativeLayout root with one required ViewPager2. bind finds the pager by ID below the
 * root and throws NullPointerException naming the ID if it is absent; only then does it cast the
 * root and build the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import au.com.brirenix.mobile.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NavigationNotificationsBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ViewPager2 viewPagerNavigationNotifications;

  private NavigationNotificationsBinding(RelativeLayout rootView,
      ViewPager2 viewPagerNavigationNotifications) {
    this.rootView = rootView;
    this.viewPagerNavigationNotifications = viewPagerNavigationNotifications;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate overload, so callers always pass a parent (null is allowed when
   * attachToParent is false) and choose whether addView attaches the root.
   */
  public static NavigationNotificationsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_navigation_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NavigationNotificationsBinding bind(View rootView) {
    ViewPager2 viewPagerNavigationNotifications = ViewBindings.findChildViewById(rootView, R.id.viewPagerNavigationNotifications);
    if (viewPagerNavigationNotifications == null) {
      String missingId = rootView.getResources().getResourceName(R.id.viewPagerNavigationNotifications);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a RelativeLayout fails this cast, after the pager was already found.
    return new NavigationNotificationsBinding((RelativeLayout) rootView,
        viewPagerNavigationNotifications);
  }
}
