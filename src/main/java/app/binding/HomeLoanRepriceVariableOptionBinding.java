/*
 * Binds a layout rooted in a ScrollView to nineteen typed views: two buttons, a container,
 * existing-rate and new-rate tiles with their headers, values and disclaimers, an intro tile and
 * row, an expandable row, a repayment alert and amount, and a page header. inflate creates the
 * layout and passes its root to bind. bind resolves every view by id in a fixed order and then
 * either returns a binding holding all nineteen references or throws with the first missing id.
 * Nothing is looked up later, so every public field of a constructed binding is set and non-null.
 * The binding only hands out these references and never changes the views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireAlert;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.TileRowLayout;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileContentRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileExpandableRowOld;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

public final class HomeLoanRepriceVariableOptionBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button acceptButton;

  @NonNull
  public final Button contactUsButton;

  @NonNull
  public final LinearLayout optionContainer;

  /**
   * The disclaimer text view and its TileRowLayout are found by separate ids, and bind does not
   * check that one sits inside the other. The same holds for the new-rate pair below.
   */
  @NonNull
  public final TextView existingRateDisclaimer;

  @NonNull
  public final TileRowLayout existingRateDisclaimerLayout;

  @NonNull
  public final CampfireTileHeaderRow existingRateHeader;

  @NonNull
  public final CampfireTile existingRateTile;

  @NonNull
  public final CampfireTileContentRow existingRateValue;

  @NonNull
  public final CampfireTileRow fixedIntro;

  @NonNull
  public final CampfireTile fixedIntroTile;

  @NonNull
  public final TextView newRateDisclaimer;

  @NonNull
  public final TileRowLayout newRateDisclaimerLayout;

  @NonNull
  public final CampfireTileExpandableRowOld newRateFaq;

  @NonNull
  public final CampfireTileHeaderRow newRateHeader;

  @NonNull
  public final CampfireAlert newRateRepaymentAlert;

  @NonNull
  public final CampfireTileContentRow newRateRepaymentAmount;

  @NonNull
  public final CampfireTile newRateTile;

  @NonNull
  public final CampfireTileContentRow newRateValue;

  @NonNull
  public final CampfirePageHeader pageHeader;

  /**
   * Private and called only from bind. Many parameters share a type: three are
   * CampfireTileContentRow, three CampfireTile, and two each are TextView, TileRowLayout and
   * CampfireTileHeaderRow. A swap in the call from bind would therefore compile and silently bind
   * the wrong view to a field.
   */
  private HomeLoanRepriceVariableOptionBinding(@NonNull ScrollView rootView,
      @NonNull Button acceptButton, @NonNull Button contactUsButton,
      @NonNull LinearLayout optionContainer, @NonNull TextView existingRateDisclaimer,
      @NonNull TileRowLayout existingRateDisclaimerLayout,
      @NonNull CampfireTileHeaderRow existingRateHeader, @NonNull CampfireTile existingRateTile,
      @NonNull CampfireTileContentRow existingRateValue, @NonNull CampfireTileRow fixedIntro,
      @NonNull CampfireTile fixedIntroTile, @NonNull TextView newRateDisclaimer,
      @NonNull TileRowLayout newRateDisclaimerLayout,
      @NonNull CampfireTileExpandableRowOld newRateFaq,
      @NonNull CampfireTileHeaderRow newRateHeader, @NonNull CampfireAlert newRateRepaymentAlert,
      @NonNull CampfireTileContentRow newRateRepaymentAmount, @NonNull CampfireTile newRateTile,
      @NonNull CampfireTileContentRow newRateValue, @NonNull CampfirePageHeader pageHeader) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.contactUsButton = contactUsButton;
    this.optionContainer = optionContainer;
    this.existingRateDisclaimer = existingRateDisclaimer;
    this.existingRateDisclaimerLayout = existingRateDisclaimerLayout;
    this.existingRateHeader = existingRateHeader;
    this.existingRateTile = existingRateTile;
    this.existingRateValue = existingRateValue;
    this.fixedIntro = fixedIntro;
    this.fixedIntroTile = fixedIntroTile;
    this.newRateDisclaimer = newRateDisclaimer;
    this.newRateDisclaimerLayout = newRateDisclaimerLayout;
    this.newRateFaq = newRateFaq;
    this.newRateHeader = newRateHeader;
    this.newRateRepaymentAlert = newRateRepaymentAlert;
    this.newRateRepaymentAmount = newRateRepaymentAmount;
    this.newRateTile = newRateTile;
    this.newRateValue = newRateValue;
    this.pageHeader = pageHeader;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Narrows the View return type of ViewBinding to ScrollView, so callers get the root without
    // casting.
    return rootView;
  }

  @NonNull
  public static HomeLoanRepriceVariableOptionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters and attaching is done by
    // the addView below. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_loan_reprice_variable_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeLoanRepriceVariableOptionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The order of these checks decides which id the error names. If both disclaimer text views
    // are missing, the existing-rate one is reported at the fourth check and the new-rate check is
    // never reached.
    missingId: {
      id = R.id.homeLoanRepriceVariableOptionAcceptBtn;
      // findChildViewById is generic, so the declared local type is cast on assignment. A view
      // with this id that is not a Button would fail here with a ClassCastException, not with the
      // missing-view error.
      Button acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceVariableOptionContactUsBtn;
      Button contactUsButton = ViewBindings.findChildViewById(rootView, id);
      if (contactUsButton == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceVariableOptionContainer;
      LinearLayout optionContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionContainer == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceVariableOptionExistingRateDisclaimer;
      TextView existingRateDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (existingRateDisclaimer == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceVariableOptionExistingRateDisclaimerLayout;
      TileRowLayout existingRateDisclaimerLayout = ViewBindings.findChildViewById(rootView, id);
      if (existingRateDisclaimerLayout == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceVariableOptionExistingRateHeader;
      CampfireTileHeaderRow existingRateHeader = ViewBindings.findChildViewById(rootView, id);
      if (existingRateHeader == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceVariableOptionExistingRateTile;
      CampfireTile existingRateTile = ViewBindings.findChildViewById(rootView, id);
      if (existingRateTile == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceVariableOptionExistingRateValue;
      CampfireTileContentRow existingRateValue = ViewBindings.findChildViewById(rootView, id);
      if (existingRateValue == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceVariableOptionFixedIntro;
      CampfireTileRow fixedIntro = ViewBindings.findChildViewById(rootView, id);
      if (fixedIntro == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceVariableOptionFixedIntroTile;
      CampfireTile fixedIntroTile = ViewBindings.findChildViewById(rootView, id);
      if (fixedIntroTile == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceVariableOptionNewRateDisclaimer;
      TextView newRateDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (newRateDisclaimer == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceVariableOptionNewRateDisclaimerLayout;
      TileRowLayout newRateDisclaimerLayout = ViewBindings.findChildViewById(rootView, id);
      if (newRateDisclaimerLayout == null) {
        break missingId;
      }

      // The id ends in FAQ while the field is newRateFaq. Renaming the layout id means changing
      // this line, not the field.
      id = R.id.homeLoanRepriceVariableOptionNewRateFAQ;
      CampfireTileExpandableRowOld newRateFaq = ViewBindings.findChildViewById(rootView, id);
      if (newRateFaq == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceVariableOptionNewRateHeader;
      CampfireTileHeaderRow newRateHeader = ViewBindings.findChildViewById(rootView, id);
      if (newRateHeader == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceVariableOptionNewRateRepaymentAlert;
      CampfireAlert newRateRepaymentAlert = ViewBindings.findChildViewById(rootView, id);
      if (newRateRepaymentAlert == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceVariableOptionNewRateRepaymentAmount;
      CampfireTileContentRow newRateRepaymentAmount = ViewBindings.findChildViewById(rootView, id);
      if (newRateRepaymentAmount == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceVariableOptionNewRateTile;
      CampfireTile newRateTile = ViewBindings.findChildViewById(rootView, id);
      if (newRateTile == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceVariableOptionNewRateValue;
      CampfireTileContentRow newRateValue = ViewBindings.findChildViewById(rootView, id);
      if (newRateValue == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceVariableOptionPageHeader;
      CampfirePageHeader pageHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageHeader == null) {
        break missingId;
      }

      // The ScrollView cast happens only here, after all nineteen lookups, so a root of another
      // type surfaces as a ClassCastException only when no view is missing.
      return new HomeLoanRepriceVariableOptionBinding((ScrollView) rootView, acceptButton,
          contactUsButton, optionContainer, existingRateDisclaimer, existingRateDisclaimerLayout,
          existingRateHeader, existingRateTile, existingRateValue, fixedIntro, fixedIntroTile,
          newRateDisclaimer, newRateDisclaimerLayout, newRateFaq, newRateHeader,
          newRateRepaymentAlert, newRateRepaymentAmount, newRateTile, newRateValue, pageHeader);
    }
    // Reached only through a break, when id still holds the id of the lookup that failed.
    // getResourceName gives its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
