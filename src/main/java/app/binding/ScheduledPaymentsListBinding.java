/*
 * Binds the scheduled payments list layout: a CoordinatorLayout root with one required
 * CampfireInfinityScroll. bind resolves that view after inflate has built the tree and, if asked,
 * attached it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireInfinityScroll;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScheduledPaymentsListBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  /**
   * The only child view exposed. It is non-null in any constructed binding, because bind throws
   * before construction when the ID is missing.
   */
  public final CampfireInfinityScroll scheduledPaymentsListInfinityScroll;

  private ScheduledPaymentsListBinding(CoordinatorLayout rootView,
      CampfireInfinityScroll scheduledPaymentsListInfinityScroll) {
    this.rootView = rootView;
    this.scheduledPaymentsListInfinityScroll = scheduledPaymentsListInfinityScroll;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * parent gives layout params to the inflater and, when attachToParent is true, receives the root
   * through addView, so it must then be non-null.
   */
  public static ScheduledPaymentsListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_scheduled_payments_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScheduledPaymentsListBinding bind(View rootView) {
    CampfireInfinityScroll scheduledPaymentsListInfinityScroll = ViewBindings.findChildViewById(rootView, R.id.scheduledPaymentsListInfinityScroll);
    if (scheduledPaymentsListInfinityScroll == null) {
      String missingId = rootView.getResources().getResourceName(R.id.scheduledPaymentsListInfinityScroll);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the layout root is not a CoordinatorLayout.
    return new ScheduledPaymentsListBinding((CoordinatorLayout) rootView,
        scheduledPaymentsListInfinityScroll);
  }
}
