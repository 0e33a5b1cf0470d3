/*
 * Binds the goal link-to-account layout, rooted at a CoordinatorLayout, to six typed child views:
 * a tile, its header row, a modal page header, two buttons and a scroll view. inflate creates the
 * tree without attaching, optionally adds it to the parent, and always hands the root to bind.
 * bind finds the children in a fixed order and throws, naming the first missing id, if any is
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;

/**
 * A ViewBinding for 'fragment_goal_link_to_account.xml'.
 */
public final class GoalLinkToAccountBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final CampfireTile accountListTile;

  /**
   * Bound from accountListTileHeaderTitle, so a missing-view message names that id rather than
   * this field.
   */
  @NonNull
  public final CampfireTileHeaderRow accountListTileHeader;

  @NonNull
  public final CampfireModalPageHeader accountSelectHeader;

  @NonNull
  public final Button btnNewAccountPrimary;

  @NonNull
  public final Button btnNewAccountSecondary;

  /**
   * Bound from goalsLinkToAccountScrollView; the field name and id differ, so search the layout by
   * the id.
   */
  @NonNull
  public final ScrollView linkToAccountScroll;

  private GoalLinkToAccountBinding(@NonNull CoordinatorLayout root,
      @NonNull CampfireTile accountListTile, @NonNull CampfireTileHeaderRow accountListTileHeader,
      @NonNull CampfireModalPageHeader accountSelectHeader, @NonNull Button btnNewAccountPrimary,
      @NonNull Button btnNewAccountSecondary, @NonNull ScrollView linkToAccountScroll) {
    this.root = root;
    this.accountListTile = accountListTile;
    this.accountListTileHeader = accountListTileHeader;
    this.accountSelectHeader = accountSelectHeader;
    this.btnNewAccountPrimary = btnNewAccountPrimary;
    this.btnNewAccountSecondary = btnNewAccountSecondary;
    this.linkToAccountScroll = linkToAccountScroll;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static GoalLinkToAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // There is no single-argument inflate here, so callers must supply parent and attachToParent
    // explicitly; a null parent works only with attachToParent false, because addView is then
    // skipped.
    View root = inflater.inflate(R.layout.fragment_goal_link_to_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoalLinkToAccountBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view is reported by name below.
    int id;
    missingId: {
      id = R.id.accountListTile;
      CampfireTile accountListTile = ViewBindings.findChildViewById(rootView, id);
      if (accountListTile == null) {
        break missingId;
      }

      id = R.id.accountListTileHeaderTitle;
      CampfireTileHeaderRow accountListTileHeader = ViewBindings.findChildViewById(rootView, id);
      if (accountListTileHeader == null) {
        break missingId;
      }

      id = R.id.accountSelectHeader;
      CampfireModalPageHeader accountSelectHeader = ViewBindings.findChildViewById(rootView, id);
      if (accountSelectHeader == null) {
        break missingId;
      }

      // Both buttons are typed Button, so swapping their ids or constructor arguments would
      // compile and silently exchange primary and secondary.
      id = R.id.btnNewAccountPrimary;
      Button btnNewAccountPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnNewAccountPrimary == null) {
        break missingId;
      }

      id = R.id.btnNewAccountSecondary;
      Button btnNewAccountSecondary = ViewBindings.findChildViewById(rootView, id);
      if (btnNewAccountSecondary == null) {
        break missingId;
      }

      id = R.id.goalsLinkToAccountScrollView;
      ScrollView linkToAccountScroll = ViewBindings.findChildViewById(rootView, id);
      if (linkToAccountScroll == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed; a root that is not a
      // CoordinatorLayout therefore fails here with ClassCastException rather than with the
      // missing-view message.
      return new GoalLinkToAccountBinding((CoordinatorLayout) rootView, accountListTile,
          accountListTileHeader, accountSelectHeader, btnNewAccountPrimary, btnNewAccountSecondary,
          linkToAccountScroll);
    }
    // Executed only when a lookup breaks out; for example, a missing accountSelectHeader leaves id
    // set to R.id.accountSelectHeader, whose full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
