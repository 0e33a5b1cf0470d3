/*
 * Binds a layout whose root is a ScrollView holding a required LinearLayout, and gives typed
 * access to both. The three-argument inflate is the only inflate entry point, and it hands the new
 * root to bind. bind can also be called on a root that was inflated elsewhere.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

public final class FragmentMandatePaymentDetailsTabBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Holds the same object as rootView, since bind fills both from the one root.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout informationContainer;

  private FragmentMandatePaymentDetailsTabBinding(@NonNull ScrollView rootView,
      @NonNull ScrollView scrollView, @NonNull LinearLayout informationContainer) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.informationContainer = informationContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMandatePaymentDetailsTabBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters. A true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mandate_payment_details_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMandatePaymentDetailsTabBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a ScrollView fails with a
    // ClassCastException before the missing-view check is reached.
    ScrollView scrollView = (ScrollView) rootView;

    // Leaves the block with the id of the required view that is missing.
    int id;
    missingId: {
      id = R.id.mandateInformationContainer;
      LinearLayout informationContainer = ViewBindings.findChildViewById(rootView, id);
      if (informationContainer == null) {
        break missingId;
      }

      // The root is cast a second time here, so the same object is stored as both rootView and
      // scrollView.
      return new FragmentMandatePaymentDetailsTabBinding((ScrollView) rootView, scrollView,
          informationContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
