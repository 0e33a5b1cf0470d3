/*
 * Binds the fragment_qao_product layout: a CoordinatorLayout root holding a next button, a nested
 * scroll view, a disclaimer text, a bullet list, a modal page header and eight tiles, seven of
 * them paired with a header row. inflate creates the root, and bind resolves twenty-three children
 * by id in alphabetical id order, throwing on the first absent one. rootLayout is not looked up;
 * it is the root cast to CoordinatorLayout, so it, rootView and getRoot share one object. Each of
 * the twenty-four public fields of a returned binding is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileContentRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileExpandableRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileExpandableRowOld;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.core.views.BulletListView;

import com.google.android.material.button.MaterialButton;

public final class QaoProductBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The only button bound here; bind checks it first, so a layout missing it and any other view
   * reports btnQaoProductNext.
   */
  @NonNull
  public final MaterialButton btnQaoProductNext;

  @NonNull
  public final NestedScrollView qacProductNestedScrollView;

  /**
   * The root again under a second name; bind fills it by cast, not by lookup.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final TextView txtQaoProductDisclaimer;

  /**
   * Looked up by the short id vBulletList, without the Qao prefix most ids here carry.
   */
  @NonNull
  public final BulletListView vBulletList;

  /**
   * Eight CampfireTile fields follow, one per section; all but vQaoProductEligibility have a
   * matching header row field.
   */
  @NonNull
  public final CampfireTile vQaoProductBenefits;

  @NonNull
  public final CampfireTileHeaderRow vQaoProductBenefitsHeading;

  @NonNull
  public final CampfireTileContentRow vQaoProductDisclosureStatementTileRow;

  /**
   * Unlike the other tiles, this one has no header row field; the fields after it are two
   * expandable rows.
   */
  @NonNull
  public final CampfireTile vQaoProductEligibility;

  /**
   * Required alongside the Old row below: bind fails when the layout lacks either one, so removing
   * one from the layout means removing its field, parameter and lookup here too.
   */
  @NonNull
  public final CampfireTileExpandableRow vQaoProductEligibilityExpandableTileRow;

  @NonNull
  public final CampfireTileExpandableRowOld vQaoProductEligibilityExpandableTileRowOld;

  @NonNull
  public final CampfireTile vQaoProductFaqs;

  @NonNull
  public final CampfireTileHeaderRow vQaoProductFaqsHeading;

  @NonNull
  public final CampfireTile vQaoProductFeaturedRates;

  @NonNull
  public final CampfireTileHeaderRow vQaoProductFeaturedRatesHeading;

  @NonNull
  public final CampfireTile vQaoProductFees;

  @NonNull
  public final CampfireTileHeaderRow vQaoProductFeesHeading;

  @NonNull
  public final CampfireModalPageHeader vQaoProductHeading;

  @NonNull
  public final CampfireTile vQaoProductHowItWorks;

  @NonNull
  public final CampfireTileHeaderRow vQaoProductHowItWorksHeading;

  @NonNull
  public final CampfireTile vQaoProductRates;

  @NonNull
  public final CampfireTileHeaderRow vQaoProductRatesHeading;

  @NonNull
  public final CampfireTile vQaoProductTerms;

  @NonNull
  public final CampfireTileHeaderRow vQaoProductTermsHeading;

  /**
   * Private; bind passes the root twice, as rootView and as rootLayout, then the twenty-three
   * found views in field order.
   */
  private QaoProductBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnQaoProductNext,
      @NonNull NestedScrollView qacProductNestedScrollView,
      @NonNull CoordinatorLayout rootLayout, @NonNull TextView txtQaoProductDisclaimer,
      @NonNull BulletListView vBulletList, @NonNull CampfireTile vQaoProductBenefits,
      @NonNull CampfireTileHeaderRow vQaoProductBenefitsHeading,
      @NonNull CampfireTileContentRow vQaoProductDisclosureStatementTileRow,
      @NonNull CampfireTile vQaoProductEligibility,
      @NonNull CampfireTileExpandableRow vQaoProductEligibilityExpandableTileRow,
      @NonNull CampfireTileExpandableRowOld vQaoProductEligibilityExpandableTileRowOld,
      @NonNull CampfireTile vQaoProductFaqs,
      @NonNull CampfireTileHeaderRow vQaoProductFaqsHeading,
      @NonNull CampfireTile vQaoProductFeaturedRates,
      @NonNull CampfireTileHeaderRow vQaoProductFeaturedRatesHeading,
      @NonNull CampfireTile vQaoProductFees, @NonNull CampfireTileHeaderRow vQaoProductFeesHeading,
      @NonNull CampfireModalPageHeader vQaoProductHeading,
      @NonNull CampfireTile vQaoProductHowItWorks,
      @NonNull CampfireTileHeaderRow vQaoProductHowItWorksHeading,
      @NonNull CampfireTile vQaoProductRates,
      @NonNull CampfireTileHeaderRow vQaoProductRatesHeading,
      @NonNull CampfireTile vQaoProductTerms,
      @NonNull CampfireTileHeaderRow vQaoProductTermsHeading) {
    this.rootView = rootView;
    this.btnQaoProductNext = btnQaoProductNext;
    this.qacProductNestedScrollView = qacProductNestedScrollView;
    this.rootLayout = rootLayout;
    this.txtQaoProductDisclaimer = txtQaoProductDisclaimer;
    this.vBulletList = vBulletList;
    this.vQaoProductBenefits = vQaoProductBenefits;
    this.vQaoProductBenefitsHeading = vQaoProductBenefitsHeading;
    this.vQaoProductDisclosureStatementTileRow = vQaoProductDisclosureStatementTileRow;
    this.vQaoProductEligibility = vQaoProductEligibility;
    this.vQaoProductEligibilityExpandableTileRow = vQaoProductEligibilityExpandableTileRow;
    this.vQaoProductEligibilityExpandableTileRowOld = vQaoProductEligibilityExpandableTileRowOld;
    this.vQaoProductFaqs = vQaoProductFaqs;
    this.vQaoProductFaqsHeading = vQaoProductFaqsHeading;
    this.vQaoProductFeaturedRates = vQaoProductFeaturedRates;
    this.vQaoProductFeaturedRatesHeading = vQaoProductFeaturedRatesHeading;
    this.vQaoProductFees = vQaoProductFees;
    this.vQaoProductFeesHeading = vQaoProductFeesHeading;
    this.vQaoProductHeading = vQaoProductHeading;
    this.vQaoProductHowItWorks = vQaoProductHowItWorks;
    this.vQaoProductHowItWorksHeading = vQaoProductHowItWorksHeading;
    this.vQaoProductRates = vQaoProductRates;
    this.vQaoProductRatesHeading = vQaoProductRatesHeading;
    this.vQaoProductTerms = vQaoProductTerms;
    this.vQaoProductTermsHeading = vQaoProductTermsHeading;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QaoProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, sets layout params only; the addView below attaches and needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_qao_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs twenty-three lookups and one cast; a null result ends the search at once, so views after
   * the first missing one are not checked.
   */
  @NonNull
  public static QaoProductBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view to report it below.
    int id;
    missingId: {
      id = R.id.btnQaoProductNext;
      MaterialButton btnQaoProductNext = ViewBindings.findChildViewById(rootView, id);
      if (btnQaoProductNext == null) {
        break missingId;
      }

      // Found by id because this scroll view is a child of the CoordinatorLayout root, not the
      // root itself, so it is a different object from rootView.
      id = R.id.qacProductNestedScrollView;
      NestedScrollView qacProductNestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (qacProductNestedScrollView == null) {
        break missingId;
      }

      // Sits after the first two lookups: a root that is not a CoordinatorLayout throws
      // ClassCastException here only when the button and scroll view were found; otherwise a
      // NullPointerException names the missing one first.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.txtQaoProductDisclaimer;
      TextView txtQaoProductDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (txtQaoProductDisclaimer == null) {
        break missingId;
      }

      id = R.id.vBulletList;
      BulletListView vBulletList = ViewBindings.findChildViewById(rootView, id);
      if (vBulletList == null) {
        break missingId;
      }

      // Each tile and its header row are two separate lookups; bind checks only that each id
      // resolves, not that the header row is inside its tile.
      id = R.id.vQaoProductBenefits;
      CampfireTile vQaoProductBenefits = ViewBindings.findChildViewById(rootView, id);
      if (vQaoProductBenefits == null) {
        break missingId;
      }

      id = R.id.vQaoProductBenefitsHeading;
      CampfireTileHeaderRow vQaoProductBenefitsHeading = ViewBindings.findChildViewById(rootView, id);
      if (vQaoProductBenefitsHeading == null) {
        break missingId;
      }

      // The disclosure statement row is a CampfireTileContentRow, the only content row type in
      // this binding.
      id = R.id.vQaoProductDisclosureStatementTileRow;
      CampfireTileContentRow vQaoProductDisclosureStatementTileRow = ViewBindings.findChildViewById(rootView, id);
      if (vQaoProductDisclosureStatementTileRow == null) {
        break missingId;
      }

      id = R.id.vQaoProductEligibility;
      CampfireTile vQaoProductEligibility = ViewBindings.findChildViewById(rootView, id);
      if (vQaoProductEligibility == null) {
        break missingId;
      }

      id = R.id.vQaoProductEligibilityExpandableTileRow;
      CampfireTileExpandableRow vQaoProductEligibilityExpandableTileRow = ViewBindings.findChildViewById(rootView, id);
      if (vQaoProductEligibilityExpandableTileRow == null) {
        break missingId;
      }

      // Looked up right after the row above, so if both are missing the message names
      // vQaoProductEligibilityExpandableTileRow.
      id = R.id.vQaoProductEligibilityExpandableTileRowOld;
      CampfireTileExpandableRowOld vQaoProductEligibilityExpandableTileRowOld = ViewBindings.findChildViewById(rootView, id);
      if (vQaoProductEligibilityExpandableTileRowOld == null) {
        break missingId;
      }

      id = R.id.vQaoProductFaqs;
      CampfireTile vQaoProductFaqs = ViewBindings.findChildViewById(rootView, id);
      if (vQaoProductFaqs == null) {
        break missingId;
      }

      id = R.id.vQaoProductFaqsHeading;
      CampfireTileHeaderRow vQaoProductFaqsHeading = ViewBindings.findChildViewById(rootView, id);
      if (vQaoProductFaqsHeading == null) {
        break missingId;
      }

      // FeaturedRates sorts before Fees, so with both tiles absent the error names
      // vQaoProductFeaturedRates.
      id = R.id.vQaoProductFeaturedRates;
      CampfireTile vQaoProductFeaturedRates = ViewBindings.findChildViewById(rootView, id);
      if (vQaoProductFeaturedRates == null) {
        break missingId;
      }

      id = R.id.vQaoProductFeaturedRatesHeading;
      CampfireTileHeaderRow vQaoProductFeaturedRatesHeading = ViewBindings.findChildViewById(rootView, id);
      if (vQaoProductFeaturedRatesHeading == null) {
        break missingId;
      }

      id = R.id.vQaoProductFees;
      CampfireTile vQaoProductFees = ViewBindings.findChildViewById(rootView, id);
      if (vQaoProductFees == null) {
        break missingId;
      }

      id = R.id.vQaoProductFeesHeading;
      CampfireTileHeaderRow vQaoProductFeesHeading = ViewBindings.findChildViewById(rootView, id);
      if (vQaoProductFeesHeading == null) {
        break missingId;
      }

      // If the layout lacks only the page header, the sixteen earlier lookups succeed and id is
      // R.id.vQaoProductHeading when the block breaks.
      id = R.id.vQaoProductHeading;
      CampfireModalPageHeader vQaoProductHeading = ViewBindings.findChildViewById(rootView, id);
      if (vQaoProductHeading == null) {
        break missingId;
      }

      id = R.id.vQaoProductHowItWorks;
      CampfireTile vQaoProductHowItWorks = ViewBindings.findChildViewById(rootView, id);
      if (vQaoProductHowItWorks == null) {
        break missingId;
      }

      id = R.id.vQaoProductHowItWorksHeading;
      CampfireTileHeaderRow vQaoProductHowItWorksHeading = ViewBindings.findChildViewById(rootView, id);
      if (vQaoProductHowItWorksHeading == null) {
        break missingId;
      }

      id = R.id.vQaoProductRates;
      CampfireTile vQaoProductRates = ViewBindings.findChildViewById(rootView, id);
      if (vQaoProductRates == null) {
        break missingId;
      }

      // Rates and its header row come after HowItWorks and before Terms, keeping the alphabetical
      // order of the ids.
      id = R.id.vQaoProductRatesHeading;
      CampfireTileHeaderRow vQaoProductRatesHeading = ViewBindings.findChildViewById(rootView, id);
      if (vQaoProductRatesHeading == null) {
        break missingId;
      }

      id = R.id.vQaoProductTerms;
      CampfireTile vQaoProductTerms = ViewBindings.findChildViewById(rootView, id);
      if (vQaoProductTerms == null) {
        break missingId;
      }

      // The last lookup; passing it means every view was found and the constructor call below is
      // reached.
      id = R.id.vQaoProductTermsHeading;
      CampfireTileHeaderRow vQaoProductTermsHeading = ViewBindings.findChildViewById(rootView, id);
      if (vQaoProductTermsHeading == null) {
        break missingId;
      }

      // rootView is cast again here and rootLayout holds the earlier cast of the same object, so
      // getRoot and rootLayout return one view.
      return new QaoProductBinding((CoordinatorLayout) rootView, btnQaoProductNext,
          qacProductNestedScrollView, rootLayout, txtQaoProductDisclaimer, vBulletList,
          vQaoProductBenefits, vQaoProductBenefitsHeading, vQaoProductDisclosureStatementTileRow,
          vQaoProductEligibility, vQaoProductEligibilityExpandableTileRow,
          vQaoProductEligibilityExpandableTileRowOld, vQaoProductFaqs, vQaoProductFaqsHeading,
          vQaoProductFeaturedRates, vQaoProductFeaturedRatesHeading, vQaoProductFees,
          vQaoProductFeesHeading, vQaoProductHeading, vQaoProductHowItWorks,
          vQaoProductHowItWorksHeading, vQaoProductRates, vQaoProductRatesHeading,
          vQaoProductTerms, vQaoProductTermsHeading);
    }
    // Reached only through a break, with id holding the failed lookup; getResourceName expands it
    // to a name such as package:id/vQaoProductFees.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
