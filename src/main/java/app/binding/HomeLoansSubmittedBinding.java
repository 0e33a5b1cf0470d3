/*
 * Binds a layout with a NestedScrollView root and three required children: a MaterialButton, a
 * CampfireModalPageHeader and a TextView. inflate builds the tree and calls bind. bind looks up
 * each child by ID and stops at the first absent one to report it. Otherwise it wraps all three
 * together with the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;

import com.google.android.material.button.MaterialButton;

public final class HomeLoansSubmittedBinding implements ViewBinding {
  /**
   * The scroll view root. getRoot returns it as a NestedScrollView, so callers can use scroll
   * methods without a cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnHomeLoansSubmittedDone;

  @NonNull
  public final CampfireModalPageHeader homeLoansSubmittedPageHeader;

  @NonNull
  public final TextView txtHomeLoanSubmitted;

  private HomeLoansSubmittedBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnHomeLoansSubmittedDone,
      @NonNull CampfireModalPageHeader homeLoansSubmittedPageHeader,
      @NonNull TextView txtHomeLoanSubmitted) {
    this.rootView = rootView;
    this.btnHomeLoansSubmittedDone = btnHomeLoansSubmittedDone;
    this.homeLoansSubmittedPageHeader = homeLoansSubmittedPageHeader;
    this.txtHomeLoanSubmitted = txtHomeLoanSubmitted;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeLoansSubmittedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view. With attachToParent true, the root is added through the
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_loans_submitted, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeLoansSubmittedBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // id is overwritten before each lookup, so on break it holds the ID that failed. For
      // example, with only txtHomeLoanSubmitted absent, the first two lookups pass and the error
      // names txtHomeLoanSubmitted.
      id = R.id.btnHomeLoansSubmittedDone;
      MaterialButton btnHomeLoansSubmittedDone = ViewBindings.findChildViewById(rootView, id);
      if (btnHomeLoansSubmittedDone == null) {
        break missingId;
      }

      id = R.id.homeLoansSubmittedPageHeader;
      CampfireModalPageHeader homeLoansSubmittedPageHeader = ViewBindings.findChildViewById(rootView, id);
      if (homeLoansSubmittedPageHeader == null) {
        break missingId;
      }

      id = R.id.txtHomeLoanSubmitted;
      TextView txtHomeLoanSubmitted = ViewBindings.findChildViewById(rootView, id);
      if (txtHomeLoanSubmitted == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a wrong root type surfaces as
      // ClassCastException, not as the missing-view error.
      return new HomeLoansSubmittedBinding((NestedScrollView) rootView,
          btnHomeLoansSubmittedDone, homeLoansSubmittedPageHeader, txtHomeLoanSubmitted);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
