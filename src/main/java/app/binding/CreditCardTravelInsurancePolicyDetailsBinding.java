/*
 * Binds the travel insurance policy details screen, a CoordinatorLayout root holding nineteen
 * required child views, to typed public fields. Callers either inflate the layout, with or without
 * a parent, or pass an existing tree to bind; both paths end in bind. bind resolves the children
 * one at a time in a fixed order and constructs the binding only after every lookup succeeds, so a
 * caller never sees a binding with a null field. If any child is absent, bind stops at that point
 * and throws a NullPointerException naming that child's resource id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

import com.google.android.material.button.MaterialButton;

/**
 * A ViewBinding for 'activity_credit_card_travel_insurance_policy_details.xml'.
 */
public final class CreditCardTravelInsurancePolicyDetailsBinding implements ViewBinding {
  /**
   * Always the same object that was passed to bind as rootView, narrowed to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final TextView alreadyUpgradedTitle;

  /**
   * Looked up under btnCreditCardTravelInsurancePolicyDetailsUpgradeCover, the id that appears in
   * the error message if it is missing.
   */
  @NonNull
  public final MaterialButton upgradeCoverButton;

  @NonNull
  public final LinearLayout baseCoverListView;

  @NonNull
  public final TextView baseCoverTitle;

  @NonNull
  public final TextView coveredBody;

  @NonNull
  public final TextView coveredTitle;

  @NonNull
  public final TextView fullDetails;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final TextView detailsNumber;

  @NonNull
  public final TextView pageHeading;

