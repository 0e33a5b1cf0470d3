/*
 * Binds the activity_repeating_payments_error layout, a CoordinatorLayout root with an included
 * navigation bar and two TextViews. The inflate overloads create the view detached, attach it only
 * when asked and end in bind, which finds the included view, wraps it in its own
 * CampfireNavigationBarBinding, then checks the two TextViews.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import au.com.brirenix.mobile.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RepeatingPaymentsErrorBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  /**
   * Binding for the included layout, built from the child found under R.id.include rather than a
   * direct view reference.
   */
  public final CampfireNavigationBarBinding includedLayout;

  public final TextView errorAccounts;

  public final TextView errorContact;

  private RepeatingPaymentsErrorBinding(CoordinatorLayout rootView,
      CampfireNavigationBarBinding includedLayout, TextView errorAccounts,
      TextView errorContact) {
    this.rootView = rootView;
    this.includedLayout = includedLayout;
    this.errorAccounts = errorAccounts;
    this.errorContact = errorContact;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static RepeatingPaymentsErrorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RepeatingPaymentsErrorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_repeating_payments_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RepeatingPaymentsErrorBinding bind(View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.include;
      // The include is fetched as a plain View; only its presence is checked here before it is
      // handed to the nested binding.
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The nested bind runs after the null check, so it never receives null from this method.
      CampfireNavigationBarBinding includedLayout = CampfireNavigationBarBinding.bind(include);

      id = R.id.txtRepeatingPaymentsErrorAccounts;
      TextView errorAccounts = ViewBindings.findChildViewById(rootView, id);
      if (errorAccounts == null) {
        break missingId;
      }

      id = R.id.txtRepeatingPaymentsErrorContact;
      TextView errorContact = ViewBindings.findChildViewById(rootView, id);
      if (errorContact == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here, after all three
      // lookups.
      return new RepeatingPaymentsErrorBinding((CoordinatorLayout) rootView, includedLayout,
          errorAccounts, errorContact);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
