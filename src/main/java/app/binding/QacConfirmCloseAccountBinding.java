/*
 * Binds a layout rooted in a CoordinatorLayout to a confirm button, a tile header, a nested scroll
 * view, a page header and a tile row. inflate creates the layout and passes its root to bind,
 * which resolves each view by id in a fixed order. bind also stores the root a second time as the
 * coordinator field. The result is either a binding with every field non-null or an exception with
 * the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

public final class QacConfirmCloseAccountBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final CampfireTileHeaderRow closeAccountTitle;

  /**
   * The same object as rootView, taken from the root by a cast inside bind rather than by an id
   * lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CampfirePageHeader pageHeader;

  @NonNull
  public final CampfireTileRow tileRow;

  /**
   * Private and called only from bind, which supplies the root for both rootView and coordinator.
   */
  private QacConfirmCloseAccountBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton confirmButton, @NonNull CampfireTileHeaderRow closeAccountTitle,
      @NonNull CoordinatorLayout coordinator, @NonNull NestedScrollView scrollView,
      @NonNull CampfirePageHeader pageHeader, @NonNull CampfireTileRow tileRow) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.closeAccountTitle = closeAccountTitle;
    this.coordinator = coordinator;
    this.scrollView = scrollView;
    this.pageHeader = pageHeader;
    this.tileRow = tileRow;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QacConfirmCloseAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters. A true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_qac_confirm_close_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QacConfirmCloseAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, so a layout without the confirm button reports that id even if
      // later views are also missing.
      id = R.id.qacBtnConfirmCloseAccount;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.qacCloseAccountTitle;
      CampfireTileHeaderRow closeAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (closeAccountTitle == null) {
        break missingId;
      }

      // This cast sits between the lookups. A missing button or title is reported first, but if
      // both are found and the root is not a CoordinatorLayout, a ClassCastException is thrown
      // before the scroll view is checked.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.qacConfirmCloseAccountNestedScrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.qacConfirmCloseAccountPageHeader;
      CampfirePageHeader pageHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageHeader == null) {
        break missingId;
      }

      id = R.id.qacConfirmCloseAccountTileRow;
      CampfireTileRow tileRow = ViewBindings.findChildViewById(rootView, id);
      if (tileRow == null) {
        break missingId;
      }

      // The same root is cast again here and passed as both rootView and coordinator.
      return new QacConfirmCloseAccountBinding((CoordinatorLayout) rootView, confirmButton,
          closeAccountTitle, coordinator, scrollView, pageHeader, tileRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of whichever id caused the break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
