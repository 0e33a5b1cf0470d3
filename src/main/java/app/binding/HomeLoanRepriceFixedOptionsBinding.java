/*
 * Binds the fixed-options screen layout, fragment_home_loan_reprice_fixed_options, to typed fields
 * under a ScrollView root. inflate builds the tree and hands it to bind, which looks up eleven
 * required children. These are two buttons, a LinearLayout options container, description and link
 * rows, an FAQ row, a page header, two tiles and two tile header rows. Only after every lookup
 * succeeds does bind cast the root and call the private constructor, so a constructed binding
 * never has a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileExpandableRowOld;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

public final class HomeLoanRepriceFixedOptionsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton contactButton;

  /**
   * Looked up as a LinearLayout, so the layout must use that class (or a subclass) under this id,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout optionsContainer;

  @NonNull
  public final CampfireTileRow descriptionRow;

  @NonNull
  public final CampfireTileExpandableRowOld faqRow;

  @NonNull
  public final CampfirePageHeader pageHeader;

  /**
   * infoTile and selectTile are both CampfireTile but come from different ids, and tileHeader and
   * selectTileHeader are likewise separate views, so they must not be swapped when wiring content.
   */
  @NonNull
  public final CampfireTile infoTile;

  /**
   * Keeps the same name as its id, unlike the other fields here, which use shortened names.
   */
  @NonNull
  public final CampfireTileRow homeLoanRepriceFixedOptionsLink;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final CampfireTile selectTile;

  @NonNull
  public final CampfireTileHeaderRow selectTileHeader;

  @NonNull
  public final CampfireTileHeaderRow tileHeader;

  /**
   * Private, so bind is the only creator; it passes the views in the same order as the lookups.
   */
  private HomeLoanRepriceFixedOptionsBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton contactButton, @NonNull LinearLayout optionsContainer,
      @NonNull CampfireTileRow descriptionRow, @NonNull CampfireTileExpandableRowOld faqRow,
      @NonNull CampfirePageHeader pageHeader, @NonNull CampfireTile infoTile,
      @NonNull CampfireTileRow homeLoanRepriceFixedOptionsLink, @NonNull MaterialButton nextButton,
      @NonNull CampfireTile selectTile, @NonNull CampfireTileHeaderRow selectTileHeader,
      @NonNull CampfireTileHeaderRow tileHeader) {
    this.rootView = rootView;
    this.contactButton = contactButton;
    this.optionsContainer = optionsContainer;
    this.descriptionRow = descriptionRow;
    this.faqRow = faqRow;
    this.pageHeader = pageHeader;
    this.infoTile = infoTile;
    this.homeLoanRepriceFixedOptionsLink = homeLoanRepriceFixedOptionsLink;
    this.nextButton = nextButton;
    this.selectTile = selectTile;
    this.selectTileHeader = selectTileHeader;
    this.tileHeader = tileHeader;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeLoanRepriceFixedOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used to build LayoutParams; actual attaching happens only through the explicit
    // addView below.
    View root = inflater.inflate(R.layout.fragment_home_loan_reprice_fixed_options, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeLoanRepriceFixedOptionsBinding bind(@NonNull View rootView) {
    // Remember the id being looked up so a missing view can be named in the exception.
    int id;
    // The lookups run in alphabetical order of id suffix, from ContactButton to TileHeader. The
    // first missing view ends the search, so with both Faq and NextButton absent, only Faq is
    // reported.
    missingId: {
      id = R.id.homeLoanRepriceFixedOptionsContactButton;
      MaterialButton contactButton = ViewBindings.findChildViewById(rootView, id);
      if (contactButton == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceFixedOptionsContainer;
      LinearLayout optionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionsContainer == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceFixedOptionsDescription;
      CampfireTileRow descriptionRow = ViewBindings.findChildViewById(rootView, id);
      if (descriptionRow == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceFixedOptionsFaq;
      // The generic lookup checks the view class only at this assignment, so a different row class
      // under this id raises ClassCastException rather than the missing-view exception.
      CampfireTileExpandableRowOld faqRow = ViewBindings.findChildViewById(rootView, id);
      if (faqRow == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceFixedOptionsHeader;
      CampfirePageHeader pageHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageHeader == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceFixedOptionsInfoTile;
      CampfireTile infoTile = ViewBindings.findChildViewById(rootView, id);
      if (infoTile == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceFixedOptionsLink;
      CampfireTileRow homeLoanRepriceFixedOptionsLink = ViewBindings.findChildViewById(rootView, id);
      if (homeLoanRepriceFixedOptionsLink == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceFixedOptionsNextButton;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceFixedOptionsSelectTile;
      CampfireTile selectTile = ViewBindings.findChildViewById(rootView, id);
      if (selectTile == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceFixedOptionsSelectTileHeader;
      CampfireTileHeaderRow selectTileHeader = ViewBindings.findChildViewById(rootView, id);
      if (selectTileHeader == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceFixedOptionsTileHeader;
      CampfireTileHeaderRow tileHeader = ViewBindings.findChildViewById(rootView, id);
      if (tileHeader == null) {
        break missingId;
      }

      // The ScrollView cast is done last, so a wrong root type is only detected after all eleven
      // children have been found.
      return new HomeLoanRepriceFixedOptionsBinding((ScrollView) rootView, contactButton,
          optionsContainer, descriptionRow, faqRow, pageHeader, infoTile, homeLoanRepriceFixedOptionsLink, nextButton,
          selectTile, selectTileHeader, tileHeader);
    }
    // id is the id whose lookup returned null; getResourceName turns it into a readable name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
