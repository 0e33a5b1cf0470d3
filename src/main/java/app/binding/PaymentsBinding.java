/*
 * Holds the payments layout's RelativeLayout root and its single ViewPager2. bind resolves the
 * pager after inflate has built the tree and, if asked, attached it; an absent pager ID raises
 * NullPointerException with the resource name.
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

public final class PaymentsBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Non-null in any constructed binding, since bind rejects a layout without this ID before the
   * private constructor runs.
   */
  public final ViewPager2 viewPagerNavigationPayments;

  private PaymentsBinding(RelativeLayout rootView, ViewPager2 viewPagerNavigationPayments) {
    this.rootView = rootView;
    this.viewPagerNavigationPayments = viewPagerNavigationPayments;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With attachToParent true, parent must be non-null because addView is called on it.
   */
  public static PaymentsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_payments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PaymentsBinding bind(View rootView) {
    ViewPager2 viewPagerNavigationPayments = ViewBindings.findChildViewById(rootView, R.id.viewPagerNavigationPayments);
    if (viewPagerNavigationPayments == null) {
      String missingId = rootView.getResources().getResourceName(R.id.viewPagerNavigationPayments);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new PaymentsBinding((RelativeLayout) rootView, viewPagerNavigationPayments);
  }
}
