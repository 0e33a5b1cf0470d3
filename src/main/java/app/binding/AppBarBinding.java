/*
 * Binds an existing app bar view whose one required child is itself wrapped in a nested
 * CampfireModalHeaderBinding. There is no inflate method, so callers must pass in a view that has
 * already been created.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CampfireModalHeaderBinding toolbarParent;

  private AppBarBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CampfireModalHeaderBinding toolbarParent) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.toolbarParent = toolbarParent;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a root that is not an AppBarLayout throws
    // ClassCastException before the child is checked.
    AppBarLayout appBar = (AppBarLayout) rootView;

    int id;
    missingId: {
      View toolbarParent = ViewBindings.findChildViewById(rootView, R.id.toolbar_parent);
      if (toolbarParent == null) {
        id = R.id.toolbar_parent;
        break missingId;
      }
      CampfireModalHeaderBinding toolbarParentBinding = CampfireModalHeaderBinding.bind(toolbarParent);

      // The same AppBarLayout fills both rootView and appBar.
      return new AppBarBinding(appBar, appBar, toolbarParentBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