  /**
   * A plain ScrollView found under creditCardTravelInsurancePolicyDetailsScroll; a view of another
   * class under that id makes bind throw ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final ScrollView detailsScroll;

  @NonNull
  public final LinearLayout upgradeListView;

  @NonNull
  public final TextView upgradeOptions;

  @NonNull
  public final TextView upgradeTitle;

  @NonNull
  public final TextView upgradeViewChange;

  @NonNull
  public final TextView thingsYouShouldKnowBody;

  @NonNull
  public final TextView thingsYouShouldKnowTitle;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final LinearLayout notesLayout;

  /**
   * Parameters are positional and many share the TextView type, so the argument order in bind must
   * track this list exactly; a swap still compiles but fills the wrong field.
   */
  private CreditCardTravelInsurancePolicyDetailsBinding(@NonNull CoordinatorLayout root,
      @NonNull TextView alreadyUpgradedTitle, @NonNull MaterialButton upgradeCoverButton,
      @NonNull LinearLayout baseCoverListView, @NonNull TextView baseCoverTitle,
      @NonNull TextView coveredBody, @NonNull TextView coveredTitle, @NonNull TextView fullDetails,
      @NonNull LinearLayout detailsLayout, @NonNull TextView detailsNumber,
      @NonNull TextView pageHeading, @NonNull ScrollView detailsScroll,
      @NonNull LinearLayout upgradeListView, @NonNull TextView upgradeOptions,
      @NonNull TextView upgradeTitle, @NonNull TextView upgradeViewChange,
      @NonNull TextView thingsYouShouldKnowBody, @NonNull TextView thingsYouShouldKnowTitle,
      @NonNull LinearLayout mainLayout, @NonNull LinearLayout notesLayout) {
    this.root = root;
    this.alreadyUpgradedTitle = alreadyUpgradedTitle;
    this.upgradeCoverButton = upgradeCoverButton;
    this.baseCoverListView = baseCoverListView;
    this.baseCoverTitle = baseCoverTitle;
    this.coveredBody = coveredBody;
    this.coveredTitle = coveredTitle;
    this.fullDetails = fullDetails;
    this.detailsLayout = detailsLayout;
    this.detailsNumber = detailsNumber;
    this.pageHeading = pageHeading;
    this.detailsScroll = detailsScroll;
    this.upgradeListView = upgradeListView;
    this.upgradeOptions = upgradeOptions;
    this.upgradeTitle = upgradeTitle;
    this.upgradeViewChange = upgradeViewChange;
    this.thingsYouShouldKnowBody = thingsYouShouldKnowBody;
    this.thingsYouShouldKnowTitle = thingsYouShouldKnowTitle;
    this.mainLayout = mainLayout;
    this.notesLayout = notesLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static CreditCardTravelInsurancePolicyDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the root is left detached and gets no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditCardTravelInsurancePolicyDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attaching is done by addView below so that bind receives the
    // layout root rather than the parent, and a true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.activity_credit_card_travel_insurance_policy_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCardTravelInsurancePolicyDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view is reported by name below.
    int id;
    missingId: {
      // Lookups fail fast: for example, if both alreadyUpgradedTitle and mainLayout were missing,
      // id still holds R.id.alreadyUpgradedTitle at the break and only that name is reported.
      id = R.id.alreadyUpgradedTitle;
      TextView alreadyUpgradedTitle = ViewBindings.findChildViewById(rootView, id);
      if (alreadyUpgradedTitle == null) {
        // The break leaves the labelled block with id unchanged, skipping all later lookups and
        // the constructor.
        break missingId;
      }

      id = R.id.btnCreditCardTravelInsurancePolicyDetailsUpgradeCover;
      MaterialButton upgradeCoverButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeCoverButton == null) {
        break missingId;
      }

      id = R.id.creditCardTravelInsurancePolicyDetailsBaseCoverListView;
      LinearLayout baseCoverListView = ViewBindings.findChildViewById(rootView, id);
      if (baseCoverListView == null) {
        break missingId;
      }

      id = R.id.creditCardTravelInsurancePolicyDetailsBaseCoverTitle;
      TextView baseCoverTitle = ViewBindings.findChildViewById(rootView, id);
      if (baseCoverTitle == null) {
        break missingId;
      }

      id = R.id.creditCardTravelInsurancePolicyDetailsCoveredBody;
      TextView coveredBody = ViewBindings.findChildViewById(rootView, id);
      if (coveredBody == null) {
        break missingId;
      }

      id = R.id.creditCardTravelInsurancePolicyDetailsCoveredTitle;
      TextView coveredTitle = ViewBindings.findChildViewById(rootView, id);
      if (coveredTitle == null) {
        break missingId;
      }

      id = R.id.creditCardTravelInsurancePolicyDetailsFullDetails;
      TextView fullDetails = ViewBindings.findChildViewById(rootView, id);
      if (fullDetails == null) {
        break missingId;
      }

      id = R.id.creditCardTravelInsurancePolicyDetailsLayout;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.creditCardTravelInsurancePolicyDetailsNumber;
      TextView detailsNumber = ViewBindings.findChildViewById(rootView, id);
      if (detailsNumber == null) {
        break missingId;
      }

      id = R.id.creditCardTravelInsurancePolicyDetailsPageHeading;
      TextView pageHeading = ViewBindings.findChildViewById(rootView, id);
      if (pageHeading == null) {
        break missingId;
      }

      id = R.id.creditCardTravelInsurancePolicyDetailsScroll;
      ScrollView detailsScroll = ViewBindings.findChildViewById(rootView, id);
      if (detailsScroll == null) {
        break missingId;
      }

      id = R.id.creditCardTravelInsurancePolicyDetailsUpgradeListView;
      LinearLayout upgradeListView = ViewBindings.findChildViewById(rootView, id);
      if (upgradeListView == null) {
        break missingId;
      }

      id = R.id.creditCardTravelInsurancePolicyDetailsUpgradeOptions;
      TextView upgradeOptions = ViewBindings.findChildViewById(rootView, id);
      if (upgradeOptions == null) {
        break missingId;
      }

      id = R.id.creditCardTravelInsurancePolicyDetailsUpgradeTitle;
      TextView upgradeTitle = ViewBindings.findChildViewById(rootView, id);
      if (upgradeTitle == null) {
        break missingId;
      }

      id = R.id.creditCardTravelInsurancePolicyDetailsUpgradeViewChange;
      TextView upgradeViewChange = ViewBindings.findChildViewById(rootView, id);
      if (upgradeViewChange == null) {
        break missingId;
      }

      // The two 'things you should know' views use an id prefix without PolicyDetails, unlike
      // their neighbours, so search for creditCardTravelInsuranceThingsYouShouldKnow when tracing
      // them.
      id = R.id.creditCardTravelInsuranceThingsYouShouldKnowBody;
      TextView thingsYouShouldKnowBody = ViewBindings.findChildViewById(rootView, id);
      if (thingsYouShouldKnowBody == null) {
        break missingId;
      }

      id = R.id.creditCardTravelInsuranceThingsYouShouldKnowTitle;
      TextView thingsYouShouldKnowTitle = ViewBindings.findChildViewById(rootView, id);
      if (thingsYouShouldKnowTitle == null) {
        break missingId;
      }

      // mainLayout and notesLayout use short ids, so a missing-view message for them ends in
      // id/mainLayout or id/notesLayout rather than a credit-card prefixed name.
      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.notesLayout;
      LinearLayout notesLayout = ViewBindings.findChildViewById(rootView, id);
      if (notesLayout == null) {
        break missingId;
      }

      // The rootView cast waits until every child is found, so a missing child is reported before
      // a wrong root type; a root that is not a CoordinatorLayout throws ClassCastException here.
      return new CreditCardTravelInsurancePolicyDetailsBinding((CoordinatorLayout) rootView, alreadyUpgradedTitle, upgradeCoverButton, baseCoverListView, baseCoverTitle, coveredBody, coveredTitle, fullDetails, detailsLayout, detailsNumber, pageHeading, detailsScroll, upgradeListView, upgradeOptions, upgradeTitle, upgradeViewChange, thingsYouShouldKnowBody, thingsYouShouldKnowTitle, mainLayout, notesLayout);
    }
    // Runs only after a break; getResourceName maps the recorded int id back to its
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
