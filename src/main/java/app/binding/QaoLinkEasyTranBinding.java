/*
 * Collects typed references to the views of R.layout.fragment_qao_link_easy_tran: two tiles with
 * their header rows, a tile row, a page header, a next button, and the root. inflate inflates the
 * layout, optionally attaches it, then passes the root to bind. bind looks up seven children by id
 * and takes the root itself as coordinatorLayout. Any missing child makes bind throw, naming the
 * first missing id, so no binding is built with a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

public final class QaoLinkEasyTranBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CampfireTile accountListTile;

  @NonNull
  public final CampfireTileHeaderRow accountListHeaderRow;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final CampfireTileRow linkNewAccountRow;

  @NonNull
  public final CampfireTileHeaderRow linkNewAccountHeaderRow;

  @NonNull
  public final CampfireTile linkNewAccountTile;

  /**
   * Refers to the same object as rootView; it is the root cast, not a separately found child.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final CampfireModalPageHeader qaoLinkHeader;

  /**
   * Called only from bind, which passes the root twice, as rootView and as coordinatorLayout.
   */
  private QaoLinkEasyTranBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CampfireTile accountListTile,
      @NonNull CampfireTileHeaderRow accountListHeaderRow, @NonNull MaterialButton nextButton,
      @NonNull CampfireTileRow linkNewAccountRow,
      @NonNull CampfireTileHeaderRow linkNewAccountHeaderRow,
      @NonNull CampfireTile linkNewAccountTile, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull CampfireModalPageHeader qaoLinkHeader) {
    this.rootView = rootView;
    this.accountListTile = accountListTile;
    this.accountListHeaderRow = accountListHeaderRow;
    this.nextButton = nextButton;
    this.linkNewAccountRow = linkNewAccountRow;
    this.linkNewAccountHeaderRow = linkNewAccountHeaderRow;
    this.linkNewAccountTile = linkNewAccountTile;
    this.coordinatorLayout = coordinatorLayout;
    this.qaoLinkHeader = qaoLinkHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QaoLinkEasyTranBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the parent, if given, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_qao_link_easy_tran, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QaoLinkEasyTranBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Each id is recorded before its lookup, so on a break it names the view that was missing;
      // for example, an absent accountList leaves id equal to R.id.accountList.
      id = R.id.accountList;
      CampfireTile accountListTile = ViewBindings.findChildViewById(rootView, id);
      if (accountListTile == null) {
        break missingId;
      }

      id = R.id.headerRowAccountListTile;
      CampfireTileHeaderRow accountListHeaderRow = ViewBindings.findChildViewById(rootView, id);
      if (accountListHeaderRow == null) {
        break missingId;
      }

      id = R.id.linkAccountNextButton;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.linkNewAccountButton;
      CampfireTileRow linkNewAccountRow = ViewBindings.findChildViewById(rootView, id);
      if (linkNewAccountRow == null) {
        break missingId;
      }

      id = R.id.linkNewAccountHeader;
      CampfireTileHeaderRow linkNewAccountHeaderRow = ViewBindings.findChildViewById(rootView, id);
      if (linkNewAccountHeaderRow == null) {
        break missingId;
      }

      id = R.id.linkNewAccountTile;
      CampfireTile linkNewAccountTile = ViewBindings.findChildViewById(rootView, id);
      if (linkNewAccountTile == null) {
        break missingId;
      }

      // No lookup here and no change to id, because the root cannot be missing, so this step never
      // breaks; the cast still throws ClassCastException if the root is not a CoordinatorLayout.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.qaoLinkEasyTranHeader;
      CampfireModalPageHeader qaoLinkHeader = ViewBindings.findChildViewById(rootView, id);
      if (qaoLinkHeader == null) {
        break missingId;
      }

      return new QaoLinkEasyTranBinding((CoordinatorLayout) rootView, accountListTile,
          accountListHeaderRow, nextButton, linkNewAccountRow, linkNewAccountHeaderRow,
          linkNewAccountTile, coordinatorLayout, qaoLinkHeader);
    }
    // Runs only after a break; it turns the id of the first missing view into its full resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
