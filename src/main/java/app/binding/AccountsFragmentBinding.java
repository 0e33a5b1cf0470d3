/*
 * Wraps the fragment_accounts layout as a binding that exposes its RelativeLayout root and the
 * ViewPager2 inside it. Both inflate overloads end in bind, which looks up the pager by id and
 * builds the binding only when it is present, so a caller never receives a binding with a null
 * field.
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

public final class AccountsFragmentBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ViewPager2 viewPagerNavigation;

  private AccountsFragmentBinding(RelativeLayout rootView,
      ViewPager2 viewPagerNavigation) {
    this.rootView = rootView;
    this.viewPagerNavigation = viewPagerNavigation;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static AccountsFragmentBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the root is attached nowhere and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  public static AccountsFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand below lets the parent supply layout params without
    // the inflater attaching it; with attachToParent true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_accounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AccountsFragmentBinding bind(View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.viewPagerNavigationAccounts;
      ViewPager2 viewPagerNavigation = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerNavigation == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new AccountsFragmentBinding((RelativeLayout) rootView, viewPagerNavigation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
