/*
 * Binds the layout fragment_home_limited_feature_mode, whose root must be a CoordinatorLayout, to
 * twelve typed child views: three CampfireTile instances, two header rows, two tile rows, a
 * content row, a heading TextView, a LinearLayout, a NestedScrollView and a SwipeRefreshLayout.
 * inflate produces the tree and optionally attaches it before delegating to bind. bind resolves
 * all twelve ids in a fixed sequence. It either returns a binding with every field set or throws
 * naming the first id it could not find. The fields are final, so a binding keeps the view
 * references it was given at bind time.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileContentRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

public final class HomeLimitedFeatureBinding implements ViewBinding {
  /**
   * The root is the only view taken by cast rather than by lookup. The scroll, swipe and linear
   * layouts below are all found by id beneath it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CampfireTile fragmentHomeLimitedFeatureModeAccountsTile;

  @NonNull
  public final CampfireTileHeaderRow fragmentHomeLimitedFeatureModeAccountsTileHeaderRow;

  @NonNull
  public final CampfireTileRow fragmentHomeLimitedFeatureModeContactUs;

  @NonNull
  public final CampfireTileRow fragmentHomeLimitedFeatureModeFindUs;

  @NonNull
  public final TextView fragmentHomeLimitedFeatureModeHeading;

  @NonNull
  public final LinearLayout fragmentHomeLimitedFeatureModeLayout;

  @NonNull
  public final NestedScrollView fragmentHomeLimitedFeatureModeNestedScrollView;

  @NonNull
  public final CampfireTile fragmentHomeLimitedFeatureModeOutageMessageTile;

  @NonNull
  public final CampfireTileContentRow fragmentHomeLimitedFeatureModeOutageMessageTileRow;

  @NonNull
  public final CampfireTileHeaderRow fragmentHomeLimitedFeatureModeSupportHeader;

  @NonNull
  public final CampfireTile fragmentHomeLimitedFeatureModeSupportTile;

  /**
   * Found by id below the root like every other public field here, so it is a descendant and never
   * the CoordinatorLayout root itself.
   */
  @NonNull
  public final SwipeRefreshLayout fragmentHomeLimitedFeatureModeSwipeLayout;

  /**
   * Takes one parameter per field, in the same order as bind's lookups. Instances come only from
   * bind or inflate, so no field can be null.
   */
  private HomeLimitedFeatureBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CampfireTile fragmentHomeLimitedFeatureModeAccountsTile,
      @NonNull CampfireTileHeaderRow fragmentHomeLimitedFeatureModeAccountsTileHeaderRow,
      @NonNull CampfireTileRow fragmentHomeLimitedFeatureModeContactUs,
      @NonNull CampfireTileRow fragmentHomeLimitedFeatureModeFindUs,
      @NonNull TextView fragmentHomeLimitedFeatureModeHeading,
      @NonNull LinearLayout fragmentHomeLimitedFeatureModeLayout,
      @NonNull NestedScrollView fragmentHomeLimitedFeatureModeNestedScrollView,
      @NonNull CampfireTile fragmentHomeLimitedFeatureModeOutageMessageTile,
      @NonNull CampfireTileContentRow fragmentHomeLimitedFeatureModeOutageMessageTileRow,
      @NonNull CampfireTileHeaderRow fragmentHomeLimitedFeatureModeSupportHeader,
      @NonNull CampfireTile fragmentHomeLimitedFeatureModeSupportTile,
      @NonNull SwipeRefreshLayout fragmentHomeLimitedFeatureModeSwipeLayout) {
    this.rootView = rootView;
    this.fragmentHomeLimitedFeatureModeAccountsTile = fragmentHomeLimitedFeatureModeAccountsTile;
    this.fragmentHomeLimitedFeatureModeAccountsTileHeaderRow = fragmentHomeLimitedFeatureModeAccountsTileHeaderRow;
    this.fragmentHomeLimitedFeatureModeContactUs = fragmentHomeLimitedFeatureModeContactUs;
    this.fragmentHomeLimitedFeatureModeFindUs = fragmentHomeLimitedFeatureModeFindUs;
    this.fragmentHomeLimitedFeatureModeHeading = fragmentHomeLimitedFeatureModeHeading;
    this.fragmentHomeLimitedFeatureModeLayout = fragmentHomeLimitedFeatureModeLayout;
    this.fragmentHomeLimitedFeatureModeNestedScrollView = fragmentHomeLimitedFeatureModeNestedScrollView;
    this.fragmentHomeLimitedFeatureModeOutageMessageTile = fragmentHomeLimitedFeatureModeOutageMessageTile;
    this.fragmentHomeLimitedFeatureModeOutageMessageTileRow = fragmentHomeLimitedFeatureModeOutageMessageTileRow;
    this.fragmentHomeLimitedFeatureModeSupportHeader = fragmentHomeLimitedFeatureModeSupportHeader;
    this.fragmentHomeLimitedFeatureModeSupportTile = fragmentHomeLimitedFeatureModeSupportTile;
    this.fragmentHomeLimitedFeatureModeSwipeLayout = fragmentHomeLimitedFeatureModeSwipeLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only with attachToParent false; with true, a null parent makes addView
   * throw NullPointerException before bind runs.
   */
  @NonNull
  public static HomeLimitedFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced false so the call returns this layout's root and not parent; parent,
    // if given, still shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_home_limited_feature_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeLimitedFeatureBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow field declaration order. The first null ends the block with id naming that
      // view, so later views are never checked.
      id = R.id.fragmentHomeLimitedFeatureModeAccountsTile;
      // findChildViewById searches every descendant of the root, so each view is found wherever it
      // sits below the root without first locating its container.
      CampfireTile fragmentHomeLimitedFeatureModeAccountsTile = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeLimitedFeatureModeAccountsTile == null) {
        break missingId;
      }

      id = R.id.fragmentHomeLimitedFeatureModeAccountsTileHeaderRow;
      // The tile above and this row are separate lookups with separate null checks; finding one
      // says nothing about the other.
      CampfireTileHeaderRow fragmentHomeLimitedFeatureModeAccountsTileHeaderRow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeLimitedFeatureModeAccountsTileHeaderRow == null) {
        break missingId;
      }

      id = R.id.fragmentHomeLimitedFeatureModeContactUs;
      CampfireTileRow fragmentHomeLimitedFeatureModeContactUs = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeLimitedFeatureModeContactUs == null) {
        break missingId;
      }

      id = R.id.fragmentHomeLimitedFeatureModeFindUs;
      CampfireTileRow fragmentHomeLimitedFeatureModeFindUs = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeLimitedFeatureModeFindUs == null) {
        break missingId;
      }

      id = R.id.fragmentHomeLimitedFeatureModeHeading;
      TextView fragmentHomeLimitedFeatureModeHeading = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeLimitedFeatureModeHeading == null) {
        break missingId;
      }

      id = R.id.fragmentHomeLimitedFeatureModeLayout;
      LinearLayout fragmentHomeLimitedFeatureModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeLimitedFeatureModeLayout == null) {
        break missingId;
      }

      id = R.id.fragmentHomeLimitedFeatureModeNestedScrollView;
      // Example: a layout lacking only this scroll view passes the six checks above and breaks
      // here. The message names fragmentHomeLimitedFeatureModeNestedScrollView, and the five later
      // ids are never looked up.
      NestedScrollView fragmentHomeLimitedFeatureModeNestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeLimitedFeatureModeNestedScrollView == null) {
        break missingId;
      }

      id = R.id.fragmentHomeLimitedFeatureModeOutageMessageTile;
      CampfireTile fragmentHomeLimitedFeatureModeOutageMessageTile = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeLimitedFeatureModeOutageMessageTile == null) {
        break missingId;
      }

      id = R.id.fragmentHomeLimitedFeatureModeOutageMessageTileRow;
      CampfireTileContentRow fragmentHomeLimitedFeatureModeOutageMessageTileRow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeLimitedFeatureModeOutageMessageTileRow == null) {
        break missingId;
      }

      id = R.id.fragmentHomeLimitedFeatureModeSupportHeader;
      CampfireTileHeaderRow fragmentHomeLimitedFeatureModeSupportHeader = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeLimitedFeatureModeSupportHeader == null) {
        break missingId;
      }

      id = R.id.fragmentHomeLimitedFeatureModeSupportTile;
      CampfireTile fragmentHomeLimitedFeatureModeSupportTile = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeLimitedFeatureModeSupportTile == null) {
        break missingId;
      }

      id = R.id.fragmentHomeLimitedFeatureModeSwipeLayout;
      SwipeRefreshLayout fragmentHomeLimitedFeatureModeSwipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeLimitedFeatureModeSwipeLayout == null) {
        break missingId;
      }

      // All twelve views were found non-null. Only the root cast can still fail, throwing
      // ClassCastException if the root is not a CoordinatorLayout.
      return new HomeLimitedFeatureBinding((CoordinatorLayout) rootView,
          fragmentHomeLimitedFeatureModeAccountsTile,
          fragmentHomeLimitedFeatureModeAccountsTileHeaderRow,
          fragmentHomeLimitedFeatureModeContactUs, fragmentHomeLimitedFeatureModeFindUs,
          fragmentHomeLimitedFeatureModeHeading, fragmentHomeLimitedFeatureModeLayout,
          fragmentHomeLimitedFeatureModeNestedScrollView,
          fragmentHomeLimitedFeatureModeOutageMessageTile,
          fragmentHomeLimitedFeatureModeOutageMessageTileRow,
          fragmentHomeLimitedFeatureModeSupportHeader, fragmentHomeLimitedFeatureModeSupportTile,
          fragmentHomeLimitedFeatureModeSwipeLayout);
    }
    // Reached only by a break, never by falling through, because the block always ends in a
    // return. id then holds the failed lookup, and getResourceName gives its full
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported here at bind time, in the exception message, rather than later
    // when a field would first be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
