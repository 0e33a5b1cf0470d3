/*
 * Wraps the goal name screen layout in final, typed fields. inflate creates the tree without
 * attaching it, attaches it by hand when asked, and then calls bind. bind resolves five required
 * children in a set order and throws on the first absent id. The root is cast to CoordinatorLayout
 * only after all five lookups succeed.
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
import au.com.brirenix.mobile.campsite.CampfireAlert;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GoalNameBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnGoalNameNext;

  @NonNull
  public final CampfireAlert infoAlert;

  /**
   * This scroll view is found by its own id under the root, and the CoordinatorLayout root is held
   * separately in rootView.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final CampfirePageHeader pageHeader;

  @NonNull
  public final CampfireOutlineTextField goalNameField;

  /**
   * Private, so instances come only from bind, where each argument has already passed its null
   * check.
   */
  private GoalNameBinding(@NonNull CoordinatorLayout rootView, @NonNull MaterialButton btnGoalNameNext,
      @NonNull CampfireAlert infoAlert, @NonNull NestedScrollView nestedScrollView,
      @NonNull CampfirePageHeader pageHeader,
      @NonNull CampfireOutlineTextField goalNameField) {
    this.rootView = rootView;
    this.btnGoalNameNext = btnGoalNameNext;
    this.infoAlert = infoAlert;
    this.nestedScrollView = nestedScrollView;
    this.pageHeader = pageHeader;
    this.goalNameField = goalNameField;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoalNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. The addView below runs only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_goal_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoalNameBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // The order of these checks decides which name the exception reports when more than one view
      // is absent. The next button is checked first and the text field last.
      id = R.id.btnGoalNameNext;
      MaterialButton btnGoalNameNext = ViewBindings.findChildViewById(rootView, id);
      if (btnGoalNameNext == null) {
        break missingId;
      }

      id = R.id.goalNameInfoAlert;
      CampfireAlert infoAlert = ViewBindings.findChildViewById(rootView, id);
      if (infoAlert == null) {
        break missingId;
      }

      id = R.id.goalNameNestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.goalNamePageHeader;
      CampfirePageHeader pageHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageHeader == null) {
        break missingId;
      }

      id = R.id.goalNameTextField;
      CampfireOutlineTextField goalNameField = ViewBindings.findChildViewById(rootView, id);
      if (goalNameField == null) {
        break missingId;
      }

      // The root is cast only here, so a root of the wrong type surfaces as ClassCastException
      // after all five children were found.
      return new GoalNameBinding((CoordinatorLayout) rootView, btnGoalNameNext, infoAlert,
          nestedScrollView, pageHeader, goalNameField);
    }
    // getResourceName turns the int left in id into the package:type/name form, so the message
    // says which layout id failed rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
