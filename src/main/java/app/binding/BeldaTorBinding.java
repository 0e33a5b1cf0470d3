/*
 * Wraps the views of the payment limits layout in one object with typed fields, so callers reach
 * the scroll view, help button and tile container without their own lookups. inflate creates the
 * view tree and hands its root to bind. bind finds each required child by ID, casts the root to
 * CoordinatorLayout and builds the binding. A missing child ends in a NullPointerException naming
 * its ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

import com.google.android.material.button.MaterialButton;

public final class BeldaTorBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final ScrollView paymentLimitScroll;

  public final MaterialButton helpButton;

  public final LinearLayout tileContainer;

  private BeldaTorBinding(CoordinatorLayout rootView, ScrollView paymentLimitScroll,
      MaterialButton helpButton, LinearLayout tileContainer) {
    this.rootView = rootView;
    this.paymentLimitScroll = paymentLimitScroll;
    this.helpButton = helpButton;
    this.tileContainer = tileContainer;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static BeldaTorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a non-null parent only supplies layout params;
    // attaching is done below, and with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.fragment_payment_limits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BeldaTorBinding bind(View rootView) {
    // Each missing child view breaks out with its ID for the error below.
    int id;
    // Lookups run in field order and stop at the first gap, so if both the help button and the
    // tile container are missing, only the help button's ID is reported.
    missingId: {
      id = R.id.paymentLimitScroll;
      ScrollView paymentLimitScroll = ViewBindings.findChildViewById(rootView, id);
      if (paymentLimitScroll == null) {
        break missingId;
      }

      id = R.id.beldaTorHelpButton;
      MaterialButton helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.beldaTorTileContainer;
      LinearLayout tileContainer = ViewBindings.findChildViewById(rootView, id);
      if (tileContainer == null) {
        break missingId;
      }

      return new BeldaTorBinding((CoordinatorLayout) rootView, paymentLimitScroll, helpButton,
          tileContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
