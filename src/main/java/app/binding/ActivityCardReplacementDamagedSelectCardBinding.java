/*
 * Binds a layout rooted in a ScrollView to typed references for two buttons, a tile list, its
 * header row and a title header. Callers can inflate the layout with either inflate overload, or
 * pass an existing root to bind. Both inflate paths end in bind, which looks up each required view
 * by id and then either builds the binding or throws with the first id it could not find. The
 * finished object holds one final reference per view and returns the root through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;

import com.google.android.material.button.MaterialButton;

public final class ActivityCardReplacementDamagedSelectCardBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final MaterialButton needHelpButton;

  @NonNull
  public final CampfireTile cardSelectList;

  @NonNull
  public final CampfireTileHeaderRow listHeader;

  @NonNull
  public final CampfirePageHeader titleHeader;

  /**
   * Private, so instances come only from bind, and bind passes a non-null view for every field.
   */
  private ActivityCardReplacementDamagedSelectCardBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton continueButton, @NonNull MaterialButton needHelpButton,
      @NonNull CampfireTile cardSelectList, @NonNull CampfireTileHeaderRow listHeader,
      @NonNull CampfirePageHeader titleHeader) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.needHelpButton = needHelpButton;
    this.cardSelectList = cardSelectList;
    this.listHeader = listHeader;
    this.titleHeader = titleHeader;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardReplacementDamagedSelectCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout parameters from a container and is
    // never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardReplacementDamagedSelectCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates against parent with attachToRoot false, so parent only supplies layout parameters
    // and attaching happens separately below. A true attachToParent needs a non-null parent,
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_card_replacement_damaged_select_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardReplacementDamagedSelectCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The checks run in this order. If the continue button is found but the need-help button is
      // not, id still holds the need-help id at the break, and the three later views are never
      // looked up.
      id = R.id.btnCardReplacementContinue;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.btnCardReplacementNeedHelp;
      MaterialButton needHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (needHelpButton == null) {
        break missingId;
      }

      id = R.id.cardSelectListView;
      CampfireTile cardSelectList = ViewBindings.findChildViewById(rootView, id);
      if (cardSelectList == null) {
        break missingId;
      }

      id = R.id.cardSelectListViewHeader;
      CampfireTileHeaderRow listHeader = ViewBindings.findChildViewById(rootView, id);
      if (listHeader == null) {
        break missingId;
      }

      id = R.id.cardSelectTitle;
      CampfirePageHeader titleHeader = ViewBindings.findChildViewById(rootView, id);
      if (titleHeader == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all five lookups succeed, so a root of another type
      // fails here with a ClassCastException instead of the missing-view error.
      return new ActivityCardReplacementDamagedSelectCardBinding((ScrollView) rootView,
          continueButton, needHelpButton, cardSelectList, listHeader, titleHeader);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
