/*
 * Binds a CampfireNavigationBar root that contains an included layout found by the id
 * toolbar_parent, and wraps that child in its own ToolbarBinding. Only bind is offered, so callers
 * must already have the view tree.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.appbars.CampfireNavigationBar;

public final class CampfireNavigationBarBinding implements ViewBinding {
  @NonNull
  private final CampfireNavigationBar rootView;

  @NonNull
  public final CampfireNavigationBar navigationBar;

  @NonNull
  public final ToolbarBinding toolbarParent;

  private CampfireNavigationBarBinding(@NonNull CampfireNavigationBar rootView,
      @NonNull CampfireNavigationBar navigationBar, @NonNull ToolbarBinding toolbarParent) {
    this.rootView = rootView;
    this.navigationBar = navigationBar;
    this.toolbarParent = toolbarParent;
  }

  @Override
  @NonNull
  public CampfireNavigationBar getRoot() {
    return rootView;
  }

  @NonNull
  public static CampfireNavigationBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is itself the navigationBar field, so rootView and navigationBar point to one
      // object.
      CampfireNavigationBar navigationBar = (CampfireNavigationBar) rootView;

      id = R.id.toolbar_parent;
      View toolbarParent = ViewBindings.findChildViewById(rootView, id);
      if (toolbarParent == null) {
        break missingId;
      }
      // The null check above covers only the included container; anything about its own children
      // is left to ToolbarBinding.bind.
      ToolbarBinding binding_toolbarParent = ToolbarBinding.bind(toolbarParent);

      return new CampfireNavigationBarBinding((CampfireNavigationBar) rootView, navigationBar,
          binding_toolbarParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
