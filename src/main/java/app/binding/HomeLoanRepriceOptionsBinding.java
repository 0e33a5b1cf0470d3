package app.binding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.TileRowLayout;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;
import au.com.brirenix.mobile.components.homeLoanReprice.HomeLoanRepriceOptionTile;

import com.google.android.material.button.MaterialButton;


public final class HomeLoanRepriceOptionsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts it to ScrollView after every child lookup has
   * succeeded, so a wrong root type shows up as ClassCastException only in that case.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Bound from R.id.homeLoanRepriceOptionsAccount. Most fields here drop the shared
   * homeLoanRepriceOptions prefix of their IDs, and some add a Row suffix.
   */
  @NonNull
  public final CampfireTileRow accountRow;

  @NonNull
  public final CampfireTileLabelRow automaticRateRow;

  @NonNull
  public final LinearLayout optionsContainer;

  /**
   * This field and currentRateDescriptionLayout are each found by searching from the root, not one
   * inside the other. bind does not check that the text view sits within that layout.
   */
  @NonNull
  public final TextView currentRateDescription;

  @NonNull
  public final TileRowLayout currentRateDescriptionLayout;

  @NonNull
  public final CampfireTileRow currentVariableRateRow;

  @NonNull
  public final CampfireTileLabelRow endOfFixedTermRow;

  /**
   * Shares its class with variableOptionTile. The two are told apart only by the ID each is looked
   * up with, here R.id.homeLoanRepriceOptionsFixedOptionTile.
   */
  @NonNull
  public final HomeLoanRepriceOptionTile fixedOptionTile;

  /**
   * This tile and the three fields after it are all looked up from the root independently. Moving
   * the contact button, content row or header row out of this tile in the layout would not stop
   * bind from succeeding.
   */
  @NonNull
  public final CampfireTile fixedTileAlt;

  @NonNull
  public final MaterialButton fixedTileAltContactUsButton;

  @NonNull
  public final CampfireTileRow fixedTileAltContentRow;

  @NonNull
  public final CampfireTileHeaderRow fixedTileAltHeaderRow;

  /**
   * Bound from R.id.homeLoanRepriceOptionsHeader, not from an ID ending in PageHeader.
   */
  @NonNull
  public final CampfirePageHeader pageHeader;

  @NonNull
  public final HomeLoanRepriceOptionTile variableOptionTile;

  /**
   * Private, so bind is the only source of instances. Every argument has already been null-checked
   * there and is stored as given.
   */
  private HomeLoanRepriceOptionsBinding(@NonNull ScrollView rootView,
      @NonNull CampfireTileRow accountRow, @NonNull CampfireTileLabelRow automaticRateRow,
      @NonNull LinearLayout optionsContainer, @NonNull TextView currentRateDescription,
      @NonNull TileRowLayout currentRateDescriptionLayout,
      @NonNull CampfireTileRow currentVariableRateRow,
      @NonNull CampfireTileLabelRow endOfFixedTermRow,
      @NonNull HomeLoanRepriceOptionTile fixedOptionTile, @NonNull CampfireTile fixedTileAlt,
      @NonNull MaterialButton fixedTileAltContactUsButton,
      @NonNull CampfireTileRow fixedTileAltContentRow,
      @NonNull CampfireTileHeaderRow fixedTileAltHeaderRow, @NonNull CampfirePageHeader pageHeader,
      @NonNull HomeLoanRepriceOptionTile variableOptionTile) {
    this.rootView = rootView;
    this.accountRow = accountRow;
    this.automaticRateRow = automaticRateRow;
    this.optionsContainer = optionsContainer;
    this.currentRateDescription = currentRateDescription;
    this.currentRateDescriptionLayout = currentRateDescriptionLayout;
    this.currentVariableRateRow = currentVariableRateRow;
    this.endOfFixedTermRow = endOfFixedTermRow;
    this.fixedOptionTile = fixedOptionTile;
    this.fixedTileAlt = fixedTileAlt;
    this.fixedTileAltContactUsButton = fixedTileAltContactUsButton;
    this.fixedTileAltContentRow = fixedTileAltContentRow;
    this.fixedTileAltHeaderRow = fixedTileAltHeaderRow;
    this.pageHeader = pageHeader;
    this.variableOptionTile = variableOptionTile;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * The inflater is told not to attach, so the parent only shapes the layout parameters. When
   * attachToParent is true the root is added here, and the parent must then be non-null. The
   * result goes straight to bind.
   */
  @NonNull
  public static HomeLoanRepriceOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_loan_reprice_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails on the first missing ID in declaration order. A layout lacking both the contact button
   * and the variable option tile therefore reports homeLoanRepriceOptionsFixedTileAltContactUs.
   */
  @NonNull
  public static HomeLoanRepriceOptionsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.homeLoanRepriceOptionsAccount;
      // The generic lookup is cast to each local's declared type on assignment. A view of the
      // wrong class under this ID raises ClassCastException instead of the missing-view error.
      CampfireTileRow accountRow = ViewBindings.findChildViewById(rootView, id);
      if (accountRow == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceOptionsAutomaticRateRow;
      CampfireTileLabelRow automaticRateRow = ViewBindings.findChildViewById(rootView, id);
      if (automaticRateRow == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceOptionsContainer;
      LinearLayout optionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionsContainer == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceOptionsCurrentRateDescription;
      TextView currentRateDescription = ViewBindings.findChildViewById(rootView, id);
      if (currentRateDescription == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceOptionsCurrentRateDescriptionLayout;
      TileRowLayout currentRateDescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentRateDescriptionLayout == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceOptionsCurrentVariableRate;
      CampfireTileRow currentVariableRateRow = ViewBindings.findChildViewById(rootView, id);
      if (currentVariableRateRow == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceOptionsEndOfFixedTerm;
      CampfireTileLabelRow endOfFixedTermRow = ViewBindings.findChildViewById(rootView, id);
      if (endOfFixedTermRow == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceOptionsFixedOptionTile;
      HomeLoanRepriceOptionTile fixedOptionTile = ViewBindings.findChildViewById(rootView, id);
      if (fixedOptionTile == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceOptionsFixedTileAlt;
      CampfireTile fixedTileAlt = ViewBindings.findChildViewById(rootView, id);
      if (fixedTileAlt == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceOptionsFixedTileAltContactUs;
      MaterialButton fixedTileAltContactUsButton = ViewBindings.findChildViewById(rootView, id);
      if (fixedTileAltContactUsButton == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceOptionsFixedTileAltContent;
      CampfireTileRow fixedTileAltContentRow = ViewBindings.findChildViewById(rootView, id);
      if (fixedTileAltContentRow == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceOptionsFixedTileAltHeader;
      CampfireTileHeaderRow fixedTileAltHeaderRow = ViewBindings.findChildViewById(rootView, id);
      if (fixedTileAltHeaderRow == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceOptionsHeader;
      CampfirePageHeader pageHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageHeader == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceOptionsVariableOptionTile;
      HomeLoanRepriceOptionTile variableOptionTile = ViewBindings.findChildViewById(rootView, id);
      if (variableOptionTile == null) {
        break missingId;
      }

      // Only reached after all fourteen lookups returned non-null views.
      return new HomeLoanRepriceOptionsBinding((ScrollView) rootView, accountRow, automaticRateRow,
          optionsContainer, currentRateDescription, currentRateDescriptionLayout,
          currentVariableRateRow, endOfFixedTermRow, fixedOptionTile, fixedTileAlt,
          fixedTileAltContactUsButton, fixedTileAltContentRow, fixedTileAltHeaderRow, pageHeader,
          variableOptionTile);
    }
    // id still holds the integer of the lookup that failed, and getResourceName turns it into its
    // full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
