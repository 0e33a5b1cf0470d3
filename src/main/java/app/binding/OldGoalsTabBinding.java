/*
 * Binds the fragment_old_goals_tab layout to typed fields: a RelativeLayout root holding a
 * RecyclerView, a get-started button, an intro image and texts, a no-connection panel and text,
 * and a NestedScrollView. inflate builds the layout without attaching it, adds it to the parent if
 * asked, and passes the root to bind. bind looks up each child by id in a fixed order and throws a
 * NullPointerException naming the first one missing, so a returned binding has every field set.
 * rootView and rootLayout hold the same RelativeLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

public final class OldGoalsTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView goalList;

  @NonNull
  public final Button goalsGetStartedButton;

  @NonNull
  public final LinearLayout goalsNoConnection;

  /**
   * The same object as the private rootView. It comes from casting the root, not from an id
   * lookup, because findChildViewById searches only below the view it is given and would not
   * return the root itself.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView goalsSettingIntroImg;

  @NonNull
  public final TextView goalsSettingIntroText;

  @NonNull
  public final TextView goalsSettingIntroTitle;

  @NonNull
  public final TextView learnMoreLinkOnEmptyState;

  @NonNull
  public final NestedScrollView startGoalLayout;

  @NonNull
  public final TextView txtGoalsNoConnection;

  private OldGoalsTabBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView goalList,
      @NonNull Button goalsGetStartedButton, @NonNull LinearLayout goalsNoConnection,
      @NonNull RelativeLayout rootLayout, @NonNull ImageView goalsSettingIntroImg,
      @NonNull TextView goalsSettingIntroText, @NonNull TextView goalsSettingIntroTitle,
      @NonNull TextView learnMoreLinkOnEmptyState, @NonNull NestedScrollView startGoalLayout,
      @NonNull TextView txtGoalsNoConnection) {
    this.rootView = rootView;
    this.goalList = goalList;
    this.goalsGetStartedButton = goalsGetStartedButton;
    this.goalsNoConnection = goalsNoConnection;
    this.rootLayout = rootLayout;
    this.goalsSettingIntroImg = goalsSettingIntroImg;
    this.goalsSettingIntroText = goalsSettingIntroText;
    this.goalsSettingIntroTitle = goalsSettingIntroTitle;
    this.learnMoreLinkOnEmptyState = learnMoreLinkOnEmptyState;
    this.startGoalLayout = startGoalLayout;
    this.txtGoalsNoConnection = txtGoalsNoConnection;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Each break leaves the labeled block early and lands on the throw; a full run returns from
   * inside the block. For example, with goal_list and goals_get_started_button present but
   * goals_no_connection absent, id equals R.id.goals_no_connection at the break, and that name
   * goes into the message.
   */
  @NonNull
  public static OldGoalsTabBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.goal_list;
      RecyclerView goalList = ViewBindings.findChildViewById(rootView, id);
      if (goalList == null) {
        break missingId;
      }

      id = R.id.goals_get_started_button;
      Button goalsGetStartedButton = ViewBindings.findChildViewById(rootView, id);
      if (goalsGetStartedButton == null) {
        break missingId;
      }

      id = R.id.goals_no_connection;
      LinearLayout goalsNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (goalsNoConnection == null) {
        break missingId;
      }

      // This cast sits between lookups. A missing goal_list, goals_get_started_button or
      // goals_no_connection is reported first; after those three are found, a root that is not a
      // RelativeLayout throws ClassCastException here.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.goals_setting_intro_img;
      ImageView goalsSettingIntroImg = ViewBindings.findChildViewById(rootView, id);
      if (goalsSettingIntroImg == null) {
        break missingId;
      }

      id = R.id.goals_setting_intro_text;
      TextView goalsSettingIntroText = ViewBindings.findChildViewById(rootView, id);
      if (goalsSettingIntroText == null) {
        break missingId;
      }

      id = R.id.goals_setting_intro_title;
      TextView goalsSettingIntroTitle = ViewBindings.findChildViewById(rootView, id);
      if (goalsSettingIntroTitle == null) {
        break missingId;
      }

      id = R.id.learn_more_link_on_empty_state;
      TextView learnMoreLinkOnEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreLinkOnEmptyState == null) {
        break missingId;
      }

      id = R.id.start_goal_layout;
      NestedScrollView startGoalLayout = ViewBindings.findChildViewById(rootView, id);
      if (startGoalLayout == null) {
        break missingId;
      }

      id = R.id.txt_goals_no_connection;
      TextView txtGoalsNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (txtGoalsNoConnection == null) {
        break missingId;
      }

      // rootView is cast again and passed twice, once as the root and once as rootLayout.
      return new OldGoalsTabBinding((RelativeLayout) rootView, goalList, goalsGetStartedButton,
          goalsNoConnection, rootLayout, goalsSettingIntroImg, goalsSettingIntroText,
          goalsSettingIntroTitle, learnMoreLinkOnEmptyState, startGoalLayout, txtGoalsNoConnection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static OldGoalsTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null whenever attachToParent is true, since addView is called on it. With
    // a null parent the root's layout attributes have nothing to resolve against.
    View root = inflater.inflate(R.layout.fragment_old_goals_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
