/*
 * Binds the fragment_qao_tax_file_number layout, whose root is a CoordinatorLayout, to typed
 * fields. Inflate inflates the layout and passes the root to bind, which finds six child views by
 * ID and throws a NullPointerException naming the first one that is absent. Only the inflate form
 * with an explicit parent and attach flag is offered, and bind stores the root a second time as
 * coordinatorLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class QaoTaxFileNumberBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnQaoTaxFileNumberContinueWithout;

  @NonNull
  public final MaterialButton btnQaoTaxFileNumberNext;

  /**
   * Same object as rootView: bind fills both from the one root view, so changes made through
   * either field affect the same layout.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final CampfireOutlineTextField qaoTaxFileNumberModalNumber;

  @NonNull
  public final CampfireModalPageHeader modalPageHeader;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialTextView disclaimerText;

  private QaoTaxFileNumberBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnQaoTaxFileNumberContinueWithout, @NonNull MaterialButton btnQaoTaxFileNumberNext,
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull CampfireOutlineTextField qaoTaxFileNumberModalNumber,
      @NonNull CampfireModalPageHeader modalPageHeader, @NonNull NestedScrollView scrollView,
      @NonNull MaterialTextView disclaimerText) {
    this.rootView = rootView;
    this.btnQaoTaxFileNumberContinueWithout = btnQaoTaxFileNumberContinueWithout;
    this.btnQaoTaxFileNumberNext = btnQaoTaxFileNumberNext;
    this.coordinatorLayout = coordinatorLayout;
    this.qaoTaxFileNumberModalNumber = qaoTaxFileNumberModalNumber;
    this.modalPageHeader = modalPageHeader;
    this.scrollView = scrollView;
    this.disclaimerText = disclaimerText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Setting attachToParent to true needs a non-null parent. The inflater itself is always told not
   * to attach, and addView does it afterwards, so bind gets the layout's root rather than the
   * parent.
   */
  @NonNull
  public static QaoTaxFileNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_qao_tax_file_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QaoTaxFileNumberBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks to the code after this block with id still set to the ID being
    // sought, and that ID is then named in the exception.
    missingId: {
      id = R.id.btnQaoTaxFileNumberContinueWithout;
      MaterialButton btnQaoTaxFileNumberContinueWithout = ViewBindings.findChildViewById(rootView, id);
      if (btnQaoTaxFileNumberContinueWithout == null) {
        break missingId;
      }

      id = R.id.btnQaoTaxFileNumberNext;
      MaterialButton btnQaoTaxFileNumberNext = ViewBindings.findChildViewById(rootView, id);
      if (btnQaoTaxFileNumberNext == null) {
        break missingId;
      }

      // This cast runs after the two button lookups. With a root that is not a CoordinatorLayout,
      // a missing button is reported first; otherwise the cast fails with a ClassCastException
      // before the remaining four IDs are checked.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      // findChildViewById does not test rootView itself, which is why the root is taken by the
      // cast above rather than by ID.
      id = R.id.qaoTaxFileNumberModalNumber;
      CampfireOutlineTextField qaoTaxFileNumberModalNumber = ViewBindings.findChildViewById(rootView, id);
      if (qaoTaxFileNumberModalNumber == null) {
        break missingId;
      }

      id = R.id.qaoTaxFileNumberModalPageHeader;
      CampfireModalPageHeader modalPageHeader = ViewBindings.findChildViewById(rootView, id);
      if (modalPageHeader == null) {
        break missingId;
      }

      id = R.id.qaoTaxFileNumberNestedScrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.txtQaoTaxFileNumberDisclaimer;
      MaterialTextView disclaimerText = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerText == null) {
        break missingId;
      }

      return new QaoTaxFileNumberBinding((CoordinatorLayout) rootView, btnQaoTaxFileNumberContinueWithout,
          btnQaoTaxFileNumberNext, coordinatorLayout, qaoTaxFileNumberModalNumber, modalPageHeader, scrollView,
          disclaimerText);
    }
    // Example: if txtQaoTaxFileNumberDisclaimer is the only absent view, the five earlier lookups
    // pass and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
