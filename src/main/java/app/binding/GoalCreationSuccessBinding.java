/*
 * Gives typed access to the views of the fragment_goal_creation_success layout, whose root is a
 * CoordinatorLayout. inflate builds that layout and passes the root to bind. bind looks up a
 * button, a NestedScrollView, a page header, a tile row, a tile header row, a wrapper and a tile
 * by id, in a fixed order. The binding is built only when all seven lookups succeed; the first
 * absent id ends the search and is named in a NullPointerException.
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

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeaderLarge;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GoalCreationSuccessBinding implements ViewBinding {
  
  @NonNull
  private final CoordinatorLayout root;
  
  @NonNull
  public final MaterialButton backToGoalsButton;
  
  /**
   * Unlike scrollView in AccountInformationBinding, this is a child found by id rather than the
   * root itself.
   */
  @NonNull
  public final NestedScrollView scrollView;
  
  @NonNull
  public final CampfirePageHeaderLarge header;
  
  @NonNull
  public final CampfireTileRow scheduledPaymentContent;
  
  @NonNull
  public final CampfireTileHeaderRow scheduledPaymentHeader;
  
  @NonNull
  public final LinearLayout wrapper;
  
  @NonNull
  public final CampfireTile successTile;
  
  private GoalCreationSuccessBinding(@NonNull CoordinatorLayout root,
      @NonNull MaterialButton backToGoalsButton, @NonNull NestedScrollView scrollView,
      @NonNull CampfirePageHeaderLarge header, @NonNull CampfireTileRow scheduledPaymentContent,
      @NonNull CampfireTileHeaderRow scheduledPaymentHeader, @NonNull LinearLayout wrapper,
      @NonNull CampfireTile successTile) {
    this.root = root;
    this.backToGoalsButton = backToGoalsButton;
    this.scrollView = scrollView;
    this.header = header;
    this.scheduledPaymentContent = scheduledPaymentContent;
    this.scheduledPaymentHeader = scheduledPaymentHeader;
    this.wrapper = wrapper;
    this.successTile = successTile;
  }
  
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }
  
  @NonNull
  public static GoalCreationSuccessBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.btnBackToGoals;
      // The generic lookup result is cast on assignment. An id bound to a different view class
      // therefore fails with ClassCastException here, not with the NullPointerException below.
      MaterialButton backToGoalsButton = ViewBindings.findChildViewById(rootView, id);
      if (backToGoalsButton == null) {
        break missingId;
      }

      id = R.id.fragmentGoalCreationSuccess;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.goalCreationSuccessHeader;
      // The custom campsite types are found the same way as platform widgets; nothing here depends
      // on their behaviour beyond the cast.
      CampfirePageHeaderLarge header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.goalCreationSuccessScheduledPaymentContent;
      CampfireTileRow scheduledPaymentContent = ViewBindings.findChildViewById(rootView, id);
      if (scheduledPaymentContent == null) {
        break missingId;
      }

      id = R.id.goalCreationSuccessScheduledPaymentHeader;
      CampfireTileHeaderRow scheduledPaymentHeader = ViewBindings.findChildViewById(rootView, id);
      if (scheduledPaymentHeader == null) {
        break missingId;
      }

      id = R.id.goalCreationSuccessWrapper;
      LinearLayout wrapper = ViewBindings.findChildViewById(rootView, id);
      if (wrapper == null) {
        break missingId;
      }

      id = R.id.goalsCreationSuccessTile;
      CampfireTile successTile = ViewBindings.findChildViewById(rootView, id);
      if (successTile == null) {
        break missingId;
      }

      // The rootView cast assumes the layout's top element is a CoordinatorLayout. It runs only
      // after all seven lookups have passed.
      return new GoalCreationSuccessBinding((CoordinatorLayout) rootView, backToGoalsButton,
          scrollView, header, scheduledPaymentContent, scheduledPaymentHeader, wrapper, successTile);
    }
    // id still holds the value of the lookup that broke out. For example, it names the
    // goalsCreationSuccessTile id when only the last view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  
  @NonNull
  public static GoalCreationSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout root instead of parent, so bind always receives the
    // CoordinatorLayout; attaching is left to the explicit addView below.
    View root = inflater.inflate(au.com.brirenix.mobile.R.layout.fragment_goal_creation_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
