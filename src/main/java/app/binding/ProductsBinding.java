/*
 * Gives typed access to three required children of the fragment_products layout: a progress bar, a
 * scroll view and a tile. inflate creates the tree and calls bind. bind finds each child by ID and
 * stops with a NullPointerException naming the first one absent. Otherwise it casts the root to
 * CoordinatorLayout and returns the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code fragment_products}.
 */
public final class ProductsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ProgressBar fragmentProductsLoading;

  @NonNull
  public final ScrollView fragmentProductsScrollView;

  @NonNull
  public final CampfireTile tileProducts;

  /**
   * Parameter order must match the argument list in bind. Each parameter has a distinct type, so a
   * mismatch fails to compile.
   */
  private ProductsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ProgressBar fragmentProductsLoading,
      @NonNull ScrollView fragmentProductsScrollView, @NonNull CampfireTile tileProducts) {
    this.rootView = rootView;
    this.fragmentProductsLoading = fragmentProductsLoading;
    this.fragmentProductsScrollView = fragmentProductsScrollView;
    this.tileProducts = tileProducts;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater. When attachToParent is true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as loading indicator, scroll view, tile. If both the scroll view and the tile
    // are absent, only the scroll view's ID appears in the message.
    missingId: {
      id = R.id.fragmentProductsLoading;
      ProgressBar fragmentProductsLoading = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProductsLoading == null) {
        break missingId;
      }

      id = R.id.fragmentProductsScrollView;
      ScrollView fragmentProductsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProductsScrollView == null) {
        break missingId;
      }

      id = R.id.tileProducts;
      CampfireTile tileProducts = ViewBindings.findChildViewById(rootView, id);
      if (tileProducts == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. A root that is not a CoordinatorLayout
      // throws ClassCastException here.
      return new ProductsBinding((CoordinatorLayout) rootView, fragmentProductsLoading,
          fragmentProductsScrollView, tileProducts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
