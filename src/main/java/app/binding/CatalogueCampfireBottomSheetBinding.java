/*
 * Inflates fragment_catalogue_campfire_bottom_sheet and binds two MaterialButtons and a
 * NestedScrollView found below the root. bind resolves those three ids in order and throws with
 * the resource name of the first one missing. Only after that does it cast the root to
 * LinearLayout, for both rootView and the public root field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

import com.google.android.material.button.MaterialButton;

/**
 * The LinearLayout root doubles as vCampfireCatalogueCampfireBottomSheet, so both fields refer to the same view.
 */
public final class CatalogueCampfireBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final MaterialButton buttonScrolling;

  @NonNull
  public final NestedScrollView scrollViewCampfireBottomSheet;

  @NonNull
  public final LinearLayout vCampfireCatalogueCampfireBottomSheet;

  private CatalogueCampfireBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton button, @NonNull MaterialButton buttonScrolling,
      @NonNull NestedScrollView scrollViewCampfireBottomSheet, @NonNull LinearLayout vCampfireCatalogueCampfireBottomSheet) {
    this.rootView = rootView;
    this.button = button;
    this.buttonScrolling = buttonScrolling;
    this.scrollViewCampfireBottomSheet = scrollViewCampfireBottomSheet;
    this.vCampfireCatalogueCampfireBottomSheet = vCampfireCatalogueCampfireBottomSheet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogueCampfireBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so root is this layout's own LinearLayout; when
    // attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.fragment_catalogue_campfire_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogueCampfireBottomSheetBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block; its id is named in the exception.
    int id;
    missingId: {
      id = R.id.btnCatalogueCampfireBottomSheet;
      // Lookups run in declaration order, so when both buttons are missing the exception names
      // btnCatalogueCampfireBottomSheet, not the scrolling one.
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.btnCatalogueCampfireBottomSheetScrolling;
      MaterialButton buttonScrolling = ViewBindings.findChildViewById(rootView, id);
      if (buttonScrolling == null) {
        break missingId;
      }

      // The scroll view is a descendant here, unlike vCampfireCatalogueCampfireBottomSheet, which is the root and cannot
      // be found by findChildViewById.
      id = R.id.scrollViewCampfireBottomSheet;
      NestedScrollView scrollViewCampfireBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewCampfireBottomSheet == null) {
        break missingId;
      }

      // This is the same object the constructor also receives as rootView; a root that is not a
      // LinearLayout throws ClassCastException here, after all three children have already been
      // found.
      LinearLayout vCampfireCatalogueCampfireBottomSheet = (LinearLayout) rootView;

      return new CatalogueCampfireBottomSheetBinding((LinearLayout) rootView, button,
          buttonScrolling, scrollViewCampfireBottomSheet, vCampfireCatalogueCampfireBottomSheet);
    }
    // getResourceName turns the int id left by the failed step into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
