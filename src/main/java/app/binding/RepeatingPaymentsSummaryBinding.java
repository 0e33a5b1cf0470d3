/*
 * Binds a layout whose root is a NestedScrollViewRootView to typed fields for a submit button, a
 * RecyclerView and two text views. inflate builds the view detached, attaches it only on request
 * and passes it to bind. bind finds four children by id, casts the root, and throws naming the
 * first id it cannot find. The root is exposed twice, as rootView and as scrollRootView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.roots.NestedScrollViewRootView;

import com.google.android.material.button.MaterialButton;

public final class RepeatingPaymentsSummaryBinding implements ViewBinding {
  private final NestedScrollViewRootView rootView;

  public final MaterialButton submitButton;

  public final RecyclerView summaryRecycler;

  /**
   * Same object as rootView; bind casts the one root view and passes it for both slots.
   */
  public final NestedScrollViewRootView scrollRootView;

  public final TextView bodyText;

  public final TextView footerText;

  private RepeatingPaymentsSummaryBinding(NestedScrollViewRootView rootView,
      MaterialButton submitButton, RecyclerView summaryRecycler,
      NestedScrollViewRootView scrollRootView, TextView bodyText, TextView footerText) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.summaryRecycler = summaryRecycler;
    this.scrollRootView = scrollRootView;
    this.bodyText = bodyText;
    this.footerText = footerText;
  }

  @Override
  public NestedScrollViewRootView getRoot() {
    return rootView;
  }

  public static RepeatingPaymentsSummaryBinding inflate(LayoutInflater inflater) {
    // With a null parent and attachToParent false, addView is never reached.
    return inflate(inflater, null, false);
  }

  public static RepeatingPaymentsSummaryBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_repeating_payments_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RepeatingPaymentsSummaryBinding bind(View rootView) {
    // Required children are looked up in turn; the first missing id is reported.
    int id;
    // A failed lookup breaks out with id holding that child's id; with txtBody and txtFooter both
    // missing, txtBody is named, as it is searched first.
    missingId: {
      id = R.id.btnRepeatingPaymentsSubmit;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.repeatingAccountSummaryRecycler;
      RecyclerView summaryRecycler = ViewBindings.findChildViewById(rootView, id);
      if (summaryRecycler == null) {
        break missingId;
      }

      // Cast after the button and recycler lookups, so either of those being missing is reported
      // before a wrong root type would raise ClassCastException here.
      NestedScrollViewRootView scrollRootView = (NestedScrollViewRootView) rootView;

      id = R.id.txtBody;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.txtFooter;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The second cast yields the same object already held in scrollRootView.
      return new RepeatingPaymentsSummaryBinding((NestedScrollViewRootView) rootView, submitButton,
          summaryRecycler, scrollRootView, bodyText, footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
