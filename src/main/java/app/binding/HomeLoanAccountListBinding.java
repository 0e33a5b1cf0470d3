/*
 * Binds the fragment_home_loan_account_list layout into fourteen public view fields, one of which
 * is the NestedScrollView root itself. Either inflate overload builds the layout and passes its
 * root to bind, and bind can also be called on a view built elsewhere. bind checks thirteen child
 * ids in field order and throws a NullPointerException naming the first one absent, so a partial
 * layout never yields an instance. The list header, RecyclerView, tile row, divider and every
 * skeleton view are all required, so a layout lacking any of them cannot be bound here.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.appnav.home.homeLoanOnboarding.SkeletonLayout;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.TileRowLayout;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class HomeLoanAccountListBinding implements ViewBinding {
  /**
   * Root view returned by getRoot; it is the same object as homeLoanScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Filled by casting the root rather than by an id search, so it always refers to the same
   * NestedScrollView as rootView.
   */
  @NonNull
  public final NestedScrollView homeLoanScrollView;

  @NonNull
  public final CampfireModalPageHeader homeLoanAccountListHeader;

  @NonNull
  public final RecyclerView homeLoanAccountListRecyclerView;

  @NonNull
  public final TileRowLayout homeLoanAccountTileSplitRow;

  /**
   * Typed as plain View, so a view of any class that carries this id passes the lookup with no
   * cast failure.
   */
  @NonNull
  public final View homeLoanAccountTileVerticalRowDivider;

  @NonNull
  public final CampfireTile skeletonAccountTileView;

  @NonNull
  public final CardView skeletonCardHeading;

  @NonNull
  public final CardView skeletonCardSubheading;

  @NonNull
  public final CardView skeletonHeading;

  @NonNull
  public final SkeletonLayout skeletonLoader;

  @NonNull
  public final CardView skeletonSubheading;

  @NonNull
  public final CardView skeletonTileLeft;

  @NonNull
  public final CardView skeletonTileRight;

  @NonNull
  public final ConstraintLayout skeletonView;

  /**
   * Takes fifteen arguments in field order, and bind must keep that order. Six parameters share
   * the CardView type and two share NestedScrollView, so swapping any pair would still compile but
   * would silently cross-wire the fields.
   */
  private HomeLoanAccountListBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView homeLoanScrollView,
      @NonNull CampfireModalPageHeader homeLoanAccountListHeader,
      @NonNull RecyclerView homeLoanAccountListRecyclerView,
      @NonNull TileRowLayout homeLoanAccountTileSplitRow,
      @NonNull View homeLoanAccountTileVerticalRowDivider,
      @NonNull CampfireTile skeletonAccountTileView, @NonNull CardView skeletonCardHeading,
      @NonNull CardView skeletonCardSubheading, @NonNull CardView skeletonHeading,
      @NonNull SkeletonLayout skeletonLoader, @NonNull CardView skeletonSubheading,
      @NonNull CardView skeletonTileLeft, @NonNull CardView skeletonTileRight,
      @NonNull ConstraintLayout skeletonView) {
    this.rootView = rootView;
    this.homeLoanScrollView = homeLoanScrollView;
    this.homeLoanAccountListHeader = homeLoanAccountListHeader;
    this.homeLoanAccountListRecyclerView = homeLoanAccountListRecyclerView;
    this.homeLoanAccountTileSplitRow = homeLoanAccountTileSplitRow;
    this.homeLoanAccountTileVerticalRowDivider = homeLoanAccountTileVerticalRowDivider;
    this.skeletonAccountTileView = skeletonAccountTileView;
    this.skeletonCardHeading = skeletonCardHeading;
    this.skeletonCardSubheading = skeletonCardSubheading;
    this.skeletonHeading = skeletonHeading;
    this.skeletonLoader = skeletonLoader;
    this.skeletonSubheading = skeletonSubheading;
    this.skeletonTileLeft = skeletonTileLeft;
    this.skeletonTileRight = skeletonTileRight;
    this.skeletonView = skeletonView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attachment, so the root's layout attributes get no params
   * from a container.
   */
  @NonNull
  public static HomeLoanAccountListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeLoanAccountListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root; the attach flag is handled by
    // hand below.
    View root = inflater.inflate(R.layout.fragment_home_loan_account_list, parent, false);
    // Setting attachToParent to true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeLoanAccountListBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      // The root is cast before any id is set. A root that is not a NestedScrollView throws
      // ClassCastException here, and the missing-view path cannot report it.
      NestedScrollView homeLoanScrollView = (NestedScrollView) rootView;

      id = R.id.homeLoanAccountListHeader;
      // Each lookup searches the descendants of rootView for the id and casts the result to the
      // declared type. The first null ends the block, with id naming that view.
      CampfireModalPageHeader homeLoanAccountListHeader = ViewBindings.findChildViewById(rootView, id);
      if (homeLoanAccountListHeader == null) {
        break missingId;
      }

      id = R.id.homeLoanAccountListRecyclerView;
      RecyclerView homeLoanAccountListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (homeLoanAccountListRecyclerView == null) {
        break missingId;
      }

      id = R.id.homeLoanAccountTileSplitRow;
      TileRowLayout homeLoanAccountTileSplitRow = ViewBindings.findChildViewById(rootView, id);
      if (homeLoanAccountTileSplitRow == null) {
        break missingId;
      }

      id = R.id.homeLoanAccountTileVerticalRowDivider;
      View homeLoanAccountTileVerticalRowDivider = ViewBindings.findChildViewById(rootView, id);
      if (homeLoanAccountTileVerticalRowDivider == null) {
        break missingId;
      }

      // The skeleton views are looked up in the same order as their fields. For example, if
      // skeletonTileLeft is absent, skeletonTileRight and skeletonView are never searched and the
      // message names skeletonTileLeft.
      id = R.id.skeletonAccountTileView;
      CampfireTile skeletonAccountTileView = ViewBindings.findChildViewById(rootView, id);
      if (skeletonAccountTileView == null) {
        break missingId;
      }

      id = R.id.skeletonCardHeading;
      CardView skeletonCardHeading = ViewBindings.findChildViewById(rootView, id);
      if (skeletonCardHeading == null) {
        break missingId;
      }

      id = R.id.skeletonCardSubheading;
      CardView skeletonCardSubheading = ViewBindings.findChildViewById(rootView, id);
      if (skeletonCardSubheading == null) {
        break missingId;
      }

      id = R.id.skeletonHeading;
      CardView skeletonHeading = ViewBindings.findChildViewById(rootView, id);
      if (skeletonHeading == null) {
        break missingId;
      }

      id = R.id.skeletonLoader;
      SkeletonLayout skeletonLoader = ViewBindings.findChildViewById(rootView, id);
      if (skeletonLoader == null) {
        break missingId;
      }

      id = R.id.skeletonSubheading;
      CardView skeletonSubheading = ViewBindings.findChildViewById(rootView, id);
      if (skeletonSubheading == null) {
        break missingId;
      }

      id = R.id.skeletonTileLeft;
      CardView skeletonTileLeft = ViewBindings.findChildViewById(rootView, id);
      if (skeletonTileLeft == null) {
        break missingId;
      }

      id = R.id.skeletonTileRight;
      CardView skeletonTileRight = ViewBindings.findChildViewById(rootView, id);
      if (skeletonTileRight == null) {
        break missingId;
      }

      id = R.id.skeletonView;
      ConstraintLayout skeletonView = ViewBindings.findChildViewById(rootView, id);
      if (skeletonView == null) {
        break missingId;
      }

      // The root object fills two arguments: once as rootView and once as homeLoanScrollView, the
      // object cast earlier.
      return new HomeLoanAccountListBinding((NestedScrollView) rootView, homeLoanScrollView,
          homeLoanAccountListHeader, homeLoanAccountListRecyclerView, homeLoanAccountTileSplitRow,
          homeLoanAccountTileVerticalRowDivider, skeletonAccountTileView, skeletonCardHeading,
          skeletonCardSubheading, skeletonHeading, skeletonLoader, skeletonSubheading,
          skeletonTileLeft, skeletonTileRight, skeletonView);
    }
    // Converts the numeric id into its resource name, so the exception says which view is absent.
    // getResourceName itself throws if the id has no name in the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
