/*
 * Gives typed access to the activity_repeating_payments layout: a CoordinatorLayout root holding a
 * MaterialButton, a RecyclerView, a TextView and two LinearLayouts. inflate builds the tree and
 * passes its root to bind. bind looks up the five children in the order the fields are declared,
 * and constructs the binding only when none of them is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

import com.google.android.material.button.MaterialButton;

public final class RepeatingPaymentsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnRepeatingPaymentsSummary;

  /**
   * bind only stores this reference and attaches no adapter, so any adapter comes from the caller.
   */
  @NonNull
  public final RecyclerView repeatingAccountRecycler;

  @NonNull
  public final TextView repeatingPaymentsDescription;

  @NonNull
  public final LinearLayout repeatingPaymentsNoPayments;

  /**
   * Typed as LinearLayout despite its name, so the view under this id must be a LinearLayout or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout repeatingPaymentsScrollView;

  private RepeatingPaymentsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnRepeatingPaymentsSummary,
      @NonNull RecyclerView repeatingAccountRecycler,
      @NonNull TextView repeatingPaymentsDescription,
      @NonNull LinearLayout repeatingPaymentsNoPayments,
      @NonNull LinearLayout repeatingPaymentsScrollView) {
    this.rootView = rootView;
    this.btnRepeatingPaymentsSummary = btnRepeatingPaymentsSummary;
    this.repeatingAccountRecycler = repeatingAccountRecycler;
    this.repeatingPaymentsDescription = repeatingPaymentsDescription;
    this.repeatingPaymentsNoPayments = repeatingPaymentsNoPayments;
    this.repeatingPaymentsScrollView = repeatingPaymentsScrollView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RepeatingPaymentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RepeatingPaymentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return this layout's root instead of parent, so bind
    // searches the intended tree. Attaching with a null parent would throw at addView.
    View root = inflater.inflate(R.layout.activity_repeating_payments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RepeatingPaymentsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Every break lands just after this block with id set to the lookup that failed, and no
    // binding is created.
    missingId: {
      id = R.id.btnRepeatingPaymentsSummary;
      MaterialButton btnRepeatingPaymentsSummary = ViewBindings.findChildViewById(rootView, id);
      if (btnRepeatingPaymentsSummary == null) {
        break missingId;
      }

      id = R.id.repeatingAccountRecycler;
      RecyclerView repeatingAccountRecycler = ViewBindings.findChildViewById(rootView, id);
      if (repeatingAccountRecycler == null) {
        break missingId;
      }

      id = R.id.repeatingPaymentsDescription;
      TextView repeatingPaymentsDescription = ViewBindings.findChildViewById(rootView, id);
      if (repeatingPaymentsDescription == null) {
        break missingId;
      }

      id = R.id.repeatingPaymentsNoPayments;
      LinearLayout repeatingPaymentsNoPayments = ViewBindings.findChildViewById(rootView, id);
      if (repeatingPaymentsNoPayments == null) {
        break missingId;
      }

      id = R.id.repeatingPaymentsScrollView;
      LinearLayout repeatingPaymentsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (repeatingPaymentsScrollView == null) {
        break missingId;
      }

      // The CoordinatorLayout cast throws ClassCastException for a root of any other type. It runs
      // only after all five children have been found.
      return new RepeatingPaymentsBinding((CoordinatorLayout) rootView, btnRepeatingPaymentsSummary,
          repeatingAccountRecycler, repeatingPaymentsDescription, repeatingPaymentsNoPayments,
          repeatingPaymentsScrollView);
    }
    // The failing id is looked up in the root's Resources to get its full name.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception names the first missing child in lookup order, so a layout that lacks several
    // of them reports only one per call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
