/*
 * Gives typed access to the views of the activity_card_replacement_damaged_what_you_need_to_know
 * layout, whose root is a LinearLayout. Either inflate overload inflates that layout and hands the
 * result to bind. Bind looks up seventeen child views by ID, one after another, and stops at the
 * first absent one with a NullPointerException naming that ID. Only when all seventeen are found
 * does bind call the private constructor, so no public field of a returned binding is ever null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileExpandableRowOld;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

public final class CardReplacementDamagedWhatYouNeedToKnowBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot; bind fills it by casting
   * the view it was given, not by an ID lookup.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names do not always match the IDs they come from: this one is filled from
   * btnDamagedCardReplacementWhatYouNeedToKnowContinue, and the point rows below come from IDs
   * beginning with layout.
   */
  @NonNull
  public final MaterialButton continueButton;

  /**
   * Holds the tile found under R.id.damagedListToKnow; lostStolenListToKnowTile below is bound the
   * same way from R.id.lostStolenListToKnow, so every binding carries both tiles.
   */
  @NonNull
  public final CampfireTile damagedListToKnowTile;

  @NonNull
  public final CampfireTileRow damagedCardPointFourRow;

  @NonNull
  public final CampfireTileRow damagedCardPointOneRow;

  @NonNull
  public final CampfireTileRow damagedCardPointThreeRow;

  @NonNull
  public final CampfireTileRow damagedCardPointTwoRow;

  @NonNull
  public final CampfireTileRow damagedPropreitaryPointTwoRow;

  @NonNull
  public final CampfireTileRow lostStolenPointFourRow;

  @NonNull
  public final CampfireTileRow lostStolenPointOneRow;

  @NonNull
  public final CampfireTileRow lostStolenPointThreeRow;

  @NonNull
  public final CampfireTileRow lostStolenPointTwoRow;

  @NonNull
  public final CampfireTileRow lostStolenPropreitaryPointTwoRow;

  @NonNull
  public final CampfireTile lostStolenListToKnowTile;

  /**
   * Unlike the other rows, this one is a CampfireTileExpandableRowOld, bound from
   * R.id.overseasAddressTextView. If a view of a different class sits under that ID, the
   * assignment fails with a ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final CampfireTileExpandableRowOld overseasAddressRow;

  @NonNull
  public final CampfireTile overseasTravellingTile;

  @NonNull
  public final CampfirePageHeader txtDamagedCardReplacementWhatYouNeedToKnowHeader;

  @NonNull
  public final CampfireTileRow txtOverseasAddressCallLayout;

  /**
   * Private, so bind is the only way to obtain an instance; it receives views already checked for
   * null, in the same order as the fields.
   */
  private CardReplacementDamagedWhatYouNeedToKnowBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton continueButton, @NonNull CampfireTile damagedListToKnowTile,
      @NonNull CampfireTileRow damagedCardPointFourRow,
      @NonNull CampfireTileRow damagedCardPointOneRow,
      @NonNull CampfireTileRow damagedCardPointThreeRow,
      @NonNull CampfireTileRow damagedCardPointTwoRow,
      @NonNull CampfireTileRow damagedPropreitaryPointTwoRow,
      @NonNull CampfireTileRow lostStolenPointFourRow,
      @NonNull CampfireTileRow lostStolenPointOneRow,
      @NonNull CampfireTileRow lostStolenPointThreeRow,
      @NonNull CampfireTileRow lostStolenPointTwoRow,
      @NonNull CampfireTileRow lostStolenPropreitaryPointTwoRow,
      @NonNull CampfireTile lostStolenListToKnowTile,
      @NonNull CampfireTileExpandableRowOld overseasAddressRow,
      @NonNull CampfireTile overseasTravellingTile,
      @NonNull CampfirePageHeader txtDamagedCardReplacementWhatYouNeedToKnowHeader,
      @NonNull CampfireTileRow txtOverseasAddressCallLayout) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.damagedListToKnowTile = damagedListToKnowTile;
    this.damagedCardPointFourRow = damagedCardPointFourRow;
    this.damagedCardPointOneRow = damagedCardPointOneRow;
    this.damagedCardPointThreeRow = damagedCardPointThreeRow;
    this.damagedCardPointTwoRow = damagedCardPointTwoRow;
    this.damagedPropreitaryPointTwoRow = damagedPropreitaryPointTwoRow;
    this.lostStolenPointFourRow = lostStolenPointFourRow;
    this.lostStolenPointOneRow = lostStolenPointOneRow;
    this.lostStolenPointThreeRow = lostStolenPointThreeRow;
    this.lostStolenPointTwoRow = lostStolenPointTwoRow;
    this.lostStolenPropreitaryPointTwoRow = lostStolenPropreitaryPointTwoRow;
    this.lostStolenListToKnowTile = lostStolenListToKnowTile;
    this.overseasAddressRow = overseasAddressRow;
    this.overseasTravellingTile = overseasTravellingTile;
    this.txtDamagedCardReplacementWhatYouNeedToKnowHeader = txtDamagedCardReplacementWhatYouNeedToKnowHeader;
    this.txtOverseasAddressCallLayout = txtOverseasAddressCallLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for inflating without a parent: it passes null and false, so the root is
   * created detached and gets no layout parameters from a parent.
   */
  @NonNull
  public static CardReplacementDamagedWhatYouNeedToKnowBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardReplacementDamagedWhatYouNeedToKnowBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching, so that bind receives the layout's
    // own root view; the parent, if given, still supplies layout parameters for that root.
    View root = inflater.inflate(R.layout.activity_card_replacement_damaged_what_you_need_to_know, parent, false);
    // The attachment is done here instead; setting attachToParent to true needs a non-null parent,
    // since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardReplacementDamagedWhatYouNeedToKnowBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup below breaks out of this labelled block on a null result, leaving id holding the
    // ID that failed. Because the block ends in a return, only a break reaches the code after it,
    // and that code reports the ID.
    missingId: {
      // The checks run in this fixed order and stop at the first gap. For example, if both
      // layoutDamagedCardPointOne and lostStolenListToKnow are absent, only
      // layoutDamagedCardPointOne is named in the error.
      id = R.id.btnDamagedCardReplacementWhatYouNeedToKnowContinue;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.damagedListToKnow;
      CampfireTile damagedListToKnowTile = ViewBindings.findChildViewById(rootView, id);
      if (damagedListToKnowTile == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself, so an ID placed on the root would count as missing.
      id = R.id.layoutDamagedCardPointFour;
      CampfireTileRow damagedCardPointFourRow = ViewBindings.findChildViewById(rootView, id);
      if (damagedCardPointFourRow == null) {
        break missingId;
      }

      id = R.id.layoutDamagedCardPointOne;
      CampfireTileRow damagedCardPointOneRow = ViewBindings.findChildViewById(rootView, id);
      if (damagedCardPointOneRow == null) {
        break missingId;
      }

      id = R.id.layoutDamagedCardPointThree;
      CampfireTileRow damagedCardPointThreeRow = ViewBindings.findChildViewById(rootView, id);
      if (damagedCardPointThreeRow == null) {
        break missingId;
      }

      id = R.id.layoutDamagedCardPointTwo;
      CampfireTileRow damagedCardPointTwoRow = ViewBindings.findChildViewById(rootView, id);
      if (damagedCardPointTwoRow == null) {
        break missingId;
      }

      id = R.id.layoutDamagedPropreitaryCardWhatYouNeedToKnowTextPointTwo;
      CampfireTileRow damagedPropreitaryPointTwoRow = ViewBindings.findChildViewById(rootView, id);
      if (damagedPropreitaryPointTwoRow == null) {
        break missingId;
      }

      id = R.id.layoutLostStolenCardWhatYouNeedToKnowTextPointFour;
      CampfireTileRow lostStolenPointFourRow = ViewBindings.findChildViewById(rootView, id);
      if (lostStolenPointFourRow == null) {
        break missingId;
      }

      id = R.id.layoutLostStolenCardWhatYouNeedToKnowTextPointOne;
      CampfireTileRow lostStolenPointOneRow = ViewBindings.findChildViewById(rootView, id);
      if (lostStolenPointOneRow == null) {
        break missingId;
      }

      id = R.id.layoutLostStolenCardWhatYouNeedToKnowTextPointThree;
      CampfireTileRow lostStolenPointThreeRow = ViewBindings.findChildViewById(rootView, id);
      if (lostStolenPointThreeRow == null) {
        break missingId;
      }

      id = R.id.layoutLostStolenCardWhatYouNeedToKnowTextPointTwo;
      CampfireTileRow lostStolenPointTwoRow = ViewBindings.findChildViewById(rootView, id);
      if (lostStolenPointTwoRow == null) {
        break missingId;
      }

      id = R.id.layoutLostStolenPropreitaryCardWhatYouNeedToKnowTextPointTwo;
      CampfireTileRow lostStolenPropreitaryPointTwoRow = ViewBindings.findChildViewById(rootView, id);
      if (lostStolenPropreitaryPointTwoRow == null) {
        break missingId;
      }

      id = R.id.lostStolenListToKnow;
      CampfireTile lostStolenListToKnowTile = ViewBindings.findChildViewById(rootView, id);
      if (lostStolenListToKnowTile == null) {
        break missingId;
      }

      id = R.id.overseasAddressTextView;
      CampfireTileExpandableRowOld overseasAddressRow = ViewBindings.findChildViewById(rootView, id);
      if (overseasAddressRow == null) {
        break missingId;
      }

      id = R.id.overseasTravellingLayout;
      CampfireTile overseasTravellingTile = ViewBindings.findChildViewById(rootView, id);
      if (overseasTravellingTile == null) {
        break missingId;
      }

      id = R.id.txtDamagedCardReplacementWhatYouNeedToKnowHeader;
      CampfirePageHeader txtDamagedCardReplacementWhatYouNeedToKnowHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtDamagedCardReplacementWhatYouNeedToKnowHeader == null) {
        break missingId;
      }

      id = R.id.txtOverseasAddressCallLayout;
      CampfireTileRow txtOverseasAddressCallLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtOverseasAddressCallLayout == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type fails here with a
      // ClassCastException, after all seventeen lookups have succeeded.
      return new CardReplacementDamagedWhatYouNeedToKnowBinding((LinearLayout) rootView,
          continueButton, damagedListToKnowTile, damagedCardPointFourRow, damagedCardPointOneRow,
          damagedCardPointThreeRow, damagedCardPointTwoRow, damagedPropreitaryPointTwoRow,
          lostStolenPointFourRow, lostStolenPointOneRow, lostStolenPointThreeRow,
          lostStolenPointTwoRow, lostStolenPropreitaryPointTwoRow, lostStolenListToKnowTile,
          overseasAddressRow, overseasTravellingTile, txtDamagedCardReplacementWhatYouNeedToKnowHeader,
          txtOverseasAddressCallLayout);
    }
    // Reached only through a break. Example: if layoutDamagedCardPointThree is absent, id still
    // holds R.id.layoutDamagedCardPointThree, and getResourceName turns it into the full
    // package:id/name string appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
