/*
 * Binds the home screen layout: a CoordinatorLayout root over twenty-two named child views,
 * including a floating button, a swipe-refresh container, tiles, rows, a list, a carousel and two
 * onboarding bubbles. inflate creates the view tree from the layout resource and passes its root
 * to bind. bind resolves each child by id in the order the fields are declared and constructs the
 * object only when all twenty-two are present. The object keeps no other state. Every field is
 * final, so its views are fixed for the life of the binding and shared with any other binding made
 * from the same root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.appnav.home.homeLoanOnboarding.HomeLoanCarousel;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.OnboardingBubble;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;
import au.com.brirenix.mobile.components.StackedNotificationView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HomeBinding implements ViewBinding {
  /**
   * The root is private and reached through getRoot. The public fields below point at views inside
   * its tree, never at the root itself, since the lookup skips the view it starts from.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton btnHomePaymentsFab;

  @NonNull
  public final LinearLayout fragmentHomeLayout;

  @NonNull
  public final NestedScrollView fragmentHomeScrollView;

  /**
   * Declared as SwipeRefreshLayout, so the view under this id in the layout must be that class or
   * a subclass. Otherwise the assignment in bind fails with ClassCastException instead of the
   * missing-view error.
   */
  @NonNull
  public final SwipeRefreshLayout fragmentHomeSwipeLayout;

  @NonNull
  public final CampfireTileHeaderRow headerRowHomeSupport;

  @NonNull
  public final CampfireTileHeaderRow headerRowNetBalanceTile;

  /**
   * Held as the RecyclerView itself. This binding sets no adapter or layout manager, so those are
   * left to the code that uses it.
   */
  @NonNull
  public final RecyclerView homeAccountsList;

  @NonNull
  public final CampfireTile homeAccountsTile;

  @NonNull
  public final CampfireTileHeaderRow homeAccountsTileHeader;

  @NonNull
  public final HomeLoanCarousel homeLoanOnboardingCarousel;

  /**
   * Typed as CampfireTileRow, so callers reach it through that class's API. Like every field here,
   * it is non-null whenever a binding exists.
   */
  @NonNull
  public final CampfireTileRow homeNoAccountsLabel;

  @NonNull
  public final StackedNotificationView homeNotificationTile;

  @NonNull
  public final CampfireTile homeScreenNetBalanceTile;

  /**
   * A plain TextView, found the same way as the custom views; bind checks nothing beyond its
   * presence and class.
   */
  @NonNull
  public final TextView homeScreenSimpleGreeting;

  @NonNull
  public final CampfireTile homeSupportTile;

  @NonNull
  public final CampfireTileRow rowHomeContactUs;

  @NonNull
  public final CampfireTileRow rowHomeFindUs;

  @NonNull
  public final CampfireTileRow rowHomeMessageUs;

  @NonNull
  public final CampfireTileRow rowHomeProducts;

  @NonNull
  public final ImageView searchView;

  /**
   * The two OnboardingBubble fields share a type but come from different ids, so each is found
   * independently.
   */
  @NonNull
  public final OnboardingBubble vAppNavMoreOnboardingBubble;

  @NonNull
  public final OnboardingBubble vAppNavTopAccountsOnboardingBubble;

  /**
   * Private, so only bind can construct a binding, which means no instance exists with an
   * unresolved child. The argument order must match the call in bind: many parameters share a
   * type, so a swap would still compile.
   */
  private HomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ExtendedFloatingActionButton btnHomePaymentsFab,
      @NonNull LinearLayout fragmentHomeLayout, @NonNull NestedScrollView fragmentHomeScrollView,
      @NonNull SwipeRefreshLayout fragmentHomeSwipeLayout,
      @NonNull CampfireTileHeaderRow headerRowHomeSupport,
      @NonNull CampfireTileHeaderRow headerRowNetBalanceTile, @NonNull RecyclerView homeAccountsList,
      @NonNull CampfireTile homeAccountsTile,
      @NonNull CampfireTileHeaderRow homeAccountsTileHeader,
      @NonNull HomeLoanCarousel homeLoanOnboardingCarousel,
      @NonNull CampfireTileRow homeNoAccountsLabel,
      @NonNull StackedNotificationView homeNotificationTile,
      @NonNull CampfireTile homeScreenNetBalanceTile, @NonNull TextView homeScreenSimpleGreeting,
      @NonNull CampfireTile homeSupportTile, @NonNull CampfireTileRow rowHomeContactUs,
      @NonNull CampfireTileRow rowHomeFindUs, @NonNull CampfireTileRow rowHomeMessageUs,
      @NonNull CampfireTileRow rowHomeProducts, @NonNull ImageView searchView,
      @NonNull OnboardingBubble vAppNavMoreOnboardingBubble,
      @NonNull OnboardingBubble vAppNavTopAccountsOnboardingBubble) {
    this.rootView = rootView;
    this.btnHomePaymentsFab = btnHomePaymentsFab;
    this.fragmentHomeLayout = fragmentHomeLayout;
    this.fragmentHomeScrollView = fragmentHomeScrollView;
    this.fragmentHomeSwipeLayout = fragmentHomeSwipeLayout;
    this.headerRowHomeSupport = headerRowHomeSupport;
    this.headerRowNetBalanceTile = headerRowNetBalanceTile;
    this.homeAccountsList = homeAccountsList;
    this.homeAccountsTile = homeAccountsTile;
    this.homeAccountsTileHeader = homeAccountsTileHeader;
    this.homeLoanOnboardingCarousel = homeLoanOnboardingCarousel;
    this.homeNoAccountsLabel = homeNoAccountsLabel;
    this.homeNotificationTile = homeNotificationTile;
    this.homeScreenNetBalanceTile = homeScreenNetBalanceTile;
    this.homeScreenSimpleGreeting = homeScreenSimpleGreeting;
    this.homeSupportTile = homeSupportTile;
    this.rowHomeContactUs = rowHomeContactUs;
    this.rowHomeFindUs = rowHomeFindUs;
    this.rowHomeMessageUs = rowHomeMessageUs;
    this.rowHomeProducts = rowHomeProducts;
    this.searchView = searchView;
    this.vAppNavMoreOnboardingBubble = vAppNavMoreOnboardingBubble;
    this.vAppNavTopAccountsOnboardingBubble = vAppNavTopAccountsOnboardingBubble;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the root that bind received, typed as CoordinatorLayout through a covariant override
    // so callers need no cast.
    return rootView;
  }

  /**
   * Only this three-argument form exists here; pass null and false to get a view that is not yet
   * in any hierarchy.
   */
  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root rather than parent. parent still
    // provides layout params for the root, and the addView below needs it non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below, with its id.
    int id;
    // Lookups run in declared-field order and stop at the first null, so only one id is reported
    // even if several views are absent. For example, if homeAccountsList and searchView are both
    // missing, the seventh lookup breaks out, searchView is never looked up, and the message names
    // homeAccountsList.
    missingId: {
      id = R.id.btnHomePaymentsFab;
      ExtendedFloatingActionButton btnHomePaymentsFab = ViewBindings.findChildViewById(rootView, id);
      if (btnHomePaymentsFab == null) {
        break missingId;
      }

      id = R.id.fragmentHomeLayout;
      LinearLayout fragmentHomeLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeLayout == null) {
        break missingId;
      }

      id = R.id.fragmentHomeScrollView;
      NestedScrollView fragmentHomeScrollView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeScrollView == null) {
        break missingId;
      }

      id = R.id.fragmentHomeSwipeLayout;
      SwipeRefreshLayout fragmentHomeSwipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeSwipeLayout == null) {
        break missingId;
      }

      id = R.id.headerRowHomeSupport;
      CampfireTileHeaderRow headerRowHomeSupport = ViewBindings.findChildViewById(rootView, id);
      if (headerRowHomeSupport == null) {
        break missingId;
      }

      id = R.id.headerRowNetBalanceTile;
      CampfireTileHeaderRow headerRowNetBalanceTile = ViewBindings.findChildViewById(rootView, id);
      if (headerRowNetBalanceTile == null) {
        break missingId;
      }

      id = R.id.homeAccountsList;
      // findChildViewById searches the subtrees of root's children and returns null when none
      // matches. Its generic result is cast to RecyclerView at this assignment.
      RecyclerView homeAccountsList = ViewBindings.findChildViewById(rootView, id);
      if (homeAccountsList == null) {
        break missingId;
      }

      id = R.id.homeAccountsTile;
      CampfireTile homeAccountsTile = ViewBindings.findChildViewById(rootView, id);
      if (homeAccountsTile == null) {
        break missingId;
      }

      id = R.id.homeAccountsTileHeader;
      CampfireTileHeaderRow homeAccountsTileHeader = ViewBindings.findChildViewById(rootView, id);
      if (homeAccountsTileHeader == null) {
        break missingId;
      }

      id = R.id.homeLoanOnboardingCarousel;
      HomeLoanCarousel homeLoanOnboardingCarousel = ViewBindings.findChildViewById(rootView, id);
      if (homeLoanOnboardingCarousel == null) {
        break missingId;
      }

      id = R.id.homeNoAccountsLabel;
      CampfireTileRow homeNoAccountsLabel = ViewBindings.findChildViewById(rootView, id);
      if (homeNoAccountsLabel == null) {
        break missingId;
      }

      id = R.id.homeNotificationTile;
      StackedNotificationView homeNotificationTile = ViewBindings.findChildViewById(rootView, id);
      if (homeNotificationTile == null) {
        break missingId;
      }

      id = R.id.homeScreenNetBalanceTile;
      CampfireTile homeScreenNetBalanceTile = ViewBindings.findChildViewById(rootView, id);
      if (homeScreenNetBalanceTile == null) {
        break missingId;
      }

      id = R.id.homeScreenSimpleGreeting;
      TextView homeScreenSimpleGreeting = ViewBindings.findChildViewById(rootView, id);
      if (homeScreenSimpleGreeting == null) {
        break missingId;
      }

      id = R.id.homeSupportTile;
      CampfireTile homeSupportTile = ViewBindings.findChildViewById(rootView, id);
      if (homeSupportTile == null) {
        break missingId;
      }

      id = R.id.rowHomeContactUs;
      CampfireTileRow rowHomeContactUs = ViewBindings.findChildViewById(rootView, id);
      if (rowHomeContactUs == null) {
        break missingId;
      }

      id = R.id.rowHomeFindUs;
      CampfireTileRow rowHomeFindUs = ViewBindings.findChildViewById(rootView, id);
      if (rowHomeFindUs == null) {
        break missingId;
      }

      id = R.id.rowHomeMessageUs;
      CampfireTileRow rowHomeMessageUs = ViewBindings.findChildViewById(rootView, id);
      if (rowHomeMessageUs == null) {
        break missingId;
      }

      id = R.id.rowHomeProducts;
      CampfireTileRow rowHomeProducts = ViewBindings.findChildViewById(rootView, id);
      if (rowHomeProducts == null) {
        break missingId;
      }

      id = R.id.searchView;
      ImageView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.vAppNavMoreOnboardingBubble;
      OnboardingBubble vAppNavMoreOnboardingBubble = ViewBindings.findChildViewById(rootView, id);
      if (vAppNavMoreOnboardingBubble == null) {
        break missingId;
      }

      id = R.id.vAppNavTopAccountsOnboardingBubble;
      OnboardingBubble vAppNavTopAccountsOnboardingBubble = ViewBindings.findChildViewById(rootView, id);
      if (vAppNavTopAccountsOnboardingBubble == null) {
        break missingId;
      }

      // Casting rootView assumes the layout's top view is a CoordinatorLayout. A different root
      // class fails here with ClassCastException even after all twenty-two lookups have succeeded.
      return new HomeBinding((CoordinatorLayout) rootView, btnHomePaymentsFab, fragmentHomeLayout,
          fragmentHomeScrollView, fragmentHomeSwipeLayout, headerRowHomeSupport,
          headerRowNetBalanceTile, homeAccountsList, homeAccountsTile, homeAccountsTileHeader,
          homeLoanOnboardingCarousel, homeNoAccountsLabel, homeNotificationTile,
          homeScreenNetBalanceTile, homeScreenSimpleGreeting, homeSupportTile, rowHomeContactUs,
          rowHomeFindUs, rowHomeMessageUs, rowHomeProducts, searchView, vAppNavMoreOnboardingBubble,
          vAppNavTopAccountsOnboardingBubble);
    }
    // getResourceName returns a package:type/entry string, so the message ends with id/ and the
    // entry name of the failed id, for example id/homeAccountsList in the case traced above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
