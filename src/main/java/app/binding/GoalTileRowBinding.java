/*
 * Binds a goal tile row layout, a ConstraintLayout root with ten required children, to typed
 * fields. inflate creates the tree detached, attaches it by hand if asked, and passes the root to
 * bind. bind casts the root first, then resolves the children in order. If any child is absent, it
 * throws with the resource name of the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.components.images.ProductImage;

import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * A ViewBinding for 'view_goal_tile_row.xml'.
 */
public final class GoalTileRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Holds the same object as root, taken from the cast at the start of bind rather than from a
   * lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * A Guideline only positions other views inside the ConstraintLayout, but it is still required
   * here, so removing it from the XML makes bind throw.
   */
  @NonNull
  public final Guideline goalIndicatorGuideline;

  @NonNull
  public final ProductImage imgGoalCategoryIcon;

  /**
   * A nested ConstraintLayout found by id layoutGoalContents, distinct from the root and
   * rootLayout.
   */
  @NonNull
  public final ConstraintLayout goalContents;

  @NonNull
  public final LinearProgressIndicator goalProgressIndicator;

  @NonNull
  public final TextView goalBalance;

  @NonNull
  public final TextView goalName;

  @NonNull
  public final TextView goalProgress;

  @NonNull
  public final TextView goalTargetDate;

  @NonNull
  public final TextView goalTracking;

  /**
   * Typed as plain View, so any class of view under viewGoalIndicator satisfies bind.
   */
  @NonNull
  public final View goalIndicatorView;

  private GoalTileRowBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout rootLayout, @NonNull Guideline goalIndicatorGuideline,
      @NonNull ProductImage imgGoalCategoryIcon, @NonNull ConstraintLayout goalContents,
      @NonNull LinearProgressIndicator goalProgressIndicator, @NonNull TextView goalBalance,
      @NonNull TextView goalName, @NonNull TextView goalProgress, @NonNull TextView goalTargetDate,
      @NonNull TextView goalTracking, @NonNull View goalIndicatorView) {
    this.root = root;
    this.rootLayout = rootLayout;
    this.goalIndicatorGuideline = goalIndicatorGuideline;
    this.imgGoalCategoryIcon = imgGoalCategoryIcon;
    this.goalContents = goalContents;
    this.goalProgressIndicator = goalProgressIndicator;
    this.goalBalance = goalBalance;
    this.goalName = goalName;
    this.goalProgress = goalProgress;
    this.goalTargetDate = goalTargetDate;
    this.goalTracking = goalTracking;
    this.goalIndicatorView = goalIndicatorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static GoalTileRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps bind working on the row's own root; with attachToParent true the
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.view_goal_tile_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoalTileRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view is reported by name below.
    int id;
    missingId: {
      // This cast happens before any lookup, so a root of the wrong type fails with
      // ClassCastException even when every child id is present.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Order matters for the error: if guidelineGoalIndicator and txtGoalName were both absent,
      // the break happens here and only guidelineGoalIndicator is reported.
      id = R.id.guidelineGoalIndicator;
      Guideline goalIndicatorGuideline = ViewBindings.findChildViewById(rootView, id);
      if (goalIndicatorGuideline == null) {
        break missingId;
      }

      id = R.id.imgGoalCategoryIcon;
      ProductImage imgGoalCategoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgGoalCategoryIcon == null) {
        break missingId;
      }

      id = R.id.layoutGoalContents;
      ConstraintLayout goalContents = ViewBindings.findChildViewById(rootView, id);
      if (goalContents == null) {
        break missingId;
      }

      id = R.id.progressIndicatorGoalProgress;
      LinearProgressIndicator goalProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (goalProgressIndicator == null) {
        break missingId;
      }

      // Five TextViews follow in a row; they share a type, so a mismatched id would compile and
      // put text into the wrong field.
      id = R.id.txtGoalBalance;
      TextView goalBalance = ViewBindings.findChildViewById(rootView, id);
      if (goalBalance == null) {
        break missingId;
      }

      id = R.id.txtGoalName;
      TextView goalName = ViewBindings.findChildViewById(rootView, id);
      if (goalName == null) {
        break missingId;
      }

      id = R.id.txtGoalProgress;
      TextView goalProgress = ViewBindings.findChildViewById(rootView, id);
      if (goalProgress == null) {
        break missingId;
      }

      id = R.id.txtGoalTargetDate;
      TextView goalTargetDate = ViewBindings.findChildViewById(rootView, id);
      if (goalTargetDate == null) {
        break missingId;
      }

      id = R.id.txtGoalTracking;
      TextView goalTracking = ViewBindings.findChildViewById(rootView, id);
      if (goalTracking == null) {
        break missingId;
      }

      id = R.id.viewGoalIndicator;
      View goalIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (goalIndicatorView == null) {
        break missingId;
      }

      // rootView is passed twice, cast again as root and already cast as rootLayout, so both
      // fields reference one view.
      return new GoalTileRowBinding((ConstraintLayout) rootView, rootLayout,
          goalIndicatorGuideline, imgGoalCategoryIcon, goalContents, goalProgressIndicator, goalBalance,
          goalName, goalProgress, goalTargetDate, goalTracking, goalIndicatorView);
    }
    // Reached only after a break; the message carries the package:type/name form of the id that
    // was current at that break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
