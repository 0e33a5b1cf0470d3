/*
 * Binds a single list row cell, cell_campfire_list_row, to typed fields. inflate builds the tree
 * and bind checks two required children beneath a LinearLayout root. The container field and the
 * private root are the same LinearLayout, so getRoot() and container are interchangeable.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;

public final class CampfireListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CampfireTileLabelRow tileLabelRow;

  @NonNull
  public final View divider;

  private CampfireListRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull CampfireTileLabelRow tileLabelRow, @NonNull View divider) {
    this.rootView = rootView;
    this.container = container;
    this.tileLabelRow = tileLabelRow;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true requires a non-null parent; the parent is also passed to the inflater so
   * the row gets LayoutParams matching that parent.
   */
  @NonNull
  public static CampfireListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_campfire_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampfireListRowBinding bind(@NonNull View rootView) {
    // Remember the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a LinearLayout raises
      // ClassCastException before either child is searched.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.campfireTileListRow;
      CampfireTileLabelRow tileLabelRow = ViewBindings.findChildViewById(rootView, id);
      if (tileLabelRow == null) {
        break missingId;
      }

      id = R.id.campfireTileListRowDivider;
      // Typed as plain View, so whatever view class the layout uses for the divider is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new CampfireListRowBinding((LinearLayout) rootView, container, tileLabelRow, divider);
    }
    // id holds the id that failed; if campfireTileListRow is missing, the divider is never
    // searched and the message names the row id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
