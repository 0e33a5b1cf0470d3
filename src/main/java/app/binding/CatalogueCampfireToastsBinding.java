/*
 * Binds the fragment_catalogue_campfire_toasts layout, whose CoordinatorLayout root holds a
 * CampfireTile and a NestedScrollView. inflate builds the view without attaching it, adds it to
 * the parent only on request, then hands it to bind. bind checks the tile first and the scroll
 * view second, so when both are missing the error names the tile.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CatalogueCampfireToastsBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final CampfireTile toastTile;

  public final CoordinatorLayout catalogueCampfireToastsLayout;

  public final NestedScrollView scrollViewCampfireToasts;

  private CatalogueCampfireToastsBinding(CoordinatorLayout rootView,
      CampfireTile toastTile, CoordinatorLayout catalogueCampfireToastsLayout,
      NestedScrollView scrollViewCampfireToasts) {
    this.rootView = rootView;
    this.toastTile = toastTile;
    this.catalogueCampfireToastsLayout = catalogueCampfireToastsLayout;
    this.scrollViewCampfireToasts = scrollViewCampfireToasts;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * No single-argument overload exists here, so callers must pass a parent, which may be null only
   * when attachToParent is false.
   */
  public static CatalogueCampfireToastsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; false keeps
    // the inflater from attaching it, since that is done below when asked.
    View root = inflater.inflate(R.layout.fragment_catalogue_campfire_toasts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CatalogueCampfireToastsBinding bind(View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.campfireCatalogueToastTile;
      CampfireTile toastTile = ViewBindings.findChildViewById(rootView, id);
      if (toastTile == null) {
        break missingId;
      }

      // catalogueCampfireToastsLayout is the root itself and needs no lookup. A root of another type throws
      // ClassCastException here, after the tile was found.
      CoordinatorLayout catalogueCampfireToastsLayout = (CoordinatorLayout) rootView;

      id = R.id.scrollViewCampfireToasts;
      NestedScrollView scrollViewCampfireToasts =
          (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollViewCampfireToasts == null) {
        break missingId;
      }

      // rootView and catalogueCampfireToastsLayout refer to the same CoordinatorLayout.
      return new CatalogueCampfireToastsBinding((CoordinatorLayout) rootView, toastTile,
          catalogueCampfireToastsLayout, scrollViewCampfireToasts);
    }
    // id still holds whichever of the two lookups failed, so the resource name here identifies
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
