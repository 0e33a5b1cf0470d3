/*
 * Gives typed access to the views of a tile row layout: a custom accessory view, a product image,
 * four text views and the ConstraintLayout root. The inflate overloads create the tree and hand it
 * to bind, which resolves every child by ID in a fixed order and throws on the first one missing.
 * The root is exposed twice, through getRoot and through the public root field, and both hold the
 * same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRowAccessoryView;
import au.com.brirenix.mobile.components.images.ProductImage;

public final class CampfireTileRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CampfireTileRowAccessoryView campfireTileRowAccessory;

  @NonNull
  public final ProductImage imgCampfireTileRowIcon;

  /**
   * The same instance that getRoot returns. It comes from casting the root rather than from an ID
   * lookup, because the child lookups search only below the root.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView txtCampfireTileRowContent;

  @NonNull
  public final TextView txtCampfireTileRowLabel;

  @NonNull
  public final TextView txtCampfireTileRowSubtitle;

  @NonNull
  public final TextView txtCampfireTileRowTitle;

  /**
   * Five parameters share the type TextView or ConstraintLayout, so the compiler will not catch
   * swapped arguments, and callers must keep this exact order.
   */
  private CampfireTileRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull CampfireTileRowAccessoryView campfireTileRowAccessory, @NonNull ProductImage imgCampfireTileRowIcon,
      @NonNull ConstraintLayout root, @NonNull TextView txtCampfireTileRowContent,
      @NonNull TextView txtCampfireTileRowLabel, @NonNull TextView txtCampfireTileRowSubtitle,
      @NonNull TextView txtCampfireTileRowTitle) {
    this.rootView = rootView;
    this.campfireTileRowAccessory = campfireTileRowAccessory;
    this.imgCampfireTileRowIcon = imgCampfireTileRowIcon;
    this.root = root;
    this.txtCampfireTileRowContent = txtCampfireTileRowContent;
    this.txtCampfireTileRowLabel = txtCampfireTileRowLabel;
    this.txtCampfireTileRowSubtitle = txtCampfireTileRowSubtitle;
    this.txtCampfireTileRowTitle = txtCampfireTileRowTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampfireTileRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller is responsible for adding getRoot
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CampfireTileRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets LayoutInflater build layout params for the root. Attaching is left to
    // the addView below so that inflate returns the row root, which bind needs, rather than the
    // parent.
    View root = inflater.inflate(R.layout.view_campfire_tile_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampfireTileRowBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Assigning to a concrete type checks the class of the found view, so a view with this ID of
      // another class throws ClassCastException here rather than the missing-view error.
      id = R.id.campfireTileRowAccessory;
      CampfireTileRowAccessoryView campfireTileRowAccessory = ViewBindings.findChildViewById(rootView, id);
      if (campfireTileRowAccessory == null) {
        break missingId;
      }

      id = R.id.imgCampfireTileRowIcon;
      ProductImage imgCampfireTileRowIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgCampfireTileRowIcon == null) {
        break missingId;
      }

      // This is the same object as rootView, cast here. A root that is not a ConstraintLayout
      // throws ClassCastException, but only after the campfireTileRowAccessory and imgCampfireTileRowIcon lookups have both
      // succeeded.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.txtCampfireTileRowContent;
      TextView txtCampfireTileRowContent = ViewBindings.findChildViewById(rootView, id);
      if (txtCampfireTileRowContent == null) {
        break missingId;
      }

      id = R.id.txtCampfireTileRowLabel;
      TextView txtCampfireTileRowLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtCampfireTileRowLabel == null) {
        break missingId;
      }

      id = R.id.txtCampfireTileRowSubtitle;
      TextView txtCampfireTileRowSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtCampfireTileRowSubtitle == null) {
        break missingId;
      }

      id = R.id.txtCampfireTileRowTitle;
      TextView txtCampfireTileRowTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtCampfireTileRowTitle == null) {
        break missingId;
      }

      // rootView is cast again for the rootView field, so rootView and root end up as the same
      // ConstraintLayout.
      return new CampfireTileRowBinding((ConstraintLayout) rootView, campfireTileRowAccessory, imgCampfireTileRowIcon, root,
          txtCampfireTileRowContent, txtCampfireTileRowLabel, txtCampfireTileRowSubtitle,
          txtCampfireTileRowTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
