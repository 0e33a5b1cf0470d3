/*
 * Holds typed references to the views of the end-of-term options layout: a CoordinatorLayout root
 * with a scroll view, a page header, a tile and four tile rows. inflate builds the tree from the
 * layout resource and passes the root to bind. bind looks up each of the seven children by id in a
 * fixed sequence and builds the object only when every lookup succeeds. Every field is final and
 * set once in the constructor, so a binding cannot be re-pointed at other views. Binding the same
 * root again creates a second object over the same views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChooseEndOfTermOptionsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final NestedScrollView fragmentChooseEndOfTermOptionsScrollView;

  @NonNull
  public final CampfirePageHeader pageHeaderChooseEndOfTermOptions;

  @NonNull
  public final CampfireTile tileChooseEndOfTermOptions;

  /**
   * The four tile rows come from four distinct ids. Each field's declared type must match the view
   * class in the layout, because bind assigns the generic lookup result straight to it and a
   * mismatch throws ClassCastException.
   */
  @NonNull
  public final CampfireTileRow tileRowReinvestPrincipalAndInterest;

  @NonNull
  public final CampfireTileRow tileRowReinvestPrincipalAndWithdrawInterest;

  @NonNull
  public final CampfireTileRow tileRowWithdrawFullBalanceAndCloseTermDeposit;

  @NonNull
  public final CampfireTileRow tileRowWithdrawSomeFundAndReinvest;

  private ChooseEndOfTermOptionsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NestedScrollView fragmentChooseEndOfTermOptionsScrollView,
      @NonNull CampfirePageHeader pageHeaderChooseEndOfTermOptions,
      @NonNull CampfireTile tileChooseEndOfTermOptions,
      @NonNull CampfireTileRow tileRowReinvestPrincipalAndInterest,
      @NonNull CampfireTileRow tileRowReinvestPrincipalAndWithdrawInterest,
      @NonNull CampfireTileRow tileRowWithdrawFullBalanceAndCloseTermDeposit,
      @NonNull CampfireTileRow tileRowWithdrawSomeFundAndReinvest) {
    this.rootView = rootView;
    this.fragmentChooseEndOfTermOptionsScrollView = fragmentChooseEndOfTermOptionsScrollView;
    this.pageHeaderChooseEndOfTermOptions = pageHeaderChooseEndOfTermOptions;
    this.tileChooseEndOfTermOptions = tileChooseEndOfTermOptions;
    this.tileRowReinvestPrincipalAndInterest = tileRowReinvestPrincipalAndInterest;
    this.tileRowReinvestPrincipalAndWithdrawInterest = tileRowReinvestPrincipalAndWithdrawInterest;
    this.tileRowWithdrawFullBalanceAndCloseTermDeposit = tileRowWithdrawFullBalanceAndCloseTermDeposit;
    this.tileRowWithdrawSomeFundAndReinvest = tileRowWithdrawSomeFundAndReinvest;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same root that bind was given, typed as CoordinatorLayout so callers need no
    // cast.
    return rootView;
  }

  /**
   * Only the three-argument inflate exists here, so a caller wanting a detached view passes null
   * and false.
   */
  @NonNull
  public static ChooseEndOfTermOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout's own root rather than parent.
    // parent still supplies layout params, and it must be non-null when attachToParent is true
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_choose_end_of_term_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseEndOfTermOptionsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below, with its id.
    int id;
    // Each step stores the id before looking it up, so when a break leaves the block, id still
    // holds the failed lookup's id. For example, if the header and tile views are both absent, the
    // header id is reported, because it is checked first and the later lookups never run.
    missingId: {
      id = R.id.fragmentChooseEndOfTermOptionsScrollView;
      NestedScrollView fragmentChooseEndOfTermOptionsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentChooseEndOfTermOptionsScrollView == null) {
        break missingId;
      }

      id = R.id.pageHeaderChooseEndOfTermOptions;
      CampfirePageHeader pageHeaderChooseEndOfTermOptions = ViewBindings.findChildViewById(rootView, id);
      if (pageHeaderChooseEndOfTermOptions == null) {
        break missingId;
      }

      id = R.id.tileChooseEndOfTermOptions;
      CampfireTile tileChooseEndOfTermOptions = ViewBindings.findChildViewById(rootView, id);
      if (tileChooseEndOfTermOptions == null) {
        break missingId;
      }

      id = R.id.tileRowReinvestPrincipalAndInterest;
      CampfireTileRow tileRowReinvestPrincipalAndInterest = ViewBindings.findChildViewById(rootView, id);
      if (tileRowReinvestPrincipalAndInterest == null) {
        break missingId;
      }

      id = R.id.tileRowReinvestPrincipalAndWithdrawInterest;
      CampfireTileRow tileRowReinvestPrincipalAndWithdrawInterest = ViewBindings.findChildViewById(rootView, id);
      if (tileRowReinvestPrincipalAndWithdrawInterest == null) {
        break missingId;
      }

      id = R.id.tileRowWithdrawFullBalanceAndCloseTermDeposit;
      CampfireTileRow tileRowWithdrawFullBalanceAndCloseTermDeposit = ViewBindings.findChildViewById(rootView, id);
      if (tileRowWithdrawFullBalanceAndCloseTermDeposit == null) {
        break missingId;
      }

      id = R.id.tileRowWithdrawSomeFundAndReinvest;
      CampfireTileRow tileRowWithdrawSomeFundAndReinvest = ViewBindings.findChildViewById(rootView, id);
      if (tileRowWithdrawSomeFundAndReinvest == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CoordinatorLayout; any other root class fails here
      // with a ClassCastException after all lookups have passed.
      return new ChooseEndOfTermOptionsBinding((CoordinatorLayout) rootView,
          fragmentChooseEndOfTermOptionsScrollView, pageHeaderChooseEndOfTermOptions,
          tileChooseEndOfTermOptions, tileRowReinvestPrincipalAndInterest,
          tileRowReinvestPrincipalAndWithdrawInterest,
          tileRowWithdrawFullBalanceAndCloseTermDeposit, tileRowWithdrawSomeFundAndReinvest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
