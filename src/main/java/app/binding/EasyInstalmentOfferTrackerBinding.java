/*
 * Binds the instalment plan tracker layout, rooted in a CoordinatorLayout, to typed references for
 * a start-plan button, current and completed plan tabs, a current plan tile, a terms scroll view
 * and a learn-more link. The one-argument inflate delegates with no parent. The three-argument
 * form builds the view tree detached, adds it to the parent only on request, and ends in bind.
 * bind checks six ids in order and throws at the first missing one, naming it. The root is cast
 * only once all six are present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.campsite.CampfireTile;

public final class EasyInstalmentOfferTrackerBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final Button startNewPlanButton;

  public final LinearLayout completedPlanTab;

  /**
   * Found under the id currentPlanTrans, not under an id matching the field name, so changing this
   * view in the layout means editing that id.
   */
  public final CampfireTile currentPlanTile;

  public final LinearLayout currentPlansTab;

  public final ScrollView planTermsScroll;

  public final TextView learnMoreLink;

  private EasyInstalmentOfferTrackerBinding(CoordinatorLayout rootView, Button startNewPlanButton,
      LinearLayout completedPlanTab, CampfireTile currentPlanTile, LinearLayout currentPlansTab,
      ScrollView planTermsScroll, TextView learnMoreLink) {
    this.rootView = rootView;
    this.startNewPlanButton = startNewPlanButton;
    this.completedPlanTab = completedPlanTab;
    this.currentPlanTile = currentPlanTile;
    this.currentPlansTab = currentPlansTab;
    this.planTermsScroll = planTermsScroll;
    this.learnMoreLink = learnMoreLink;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static EasyInstalmentOfferTrackerBinding inflate(LayoutInflater inflater) {
    // A null parent gives the root no layout params from a container, and attachToParent must be
    // false because there is nothing to attach to.
    return inflate(inflater, null, false);
  }

  public static EasyInstalmentOfferTrackerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root; the manual addView below then
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(au.com.brirenix.mobile.R.layout.activity_easy_instalment_always_on_offer_tracker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EasyInstalmentOfferTrackerBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // btnStartNewPlan is checked first, so a layout missing both it and completedPlanTab names
      // only btnStartNewPlan in the error.
      id = au.com.brirenix.mobile.R.id.btnStartNewPlan;
      Button startNewPlanButton = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.btnStartNewPlan);
      if (startNewPlanButton == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.completedPlanTab;
      LinearLayout completedPlanTab = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.completedPlanTab);
      if (completedPlanTab == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.currentPlanTrans;
      CampfireTile currentPlanTile = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.currentPlanTrans);
      if (currentPlanTile == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.currentPlansTab;
      LinearLayout currentPlansTab = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.currentPlansTab);
      if (currentPlansTab == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.easyInstalmentBalancePlanTermsScroll;
      ScrollView planTermsScroll = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.easyInstalmentBalancePlanTermsScroll);
      if (planTermsScroll == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.eiaoLearnMoreLink;
      TextView learnMoreLink = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.eiaoLearnMoreLink);
      if (learnMoreLink == null) {
        break missingId;
      }

      // The root cast is deferred to construction, so a root that is not a CoordinatorLayout is
      // caught only after all six lookups succeed, and it throws ClassCastException rather than
      // the missing-view NullPointerException.
      return new EasyInstalmentOfferTrackerBinding((CoordinatorLayout) rootView, startNewPlanButton,
          completedPlanTab, currentPlanTile, currentPlansTab, planTermsScroll, learnMoreLink);
    }
    // Reached only through a break; getResourceName turns the stored id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
