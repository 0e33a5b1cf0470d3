/*
 * Binds the fragment_term_deposit_done layout, a CoordinatorLayout root with a NestedScrollView, a
 * large page header, a close button, a CampfireTile and a CampfireTileRow. inflate creates the
 * tree, attaches it only when asked and passes the root to bind. bind finds the five children by
 * id in order and returns the binding, or throws with the name of the first id it could not find.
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
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeaderLarge;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

public final class TermDepositDoneBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final NestedScrollView fragmentTermDepositDoneScrollView;

  @NonNull
  public final CampfirePageHeaderLarge pageHeaderTermDepositDone;

  @NonNull
  public final MaterialButton termDepositCloseBtn;

  @NonNull
  public final CampfireTile tileDone;

  @NonNull
  public final CampfireTileRow tileRowDoneDescription;

  /**
   * Only bind calls this, after all five lookups returned non-null views, so the fields are never
   * null.
   */
  private TermDepositDoneBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NestedScrollView fragmentTermDepositDoneScrollView,
      @NonNull CampfirePageHeaderLarge pageHeaderTermDepositDone,
      @NonNull MaterialButton termDepositCloseBtn, @NonNull CampfireTile tileDone,
      @NonNull CampfireTileRow tileRowDoneDescription) {
    this.rootView = rootView;
    this.fragmentTermDepositDoneScrollView = fragmentTermDepositDoneScrollView;
    this.pageHeaderTermDepositDone = pageHeaderTermDepositDone;
    this.termDepositCloseBtn = termDepositCloseBtn;
    this.tileDone = tileDone;
    this.tileRowDoneDescription = tileRowDoneDescription;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TermDepositDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that the layout root, not parent, is returned
    // and bound. Attaching follows with addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_term_deposit_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermDepositDoneBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failure can name the missing one.
    int id;
    // Each step assigns id before searching. A missing termDepositCloseBtn, for instance, breaks
    // out with id equal to R.id.termDepositCloseBtn after the scroll view and header were found,
    // and tileDone is never searched.
    missingId: {
      id = R.id.fragmentTermDepositDoneScrollView;
      NestedScrollView fragmentTermDepositDoneScrollView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTermDepositDoneScrollView == null) {
        break missingId;
      }

      id = R.id.pageHeaderTermDepositDone;
      CampfirePageHeaderLarge pageHeaderTermDepositDone = ViewBindings.findChildViewById(rootView, id);
      if (pageHeaderTermDepositDone == null) {
        break missingId;
      }

      id = R.id.termDepositCloseBtn;
      MaterialButton termDepositCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (termDepositCloseBtn == null) {
        break missingId;
      }

      id = R.id.tileDone;
      CampfireTile tileDone = ViewBindings.findChildViewById(rootView, id);
      if (tileDone == null) {
        break missingId;
      }

      id = R.id.tileRowDoneDescription;
      CampfireTileRow tileRowDoneDescription = ViewBindings.findChildViewById(rootView, id);
      if (tileRowDoneDescription == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout; any other class throws ClassCastException here.
      return new TermDepositDoneBinding((CoordinatorLayout) rootView,
          fragmentTermDepositDoneScrollView, pageHeaderTermDepositDone, termDepositCloseBtn, tileDone,
          tileRowDoneDescription);
    }
    // Reached only from a break; the message joins a fixed prefix with the full resource name of
    // the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
