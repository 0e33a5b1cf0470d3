/*
 * Binds a layout whose top-level view is itself a CampfireTile holding one
 * CampfireTileExpandableRowOld. inflate creates the tree and calls bind, which looks up only the
 * expandable row by id. The tile is taken from the root by a cast, so rootView and tile refer to
 * the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileExpandableRowOld;

public final class MandatePaymentDetailsBinding implements ViewBinding {
  @NonNull
  private final CampfireTile rootView;

  @NonNull
  public final CampfireTileExpandableRowOld expandableRow;

  @NonNull
  public final CampfireTile tile;

  private MandatePaymentDetailsBinding(@NonNull CampfireTile rootView,
      @NonNull CampfireTileExpandableRowOld expandableRow, @NonNull CampfireTile tile) {
    this.rootView = rootView;
    this.expandableRow = expandableRow;
    this.tile = tile;
  }

  @Override
  @NonNull
  public CampfireTile getRoot() {
    return rootView;
  }

  @NonNull
  public static MandatePaymentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mandate_payment_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MandatePaymentDetailsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.zalmeVioExpandableRow;
      // This is the only lookup that can fail, so the error path can report nothing but this id.
      CampfireTileExpandableRowOld expandableRow = ViewBindings.findChildViewById(rootView, id);
      if (expandableRow == null) {
        break missingId;
      }

      // Not looked up by id: the root itself is the tile, and findChildViewById searches below the
      // root, so casting is how it is obtained; a root of another type throws ClassCastException.
      CampfireTile tile = (CampfireTile) rootView;

      return new MandatePaymentDetailsBinding((CampfireTile) rootView, expandableRow, tile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
