/*
 * Inflates view_campfire_tile_expandable_row_old and binds six descendants of its LinearLayout
 * root: three LinearLayouts, an ImageView, a plain View and a TextView. Two entry points inflate,
 * and the one-argument form delegates to the three-argument form with no parent. Both pass the new
 * root to bind, which resolves the children in a fixed order and throws at the first one it cannot
 * find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

/**
 * Each instance holds references into one inflated tree, and every field is non-null because the
 * private constructor is reached only after bind's checks pass.
 */
public final class CampfireTileExpandableRowOldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout aboveRowContainer;

  @NonNull
  public final LinearLayout rowAction;

  @NonNull
  public final LinearLayout rowContainer;

  @NonNull
  public final ImageView image;

  @NonNull
  public final View topKeyLine;

  @NonNull
  public final TextView text;

  private CampfireTileExpandableRowOldBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout aboveRowContainer, @NonNull LinearLayout rowAction,
      @NonNull LinearLayout rowContainer, @NonNull ImageView image, @NonNull View topKeyLine,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.aboveRowContainer = aboveRowContainer;
    this.rowAction = rowAction;
    this.rowContainer = rowContainer;
    this.image = image;
    this.topKeyLine = topKeyLine;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampfireTileExpandableRowOldBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is inflated without parent-generated layout params, and passing
    // false keeps addView from ever being called on that null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CampfireTileExpandableRowOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only as a source of layout params and the inflater never attaches, so the
    // return value is the layout's root, which bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.view_campfire_tile_expandable_row_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampfireTileExpandableRowOldBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block; its id is named in the exception.
    int id;
    missingId: {
      id = R.id.campfireTileExpandableAboveRowContainer;
      LinearLayout aboveRowContainer = ViewBindings.findChildViewById(rootView, id);
      if (aboveRowContainer == null) {
        break missingId;
      }

      id = R.id.campfireTileExpandableRowAction;
      LinearLayout rowAction = ViewBindings.findChildViewById(rootView, id);
      if (rowAction == null) {
        break missingId;
      }

      id = R.id.campfireTileExpandableRowContainer;
      LinearLayout rowContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowContainer == null) {
        break missingId;
      }

      id = R.id.imgCampfireTileExpandableRow;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imgCampfireTileExpandableRowTopKeyLine;
      // topKeyLine is bound as a plain View, so only View methods are available on it without a
      // cast.
      View topKeyLine = ViewBindings.findChildViewById(rootView, id);
      if (topKeyLine == null) {
        break missingId;
      }

      id = R.id.txtCampfireTileExpandableRow;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new CampfireTileExpandableRowOldBinding((LinearLayout) rootView, aboveRowContainer,
          rowAction, rowContainer, image, topKeyLine, text);
    }
    // If, say, imgCampfireTileExpandableRow is absent, the first three lookups succeed, id is left
    // at that image id, and its resource name goes into the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
