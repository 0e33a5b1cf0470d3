/*
 * Collects typed references to the PayID confirmation layout, whose root is a NestedScrollView
 * holding a button, two headers, tile rows, a tile and a text view. inflate turns the layout
 * resource into views and hands the root to bind. bind resolves each of the eight children by id
 * and either builds the object or throws a NullPointerException carrying the resource name of the
 * first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConfirmPayIdBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Callers read these public final fields directly. Only the private constructor assigns them,
   * and only bind calls it, after all lookups succeed.
   */
  @NonNull
  public final MaterialButton btnConfirmPayId;

  @NonNull
  public final CampfirePageHeader confirmPayIdHeading;

  @NonNull
  public final CampfireModalHeader confirmPayIdModalHeading;

  @NonNull
  public final CampfireTileLabelRow linkedAccountTile;

  @NonNull
  public final CampfireTile payIdInformationTile;

  @NonNull
  public final CampfireTileLabelRow payIdNameTile;

  @NonNull
  public final CampfireTileLabelRow payIdTile;

  @NonNull
  public final TextView termsAndConditionsTxt;

  private ConfirmPayIdBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnConfirmPayId, @NonNull CampfirePageHeader confirmPayIdHeading,
      @NonNull CampfireModalHeader confirmPayIdModalHeading,
      @NonNull CampfireTileLabelRow linkedAccountTile, @NonNull CampfireTile payIdInformationTile,
      @NonNull CampfireTileLabelRow payIdNameTile, @NonNull CampfireTileLabelRow payIdTile,
      @NonNull TextView termsAndConditionsTxt) {
    this.rootView = rootView;
    this.btnConfirmPayId = btnConfirmPayId;
    this.confirmPayIdHeading = confirmPayIdHeading;
    this.confirmPayIdModalHeading = confirmPayIdModalHeading;
    this.linkedAccountTile = linkedAccountTile;
    this.payIdInformationTile = payIdInformationTile;
    this.payIdNameTile = payIdNameTile;
    this.payIdTile = payIdTile;
    this.termsAndConditionsTxt = termsAndConditionsTxt;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmPayIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards keeps the returned root as
    // the layout root. That way the NestedScrollView cast in bind holds whether or not the view is
    // attached.
    View root = inflater.inflate(R.layout.fragment_add_a_pay_id_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmPayIdBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below, with its id.
    int id;
    // ViewBindings.findChildViewById searches the subtrees of root's children, not root itself,
    // and returns null when nothing matches. Its result is cast to the variable's type, so a view
    // of another class under the same id throws ClassCastException rather than breaking out.
    missingId: {
      id = R.id.btnConfirmPayId;
      MaterialButton btnConfirmPayId = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmPayId == null) {
        break missingId;
      }

      id = R.id.confirmPayIdHeading;
      CampfirePageHeader confirmPayIdHeading = ViewBindings.findChildViewById(rootView, id);
      if (confirmPayIdHeading == null) {
        break missingId;
      }

      id = R.id.confirmPayIdModalHeading;
      CampfireModalHeader confirmPayIdModalHeading = ViewBindings.findChildViewById(rootView, id);
      if (confirmPayIdModalHeading == null) {
        break missingId;
      }

      id = R.id.linkedAccountTile;
      CampfireTileLabelRow linkedAccountTile = ViewBindings.findChildViewById(rootView, id);
      if (linkedAccountTile == null) {
        break missingId;
      }

      id = R.id.payIdInformationTile;
      CampfireTile payIdInformationTile = ViewBindings.findChildViewById(rootView, id);
      if (payIdInformationTile == null) {
        break missingId;
      }

      id = R.id.payIdNameTile;
      CampfireTileLabelRow payIdNameTile = ViewBindings.findChildViewById(rootView, id);
      if (payIdNameTile == null) {
        break missingId;
      }

      id = R.id.payIdTile;
      CampfireTileLabelRow payIdTile = ViewBindings.findChildViewById(rootView, id);
      if (payIdTile == null) {
        break missingId;
      }

      id = R.id.termsAndConditionsTxt;
      TextView termsAndConditionsTxt = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditionsTxt == null) {
        break missingId;
      }

      return new ConfirmPayIdBinding((NestedScrollView) rootView, btnConfirmPayId,
          confirmPayIdHeading, confirmPayIdModalHeading, linkedAccountTile, payIdInformationTile,
          payIdNameTile, payIdTile, termsAndConditionsTxt);
    }
    // This line is reached only through a break. getResourceName gives a package:type/entry string
    // that is appended to the message; for example, it ends in id/payIdTile when the seventh
    // lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
