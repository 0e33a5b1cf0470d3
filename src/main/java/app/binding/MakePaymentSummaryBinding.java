/*
 * Binds the payment summary layout to typed view fields. inflate builds the view tree and hands
 * its root to bind. bind looks up the confirm button, the information container and the header
 * beneath that root, and throws a NullPointerException naming the first id it cannot find. The
 * root must be a NestedScrollView and is kept both as the private root and as the public
 * scrollView field, so both names refer to one object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader;

import com.google.android.material.button.MaterialButton;

public final class MakePaymentSummaryBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same object as scrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnConfirmPayment;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout paymentInformationContainer;

  @NonNull
  public final CampfireModalHeader paymentSummaryHeader;

  private MakePaymentSummaryBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnConfirmPayment, @NonNull NestedScrollView scrollView,
      @NonNull LinearLayout paymentInformationContainer,
      @NonNull CampfireModalHeader paymentSummaryHeader) {
    this.rootView = rootView;
    this.btnConfirmPayment = btnConfirmPayment;
    this.scrollView = scrollView;
    this.paymentInformationContainer = paymentInformationContainer;
    this.paymentSummaryHeader = paymentSummaryHeader;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MakePaymentSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater size the root's layout params from it,
    // while bind still receives the layout's own root; when attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_make_a_payment_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MakePaymentSummaryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btnConfirmPayment;
      MaterialButton btnConfirmPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmPayment == null) {
        break missingId;
      }

      // Taken by cast rather than lookup, since findChildViewById searches only below rootView; a
      // root of another type throws ClassCastException here instead of the missing-view error.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.paymentConfirmInformationContainer;
      // The id, paymentConfirmInformationContainer, differs from the field name, so match the
      // layout by id.
      LinearLayout paymentInformationContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentInformationContainer == null) {
        break missingId;
      }

      id = R.id.paymentSummaryHeader;
      CampfireModalHeader paymentSummaryHeader = ViewBindings.findChildViewById(rootView, id);
      if (paymentSummaryHeader == null) {
        break missingId;
      }

      return new MakePaymentSummaryBinding((NestedScrollView) rootView, btnConfirmPayment,
          scrollView, paymentInformationContainer, paymentSummaryHeader);
    }
    // Reached only through a break; getResourceName gives the full package:type/entry form of the
    // id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
