/*
 * Binds a header row layout whose root is a ConstraintLayout carrying an accessory view, top and
 * bottom divider views and a heading text. Either inflate method builds the tree and passes it to
 * bind, and bind fills each field or throws naming the first child it cannot find. The root is
 * exposed twice, as getRoot and as tileScrollHeaderLayout, and both refer to the same object.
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

public final class CellCampfireTileScrollHeaderRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind takes it from the root cast, not from a child lookup.
   */
  @NonNull
  public final ConstraintLayout tileScrollHeaderLayout;

  @NonNull
  public final CampfireTileRowAccessoryView campfireTileScrollHeaderAccessory;

  /**
   * Plain View typed, so any view class in the layout under this ID satisfies the binding.
   */
  @NonNull
  public final View campfireTileScrollHeaderBottomDivider;

  @NonNull
  public final View campfireTileScrollHeaderTopDivider;

  @NonNull
  public final TextView txtCampfireTileScrollHeaderHeading;

  private CellCampfireTileScrollHeaderRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout tileScrollHeaderLayout,
      @NonNull CampfireTileRowAccessoryView campfireTileScrollHeaderAccessory,
      @NonNull View campfireTileScrollHeaderBottomDivider,
      @NonNull View campfireTileScrollHeaderTopDivider,
      @NonNull TextView txtCampfireTileScrollHeaderHeading) {
    this.rootView = rootView;
    this.tileScrollHeaderLayout = tileScrollHeaderLayout;
    this.campfireTileScrollHeaderAccessory = campfireTileScrollHeaderAccessory;
    this.campfireTileScrollHeaderBottomDivider = campfireTileScrollHeaderBottomDivider;
    this.campfireTileScrollHeaderTopDivider = campfireTileScrollHeaderTopDivider;
    this.txtCampfireTileScrollHeaderHeading = txtCampfireTileScrollHeaderHeading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCampfireTileScrollHeaderRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCampfireTileScrollHeaderRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the value returned is the inflated row itself; attaching here
    // would return the parent and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.cell_campfire_tile_scroll_header_row, parent, false);
    // A true flag with a null parent fails on addView, so the parent is required in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCampfireTileScrollHeaderRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast instead of looked up because findChildViewById searches only descendants
      // and would not match the root's own ID; a non-ConstraintLayout root fails here with
      // ClassCastException.
      ConstraintLayout tileScrollHeaderLayout = (ConstraintLayout) rootView;

      // id is set before each search so that, after a break, it still names the view that was not
      // found.
      id = R.id.campfireTileScrollHeaderAccessory;
      CampfireTileRowAccessoryView campfireTileScrollHeaderAccessory = ViewBindings.findChildViewById(rootView, id);
      if (campfireTileScrollHeaderAccessory == null) {
        break missingId;
      }

      id = R.id.campfireTileScrollHeaderBottomDivider;
      View campfireTileScrollHeaderBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (campfireTileScrollHeaderBottomDivider == null) {
        break missingId;
      }

      id = R.id.campfireTileScrollHeaderTopDivider;
      View campfireTileScrollHeaderTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (campfireTileScrollHeaderTopDivider == null) {
        break missingId;
      }

      id = R.id.txtCampfireTileScrollHeaderHeading;
      TextView txtCampfireTileScrollHeaderHeading = ViewBindings.findChildViewById(rootView, id);
      if (txtCampfireTileScrollHeaderHeading == null) {
        break missingId;
      }

      // The root is cast again for the first argument, so the root and tileScrollHeaderLayout end
      // up as the same instance.
      return new CellCampfireTileScrollHeaderRowBinding((ConstraintLayout) rootView,
          tileScrollHeaderLayout, campfireTileScrollHeaderAccessory,
          campfireTileScrollHeaderBottomDivider, campfireTileScrollHeaderTopDivider,
          txtCampfireTileScrollHeaderHeading);
    }
    // Reached only through a break; the message carries the full resource name of the first
    // missing child, such as the accessory view if that lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
