/*
 * Inflates or binds the term deposit agreement fragment layout and exposes a next button, two tile
 * rows, a modal page header, a scroll view and the root container as typed fields. inflate builds
 * the tree detached and delegates to bind. bind checks five child ids in a fixed order and throws
 * on the first missing one. The container is taken from the root by cast rather than by lookup.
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
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

public final class QaoTdAgreementBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final MaterialButton nextButton;

  /**
   * consentRow and textRow share the CampfireTileRow type. Only their ids in bind distinguish
   * them.
   */
  @NonNull
  public final CampfireTileRow consentRow;

  /**
   * The root of this layout, but with a less ambiguous name.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final CampfireModalPageHeader modalPageHeader;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final CampfireTileRow textRow;

  /**
   * Positional parameters: consentRow and textRow have the same type, so swapping them in a call
   * still compiles and binds each field to the other row.
   */
  private QaoTdAgreementBinding(@NonNull CoordinatorLayout root, @NonNull MaterialButton nextButton,
      @NonNull CampfireTileRow consentRow, @NonNull CoordinatorLayout container,
      @NonNull CampfireModalPageHeader modalPageHeader, @NonNull NestedScrollView nestedScrollView,
      @NonNull CampfireTileRow textRow) {
    this.root = root;
    this.nextButton = nextButton;
    this.consentRow = consentRow;
    this.container = container;
    this.modalPageHeader = modalPageHeader;
    this.nestedScrollView = nestedScrollView;
    this.textRow = textRow;
  }

  /**
   * Returns the same instance as container.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static QaoTdAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached so the returned view is the layout root. When attachToParent is
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_qao_td_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QaoTdAgreementBinding bind(@NonNull View rootView) {
    // Set before every lookup so that, after a break, it identifies the missing view.
    int id;
    missingId: {
      id = R.id.btnQaoTdAgreementNext;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.qaoTdAgreementConsentRow;
      CampfireTileRow consentRow = ViewBindings.findChildViewById(rootView, id);
      if (consentRow == null) {
        break missingId;
      }

      // This cast sits between lookups. If the next button or the consent row is missing, a
      // NullPointerException is thrown first; if both are present and the root is not a
      // CoordinatorLayout, a ClassCastException is thrown here before the remaining lookups.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.qaoTdAgreementModalPageHeader;
      CampfireModalPageHeader modalPageHeader = ViewBindings.findChildViewById(rootView, id);
      if (modalPageHeader == null) {
        break missingId;
      }

      id = R.id.qaoTdAgreementNestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // The text row is the last required view. If it alone is missing, four lookups succeed and
      // id ends as R.id.qaoTdAgreementTextRow.
      id = R.id.qaoTdAgreementTextRow;
      CampfireTileRow textRow = ViewBindings.findChildViewById(rootView, id);
      if (textRow == null) {
        break missingId;
      }

      return new QaoTdAgreementBinding((CoordinatorLayout) rootView, nextButton, consentRow,
          container, modalPageHeader, nestedScrollView, textRow);
    }
    // The message has the form "Missing required view with ID: <package>:id/<entry>", for example
    // ending ":id/qaoTdAgreementModalPageHeader".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
