/*
 * Binds the fragment_goals_tab layout, whose ViewSwitcher root contains an intro section with two
 * buttons and a tile with header and content rows, a goals list, a loading ProgressBar and a
 * NestedScrollView. inflate creates the view detached, attaches it only on request and passes it
 * to bind, which resolves nine children by id in a fixed order before casting the root. The root
 * ViewSwitcher is exposed twice, privately through getRoot and publicly as contentSwitcher, and
 * both refer to the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireImageHeaderTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileContentRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GoalsTabBinding implements ViewBinding {
  /**
   * Returned by getRoot; set from the same cast root as contentSwitcher.
   */
  private final ViewSwitcher rootSwitcher;

  public final MaterialButton learnMoreButton;

  public final MaterialButton startGoalButton;

  public final LinearLayout introLayout;

  public final CampfireImageHeaderTile introTile;

  public final CampfireTileContentRow introTileContentRow;

  public final CampfireTileHeaderRow introTileHeaderRow;

  public final LinearLayout goalsList;

  public final ProgressBar loadingView;

  public final NestedScrollView scrollView;

  /**
   * Same instance as rootSwitcher; unlike it, this one is public.
   */
  public final ViewSwitcher contentSwitcher;

  private GoalsTabBinding(ViewSwitcher rootSwitcher,
      MaterialButton learnMoreButton, MaterialButton startGoalButton,
      LinearLayout introLayout, CampfireImageHeaderTile introTile,
      CampfireTileContentRow introTileContentRow,
      CampfireTileHeaderRow introTileHeaderRow, LinearLayout goalsList,
      ProgressBar loadingView, NestedScrollView scrollView,
      ViewSwitcher contentSwitcher) {
    this.rootSwitcher = rootSwitcher;
    this.learnMoreButton = learnMoreButton;
    this.startGoalButton = startGoalButton;
    this.introLayout = introLayout;
    this.introTile = introTile;
    this.introTileContentRow = introTileContentRow;
    this.introTileHeaderRow = introTileHeaderRow;
    this.goalsList = goalsList;
    this.loadingView = loadingView;
    this.scrollView = scrollView;
    this.contentSwitcher = contentSwitcher;
  }

  @Override
  public ViewSwitcher getRoot() {
    return rootSwitcher;
  }

  public static GoalsTabBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_goals_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GoalsTabBinding bind(View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in declaration order and each assigns id first; if btnStartGoal were missing,
      // bind stops at the second check with id equal to R.id.btnStartGoal, and the message names
      // that view even if later ones are also absent.
      id = R.id.btnLearnMoreAboutGoals;
      MaterialButton learnMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreButton == null) {
        break missingId;
      }

      id = R.id.btnStartGoal;
      MaterialButton startGoalButton = ViewBindings.findChildViewById(rootView, id);
      if (startGoalButton == null) {
        break missingId;
      }

      id = R.id.goalsIntroLayout;
      LinearLayout introLayout = ViewBindings.findChildViewById(rootView, id);
      if (introLayout == null) {
        break missingId;
      }

      id = R.id.goalsIntroTile;
      // Here and for the two row lookups below, a view with the right id but another class throws
      // ClassCastException rather than reaching the null check.
      CampfireImageHeaderTile introTile =
          (CampfireImageHeaderTile) ViewBindings.findChildViewById(rootView, id);
      if (introTile == null) {
        break missingId;
      }

      id = R.id.goalsIntroTileContentRow;
      CampfireTileContentRow introTileContentRow =
          (CampfireTileContentRow) ViewBindings.findChildViewById(rootView, id);
      if (introTileContentRow == null) {
        break missingId;
      }

      id = R.id.goalsIntroTileHeaderRow;
      CampfireTileHeaderRow introTileHeaderRow =
          (CampfireTileHeaderRow) ViewBindings.findChildViewById(rootView, id);
      if (introTileHeaderRow == null) {
        break missingId;
      }

      id = R.id.goalsList;
      LinearLayout goalsList = ViewBindings.findChildViewById(rootView, id);
      if (goalsList == null) {
        break missingId;
      }

      id = R.id.goalsLoadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.goalsScrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups succeed, so a root that is not a ViewSwitcher
      // throws ClassCastException at this point rather than the missing-view error.
      ViewSwitcher contentSwitcher = (ViewSwitcher) rootView;

      return new GoalsTabBinding((ViewSwitcher) rootView, learnMoreButton, startGoalButton,
          introLayout, introTile, introTileContentRow, introTileHeaderRow, goalsList, loadingView,
          scrollView, contentSwitcher);
    }
    // Reached only through a break; the success path returns from inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
