/*
 * Gives typed access to the fraud action decision layout, whose root is a NestedScrollView holding
 * a page header, a tile and an actions LinearLayout. inflate builds the tree and passes it to
 * bind. bind requires all three views by ID, throws NullPointerException naming the first one
 * absent, and only after that casts the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FraudActionDecisionBinding implements ViewBinding {
  private final NestedScrollView rootView;

  /**
   * Container for the action views; the binding only exposes it and adds no children to it.
   */
  public final LinearLayout linearLayoutActions;

  public final CampfireModalPageHeader pageHeaderFraudActionDecision;

  public final CampfireTile tileAccountDetails;

  private FraudActionDecisionBinding(NestedScrollView rootView, LinearLayout linearLayoutActions,
      CampfireModalPageHeader pageHeaderFraudActionDecision, CampfireTile tileAccountDetails) {
    this.rootView = rootView;
    this.linearLayoutActions = linearLayoutActions;
    this.pageHeaderFraudActionDecision = pageHeaderFraudActionDecision;
    this.tileAccountDetails = tileAccountDetails;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With attachToParent true the inflated root is added to parent by addView; with false it stays
   * detached, and parent only supplies layout params.
   */
  public static FraudActionDecisionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fraud_action_decision, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run linearLayoutActions, then the header, then the tile. For example, if only
   * tileAccountDetails is missing, the first two lookups succeed and the error names
   * tileAccountDetails.
   */
  public static FraudActionDecisionBinding bind(View rootView) {
    LinearLayout linearLayoutActions = ViewBindings.findChildViewById(rootView, R.id.linearLayoutActions);
    if (linearLayoutActions == null) {
      String missingId = rootView.getResources().getResourceName(R.id.linearLayoutActions);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    CampfireModalPageHeader pageHeaderFraudActionDecision = ViewBindings.findChildViewById(rootView, R.id.pageHeaderFraudActionDecision);
    if (pageHeaderFraudActionDecision == null) {
      String missingId = rootView.getResources().getResourceName(R.id.pageHeaderFraudActionDecision);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    CampfireTile tileAccountDetails = ViewBindings.findChildViewById(rootView, R.id.tileAccountDetails);
    if (tileAccountDetails == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tileAccountDetails);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FraudActionDecisionBinding((NestedScrollView) rootView, linearLayoutActions,
        pageHeaderFraudActionDecision, tileAccountDetails);
  }
}
