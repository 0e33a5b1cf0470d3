/*
 * Binds a layout whose FrameLayout root holds two MaterialButtons and a NestedScrollView. The
 * inflate call creates the tree and passes it to bind. bind looks up the two buttons, casts the
 * root, then looks up the scroll view. The root is reachable both through getRoot and through
 * campfireImageHeaderTileCatalogueLinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

import com.google.android.material.button.MaterialButton;

public final class CatalogueImageHeaderTileBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton headerPrimaryButton;

  @NonNull
  public final MaterialButton headerTertiaryButton;

  /**
   * Holds the FrameLayout root itself, the same object that getRoot returns, rather than a
   * looked-up child.
   */
  @NonNull
  public final FrameLayout campfireImageHeaderTileCatalogueLinearLayout;

  @NonNull
  public final NestedScrollView scrollViewCampfireImageHeader;

  private CatalogueImageHeaderTileBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton headerPrimaryButton,
      @NonNull MaterialButton headerTertiaryButton,
      @NonNull FrameLayout campfireImageHeaderTileCatalogueLinearLayout,
      @NonNull NestedScrollView scrollViewCampfireImageHeader) {
    this.rootView = rootView;
    this.headerPrimaryButton = headerPrimaryButton;
    this.headerTertiaryButton = headerTertiaryButton;
    this.campfireImageHeaderTileCatalogueLinearLayout = campfireImageHeaderTileCatalogueLinearLayout;
    this.scrollViewCampfireImageHeader = scrollViewCampfireImageHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogueImageHeaderTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate never attaches the view itself. When attachToParent is true, parent must be non-null
    // for the addView below.
    View root = inflater.inflate(R.layout.fragment_catalogue_campfire_image_header_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogueImageHeaderTileBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The button resource names differ from the field names, so an error message names
      // btnCatalogueCampfireImageHeaderPrimary or btnCatalogueCampfireImageHeaderTertiary rather
      // than the field.
      id = R.id.btnCatalogueCampfireImageHeaderPrimary;
      MaterialButton headerPrimaryButton = ViewBindings.findChildViewById(rootView, id);
      if (headerPrimaryButton == null) {
        break missingId;
      }

      id = R.id.btnCatalogueCampfireImageHeaderTertiary;
      MaterialButton headerTertiaryButton = ViewBindings.findChildViewById(rootView, id);
      if (headerTertiaryButton == null) {
        break missingId;
      }

      // The ID lookups do not search the root, so it is taken by cast. A root that is not a
      // FrameLayout throws ClassCastException here, after both buttons are found but before the
      // scroll view is checked.
      FrameLayout campfireImageHeaderTileCatalogueLinearLayout = (FrameLayout) rootView;

      id = R.id.scrollViewCampfireImageHeader;
      NestedScrollView scrollViewCampfireImageHeader = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewCampfireImageHeader == null) {
        break missingId;
      }

      // The same rootView object fills both the rootView slot and the
      // campfireImageHeaderTileCatalogueLinearLayout slot.
      return new CatalogueImageHeaderTileBinding((FrameLayout) rootView,
          headerPrimaryButton, headerTertiaryButton,
          campfireImageHeaderTileCatalogueLinearLayout, scrollViewCampfireImageHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
