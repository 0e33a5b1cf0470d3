/*
 * Binds the old goal category screen, a CoordinatorLayout holding a done button, a category list
 * container, two titles, a name input and two message texts, to typed fields. The one-argument
 * inflate defers to the three-argument form with no parent, which inflates detached, attaches on
 * request and calls bind. bind resolves the seven children in order and builds the binding only if
 * all exist; otherwise it throws with the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

import com.google.android.material.textfield.TextInputEditText;

/**
 * A ViewBinding for 'activity_old_goals_categories.xml'.
 */
public final class OldGoalsCategoriesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final Button goalCategoryDoneButton;

  /**
   * Found under categoryListView, although the field is a LinearLayout named categoryList.
   */
  @NonNull
  public final LinearLayout categoryList;

  @NonNull
  public final TextView goalsCategoryTitle;

  @NonNull
  public final TextView goalsChangeNameTitle;

  /**
   * A Material TextInputEditText from txt_goal_name; goalNameError and goalNameNotice are separate
   * TextViews found by their own ids.
   */
  @NonNull
  public final TextInputEditText goalNameInput;

  @NonNull
  public final TextView goalNameError;

  @NonNull
  public final TextView goalNameNotice;

  private OldGoalsCategoriesBinding(@NonNull CoordinatorLayout root,
      @NonNull Button goalCategoryDoneButton, @NonNull LinearLayout categoryList,
      @NonNull TextView goalsCategoryTitle, @NonNull TextView goalsChangeNameTitle,
      @NonNull TextInputEditText goalNameInput, @NonNull TextView goalNameError,
      @NonNull TextView goalNameNotice) {
    this.root = root;
    this.goalCategoryDoneButton = goalCategoryDoneButton;
    this.categoryList = categoryList;
    this.goalsCategoryTitle = goalsCategoryTitle;
    this.goalsChangeNameTitle = goalsChangeNameTitle;
    this.goalNameInput = goalNameInput;
    this.goalNameError = goalNameError;
    this.goalNameNotice = goalNameNotice;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static OldGoalsCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null with false is required here, because the three-argument form would call addView
    // on a null parent if the flag were true.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OldGoalsCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the layout's own root; the parent, when present, still
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_old_goals_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OldGoalsCategoriesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view is reported by name below.
    int id;
    missingId: {
      // These ids use snake_case, unlike the field names, so a missing done button is reported by
      // its btn_goal_category_done resource name.
      id = R.id.btn_goal_category_done;
      Button goalCategoryDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (goalCategoryDoneButton == null) {
        break missingId;
      }

      id = R.id.categoryListView;
      LinearLayout categoryList = ViewBindings.findChildViewById(rootView, id);
      if (categoryList == null) {
        break missingId;
      }

      id = R.id.goals_category_title;
      TextView goalsCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (goalsCategoryTitle == null) {
        break missingId;
      }

      id = R.id.goals_change_name_title;
      TextView goalsChangeNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (goalsChangeNameTitle == null) {
        break missingId;
      }

      // Must resolve to a TextInputEditText; a view of another class under txt_goal_name throws
      // ClassCastException at this assignment rather than the missing-view message.
      id = R.id.txt_goal_name;
      TextInputEditText goalNameInput = ViewBindings.findChildViewById(rootView, id);
      if (goalNameInput == null) {
        break missingId;
      }

      id = R.id.txt_goal_name_error;
      TextView goalNameError = ViewBindings.findChildViewById(rootView, id);
      if (goalNameError == null) {
        break missingId;
      }

      id = R.id.txt_goal_name_notice;
      TextView goalNameNotice = ViewBindings.findChildViewById(rootView, id);
      if (goalNameNotice == null) {
        break missingId;
      }

      // The CoordinatorLayout cast comes last, so a wrong root type surfaces only once all seven
      // children have been found.
      return new OldGoalsCategoriesBinding((CoordinatorLayout) rootView, goalCategoryDoneButton,
          categoryList, goalsCategoryTitle, goalsChangeNameTitle, goalNameInput, goalNameError,
          goalNameNotice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
