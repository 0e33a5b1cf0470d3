/*
 * Binds the tax-file-number entry layout to typed fields so callers use its views without repeated
 * id lookups. Control runs from inflate, which builds the view tree from
 * fragment_add_tax_file_number, into bind, which finds six required children under the root and
 * passes them with the CoordinatorLayout root to the private constructor. bind can also be called
 * alone on a view tree that is already inflated. Every field is final and set once, so a binding
 * always reflects the tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireAlert;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.core.views.CampfirePrimaryNetworkButtonLarge;

public final class AddTaxFileNumberBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CampfirePrimaryNetworkButtonLarge confirmButton;

  @NonNull
  public final CampfireAlert infoAlert;

  @NonNull
  public final CampfireOutlineTextField inputField;

  @NonNull
  public final CampfireModalPageHeader pageHeader;

  @NonNull
  public final CampfireTile tile;

  @NonNull
  public final CampfireTileHeaderRow tileHeader;

  /**
   * Private, so bind is the only way to create an instance, and it calls this only after all six
   * lookups have returned non-null views.
   */
  private AddTaxFileNumberBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CampfirePrimaryNetworkButtonLarge confirmButton,
      @NonNull CampfireAlert infoAlert, @NonNull CampfireOutlineTextField inputField,
      @NonNull CampfireModalPageHeader pageHeader, @NonNull CampfireTile tile,
      @NonNull CampfireTileHeaderRow tileHeader) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.infoAlert = infoAlert;
    this.inputField = inputField;
    this.pageHeader = pageHeader;
    this.tile = tile;
    this.tileHeader = tileHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddTaxFileNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build LayoutParams suited to
    // that parent, while attaching stays under this method's control in the next step.
    View root = inflater.inflate(R.layout.fragment_add_tax_file_number, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddTaxFileNumberBinding bind(@NonNull View rootView) {
    // Remember the id being looked up so a missing view can be named in the exception.
    int id;
    // The labelled block is left only by a break on a missing view or by the return at its end, so
    // the code after it runs only when a lookup failed.
    missingId: {
      id = R.id.addTFNConfirm;
      CampfirePrimaryNetworkButtonLarge confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.addTFNInfo;
      CampfireAlert infoAlert = ViewBindings.findChildViewById(rootView, id);
      if (infoAlert == null) {
        break missingId;
      }

      id = R.id.addTFNInputTextField;
      CampfireOutlineTextField inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.addTFNPageHeader;
      CampfireModalPageHeader pageHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageHeader == null) {
        break missingId;
      }

      id = R.id.addTFNTile;
      CampfireTile tile = ViewBindings.findChildViewById(rootView, id);
      if (tile == null) {
        break missingId;
      }

      id = R.id.addTFNTileHeader;
      CampfireTileHeaderRow tileHeader = ViewBindings.findChildViewById(rootView, id);
      if (tileHeader == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a CoordinatorLayout; any other root type
      // raises ClassCastException here, after all six children were found.
      return new AddTaxFileNumberBinding((CoordinatorLayout) rootView, confirmButton, infoAlert,
          inputField, pageHeader, tile, tileHeader);
    }
    // id still holds the last id assigned, which is the one whose lookup failed; for example, if
    // addTFNInputTextField is absent, the message names that id and addTFNPageHeader and later ids
    // are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
