/*
 * Binds the view_campfire_tile_expandable_row layout, whose root is a LinearLayout, to six typed
 * child-view fields. Both inflate overloads end in bind, which looks the children up by ID in
 * order and throws a NullPointerException naming the first absent one; a binding is built only
 * when all six exist.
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

public final class ViewCampfireTileExpandableRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout aboveRowContainer;

  @NonNull
  public final LinearLayout rowActionContainer;

  @NonNull
  public final LinearLayout rowContainer;

  @NonNull
  public final ImageView imageView;

  /**
   * Typed as plain View, so whatever view class carries imgCampfireTileExpandableRowTopKeyLine is
   * accepted, unlike the other fields, whose class must match.
   */
  @NonNull
  public final View keyLineView;

  @NonNull
  public final TextView textView;

  private ViewCampfireTileExpandableRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout aboveRowContainer, @NonNull LinearLayout rowActionContainer,
      @NonNull LinearLayout rowContainer, @NonNull ImageView imageView, @NonNull View keyLineView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.aboveRowContainer = aboveRowContainer;
    this.rowActionContainer = rowActionContainer;
    this.rowContainer = rowContainer;
    this.imageView = imageView;
    this.keyLineView = keyLineView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCampfireTileExpandableRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root: with a null parent and false, no parent layout parameters are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCampfireTileExpandableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below so that bind receives this layout's root; true with
    // a null parent fails there.
    View root = inflater.inflate(R.layout.view_campfire_tile_expandable_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCampfireTileExpandableRowBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id naming the failing view; the return at the
    // end is the only other exit.
    missingId: {
      id = R.id.campfireTileExpandableAboveRowContainer;
      LinearLayout aboveRowContainer = ViewBindings.findChildViewById(rootView, id);
      if (aboveRowContainer == null) {
        break missingId;
      }

      id = R.id.campfireTileExpandableRowAction;
      LinearLayout rowActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowActionContainer == null) {
        break missingId;
      }

      id = R.id.campfireTileExpandableRowContainer;
      LinearLayout rowContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowContainer == null) {
        break missingId;
      }

      id = R.id.imgCampfireTileExpandableRow;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imgCampfireTileExpandableRowTopKeyLine;
      View keyLineView = ViewBindings.findChildViewById(rootView, id);
      if (keyLineView == null) {
        break missingId;
      }

      id = R.id.txtCampfireTileExpandableRow;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout and runs only after all six lookups
      // succeed.
      return new ViewCampfireTileExpandableRowBinding((LinearLayout) rootView, aboveRowContainer,
          rowActionContainer, rowContainer, imageView, keyLineView, textView);
    }
    // Example: if imgCampfireTileExpandableRow is absent, the three container lookups pass and the
    // message gives that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
