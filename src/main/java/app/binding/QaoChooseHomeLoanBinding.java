/*
 * Provides typed fields for the screen where a home loan is chosen. Its CoordinatorLayout root
 * holds a modal page header, a scrolling area, a tile with its header row, and a next button.
 * inflate builds the tree and calls bind, which resolves five children by ID, throws on the first
 * absent one, and reuses the root as contentLayout. getRoot and contentLayout therefore return the
 * same CoordinatorLayout instance.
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
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;

import com.google.android.material.button.MaterialButton;

public final class QaoChooseHomeLoanBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout contentLayout;

  /**
   * Looked up under R.id.homeLoanList even though the field is a CampfireTile, so the layout must
   * keep that ID on the tile.
   */
  @NonNull
  public final CampfireTile homeLoanTile;

  @NonNull
  public final CampfireTileHeaderRow homeLoanListHeader;

  @NonNull
  public final NestedScrollView chooseHomeLoanScrollView;

  @NonNull
  public final MaterialButton nextButton;

  /**
   * Resolved from R.id.qaoOffsetChooseTypeHeading. The field name and the ID differ, so search by
   * the ID when editing the layout.
   */
  @NonNull
  public final CampfireModalPageHeader modalHeader;

  /**
   * Parameters follow bind's lookup order, with contentLayout placed between the scroll view and
   * the header. contentLayout receives the root, cast a second time.
   */
  private QaoChooseHomeLoanBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton nextButton, @NonNull CampfireTile homeLoanTile,
      @NonNull CampfireTileHeaderRow homeLoanListHeader,
      @NonNull NestedScrollView chooseHomeLoanScrollView, @NonNull CoordinatorLayout contentLayout,
      @NonNull CampfireModalPageHeader modalHeader) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.homeLoanTile = homeLoanTile;
    this.homeLoanListHeader = homeLoanListHeader;
    this.chooseHomeLoanScrollView = chooseHomeLoanScrollView;
    this.contentLayout = contentLayout;
    this.modalHeader = modalHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QaoChooseHomeLoanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_qao_choose_a_home_loan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QaoChooseHomeLoanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnNextQaoChooseHomeLoan;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.homeLoanList;
      CampfireTile homeLoanTile = ViewBindings.findChildViewById(rootView, id);
      if (homeLoanTile == null) {
        break missingId;
      }

      id = R.id.homeLoanListHeader;
      CampfireTileHeaderRow homeLoanListHeader = ViewBindings.findChildViewById(rootView, id);
      if (homeLoanListHeader == null) {
        break missingId;
      }

      id = R.id.qacChooseAHomeLoanNestedScrollView;
      NestedScrollView chooseHomeLoanScrollView = ViewBindings.findChildViewById(rootView, id);
      if (chooseHomeLoanScrollView == null) {
        break missingId;
      }

      // Taken from the root rather than searched for, so it cannot be missing. The cast throws
      // ClassCastException if the root is not a CoordinatorLayout, before the header lookup runs.
      CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

      id = R.id.qaoOffsetChooseTypeHeading;
      CampfireModalPageHeader modalHeader = ViewBindings.findChildViewById(rootView, id);
      if (modalHeader == null) {
        break missingId;
      }

      // Reached only after all five lookups return non-null views.
      return new QaoChooseHomeLoanBinding((CoordinatorLayout) rootView, nextButton, homeLoanTile,
          homeLoanListHeader, chooseHomeLoanScrollView, contentLayout, modalHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
