/*
 * Builds and holds the views of a PayID type selection screen: a NestedScrollView root, two tile
 * rows and two headers, kept in final fields so callers need no repeated lookups. inflate creates
 * the view tree from the layout resource and hands its root to bind. bind looks up each required
 * child in a fixed order, then either constructs the binding or throws with the name of the first
 * child it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

public final class AddPayIdTypeSelectionBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CampfireTileRow emailRow;

  /**
   * This field refers to the same object as rootView, because bind casts the root itself rather
   * than searching for a child.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CampfireTileRow mobileRow;

  @NonNull
  public final CampfirePageHeader selectPayIdTypeHeading;

  @NonNull
  public final CampfireModalHeader selectPayIdTypeModalHeading;

  private AddPayIdTypeSelectionBinding(@NonNull NestedScrollView rootView,
      @NonNull CampfireTileRow emailRow, @NonNull NestedScrollView scrollView,
      @NonNull CampfireTileRow mobileRow, @NonNull CampfirePageHeader selectPayIdTypeHeading,
      @NonNull CampfireModalHeader selectPayIdTypeModalHeading) {
    this.rootView = rootView;
    this.emailRow = emailRow;
    this.scrollView = scrollView;
    this.mobileRow = mobileRow;
    this.selectPayIdTypeHeading = selectPayIdTypeHeading;
    this.selectPayIdTypeModalHeading = selectPayIdTypeModalHeading;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPayIdTypeSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes false for attachment and adds the view afterwards, so the returned root is
    // always the layout's own root. When attachToParent is true, parent must be non-null, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_add_a_pay_id_type_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPayIdTypeSelectionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the resource id of the view that was
    // missing. The code after the block turns that id into a name for the exception message.
    missingId: {
      id = R.id.emailRow;
      CampfireTileRow emailRow = ViewBindings.findChildViewById(rootView, id);
      if (emailRow == null) {
        break missingId;
      }

      // The cast runs only after emailRow is found, so a missing emailRow is reported even when
      // the root is not a NestedScrollView. Otherwise, a root of the wrong type fails here with
      // ClassCastException.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.mobileRow;
      CampfireTileRow mobileRow = ViewBindings.findChildViewById(rootView, id);
      if (mobileRow == null) {
        break missingId;
      }

      id = R.id.selectPayIdTypeHeading;
      CampfirePageHeader selectPayIdTypeHeading = ViewBindings.findChildViewById(rootView, id);
      if (selectPayIdTypeHeading == null) {
        break missingId;
      }

      id = R.id.selectPayIdTypeModalHeading;
      CampfireModalHeader selectPayIdTypeModalHeading = ViewBindings.findChildViewById(rootView, id);
      if (selectPayIdTypeModalHeading == null) {
        break missingId;
      }

      // emailRow and mobileRow share a type, so swapping them in this argument list would still
      // compile but would point each field at the wrong row.
      return new AddPayIdTypeSelectionBinding((NestedScrollView) rootView, emailRow, scrollView,
          mobileRow, selectPayIdTypeHeading, selectPayIdTypeModalHeading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
