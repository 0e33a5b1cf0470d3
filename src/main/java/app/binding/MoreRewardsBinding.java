/*
 * Inflates fragment_more_rewards and collects its CoordinatorLayout root with six descendants,
 * among them a NestedScrollView and a LinearLayout wrapper, each found by resource id. inflate
 * hands the new root to bind. bind walks the ids in a fixed sequence and stops at the first one
 * with no matching view; otherwise it returns a binding whose fields all point into that one tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireImageHeaderTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;

import com.google.android.material.button.MaterialButton;

/**
 * There is no setter or other constructor, so the seven view references stay fixed for the life of
 * the binding.
 */
public final class MoreRewardsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton viewRewardsButton;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout wrapper;

  @NonNull
  public final CampfireImageHeaderTile headerTile;

  @NonNull
  public final CampfirePageHeader pageHeader;

  @NonNull
  public final CampfireTileHeaderRow tileHeaderRow;

  private MoreRewardsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton viewRewardsButton, @NonNull NestedScrollView scrollView,
      @NonNull LinearLayout wrapper, @NonNull CampfireImageHeaderTile headerTile,
      @NonNull CampfirePageHeader pageHeader, @NonNull CampfireTileHeaderRow tileHeaderRow) {
    this.rootView = rootView;
    this.viewRewardsButton = viewRewardsButton;
    this.scrollView = scrollView;
    this.wrapper = wrapper;
    this.headerTile = headerTile;
    this.pageHeader = pageHeader;
    this.tileHeaderRow = tileHeaderRow;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the return value is this layout's root; parent, if given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_more_rewards, parent, false);
    if (attachToParent) {
      // Root is attached before bind runs, so if bind then throws, root stays in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreRewardsBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block; its id is named in the exception.
    int id;
    missingId: {
      // The button is looked up first, so a layout missing both the button and the scroll view
      // reports buttonViewRewards.
      id = R.id.buttonViewRewards;
      MaterialButton viewRewardsButton = ViewBindings.findChildViewById(rootView, id);
      if (viewRewardsButton == null) {
        break missingId;
      }

      id = R.id.fragmentMoreRewardsPaddedScrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The scroll view and the wrapper are both searched for from the root, not inside each
      // other, so how they are nested in the layout does not affect binding.
      id = R.id.fragmentMoreRewardsWrapper;
      LinearLayout wrapper = ViewBindings.findChildViewById(rootView, id);
      if (wrapper == null) {
        break missingId;
      }

      id = R.id.imageHeaderTileMoreRewards;
      CampfireImageHeaderTile headerTile = ViewBindings.findChildViewById(rootView, id);
      if (headerTile == null) {
        break missingId;
      }

      id = R.id.pageHeaderMoreRewards;
      CampfirePageHeader pageHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageHeader == null) {
        break missingId;
      }

      id = R.id.tileHeaderRowMoreRewards;
      CampfireTileHeaderRow tileHeaderRow = ViewBindings.findChildViewById(rootView, id);
      if (tileHeaderRow == null) {
        break missingId;
      }

      return new MoreRewardsBinding((CoordinatorLayout) rootView, viewRewardsButton, scrollView,
          wrapper, headerTile, pageHeader, tileHeaderRow);
    }
    // id holds the last value assigned before the break, for example tileHeaderRowMoreRewards when
    // only that row is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
