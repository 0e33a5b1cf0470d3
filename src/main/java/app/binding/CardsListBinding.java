/*
 * Binds the cards list screen: inflate builds R.layout.fragment_cards_list and passes the root to
 * bind. bind resolves six required children under the CoordinatorLayout root, in a fixed order,
 * and throws naming the first one that is missing. The children are a scroll view, a list
 * container, and a tile with its header row, content row and primary button. Each is stored once
 * in a final public field through which callers reach it.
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
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.buttons.CampfireButtonPrimaryLarge;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

public final class CardsListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout cardsListContainer;

  @NonNull
  public final CampfireTile createVirtualCardTile;

  @NonNull
  public final CampfireButtonPrimaryLarge createVirtualCardTileButton;

  @NonNull
  public final CampfireTileRow createVirtualCardTileContent;

  @NonNull
  public final CampfireTileHeaderRow createVirtualCardTileHeader;

  /**
   * Looked up by R.id.fragmentCardsScrollView, so a missing-view error names that id rather than
   * this field.
   */
  @NonNull
  public final NestedScrollView cardsScrollView;

  /**
   * Reached only from bind, with all six children found and non-null.
   */
  private CardsListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout cardsListContainer, @NonNull CampfireTile createVirtualCardTile,
      @NonNull CampfireButtonPrimaryLarge createVirtualCardTileButton,
      @NonNull CampfireTileRow createVirtualCardTileContent,
      @NonNull CampfireTileHeaderRow createVirtualCardTileHeader,
      @NonNull NestedScrollView cardsScrollView) {
    this.rootView = rootView;
    this.cardsListContainer = cardsListContainer;
    this.createVirtualCardTile = createVirtualCardTile;
    this.createVirtualCardTileButton = createVirtualCardTileButton;
    this.createVirtualCardTileContent = createVirtualCardTileContent;
    this.createVirtualCardTileHeader = createVirtualCardTileHeader;
    this.cardsScrollView = cardsScrollView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * There is no one-argument form, so callers always pass parent and attachToParent. Passing true
   * with a null parent fails at addView with NullPointerException.
   */
  @NonNull
  public static CardsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cards_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardsListBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup being tried, so after a break it names the missing view.
    int id;
    missingId: {
      // Lookups run in declaration order and stop at the first absence. If
      // createVirtualCardTileButton is missing, the container and the tile were already found, and
      // the content and header rows are never looked up.
      id = R.id.cardsListContainer;
      LinearLayout cardsListContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardsListContainer == null) {
        break missingId;
      }

      id = R.id.createVirtualCardTile;
      CampfireTile createVirtualCardTile = ViewBindings.findChildViewById(rootView, id);
      if (createVirtualCardTile == null) {
        break missingId;
      }

      id = R.id.createVirtualCardTileButton;
      CampfireButtonPrimaryLarge createVirtualCardTileButton = ViewBindings.findChildViewById(rootView, id);
      if (createVirtualCardTileButton == null) {
        break missingId;
      }

      id = R.id.createVirtualCardTileContent;
      CampfireTileRow createVirtualCardTileContent = ViewBindings.findChildViewById(rootView, id);
      if (createVirtualCardTileContent == null) {
        break missingId;
      }

      id = R.id.createVirtualCardTileHeader;
      CampfireTileHeaderRow createVirtualCardTileHeader = ViewBindings.findChildViewById(rootView, id);
      if (createVirtualCardTileHeader == null) {
        break missingId;
      }

      id = R.id.fragmentCardsScrollView;
      NestedScrollView cardsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (cardsScrollView == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose root is not a CoordinatorLayout fails
      // here with ClassCastException even after every child was found.
      return new CardsListBinding((CoordinatorLayout) rootView, cardsListContainer,
          createVirtualCardTile, createVirtualCardTileButton, createVirtualCardTileContent,
          createVirtualCardTileHeader, cardsScrollView);
    }
    // getResourceName turns the int id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
