/*
 * Binds the contact-us screen layout, whose root is a CoordinatorLayout. inflate builds the view
 * tree, and bind looks up 29 descendants by id: a button, a wrapper, a scroll view, section header
 * rows, tiles and tile rows. These cover personal, business banking, international callers, chat,
 * feedback and social media contact. The found views reach public final fields through the single
 * private constructor, so a binding exists only when every lookup succeeded. The first missing id
 * aborts bind with a NullPointerException that names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CampfireContactUsAppNavBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot as the CoordinatorLayout that bind casts the root
   * view to.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button contactUsMoreButton;

  @NonNull
  public final LinearLayout contactUsWrapper;

  /**
   * Unlike the root, this scroll view is a descendant found under
   * fragmentContactUsPaddedScrollView, so it is a different object from the one getRoot returns.
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Each of the six CampfireTileHeaderRow fields holds one section's title row and matches one
   * headerRowContactUs id in bind.
   */
  @NonNull
  public final CampfireTileHeaderRow businessBankingTitleRow;

  @NonNull
  public final CampfireTileHeaderRow chatTitleRow;

  @NonNull
  public final CampfireTileHeaderRow feedbackTitleRow;

  @NonNull
  public final CampfireTileHeaderRow internationalCallersTitleRow;

  @NonNull
  public final CampfireTileHeaderRow personalTitleRow;

  @NonNull
  public final CampfireTileHeaderRow socialMediaTitleRow;

  /**
   * Each CampfireTile field holds the tile for one contact channel, found under the tileContactUs
   * id of the same channel.
   */
  @NonNull
  public final CampfireTile businessBankingNumberTile;

  @NonNull
  public final CampfireTile chatTile;

  @NonNull
  public final CampfireTileRow chatActionRow;

  @NonNull
  public final CampfireTile feedbackNumberTile;

  @NonNull
  public final CampfireTile internationalCallersTile;

  @NonNull
  public final CampfireTile personalNumberTile;

  @NonNull
  public final CampfireTile socialMediaTile;

  /**
   * The CampfireTileRow fields from here on come from tileRowContactUs ids: number rows,
   * description rows, one secondary feedback action row and three social media rows.
   */
  @NonNull
  public final CampfireTileRow businessBankingNumberRow;

  @NonNull
  public final CampfireTileRow businessBankingNumberDescriptionRow;

  @NonNull
  public final CampfireTileRow chatDescriptionRow;

  @NonNull
  public final CampfireTileRow feedbackNumberRow;

  @NonNull
  public final CampfireTileRow feedbackNumberDescriptionRow;

  @NonNull
  public final CampfireTileRow feedbackSecondaryActionRow;

  @NonNull
  public final CampfireTileRow internationalCallersDescriptionRow;

  @NonNull
  public final CampfireTileRow internationalCallersNumberRow;

  @NonNull
  public final CampfireTileRow personalNumberRow;

  @NonNull
  public final CampfireTileRow personalNumberDescriptionRow;

  @NonNull
  public final CampfireTileRow socialMediaFacebookRow;

  @NonNull
  public final CampfireTileRow socialMediaInstagramRow;

  @NonNull
  public final CampfireTileRow socialMediaTwitterRow;

  /**
   * Private, so bind is the only way to create a binding. It takes the views in the same order
   * bind finds them, and swapping two arguments of the same type would still compile but wire
   * fields to the wrong views.
   */
  private CampfireContactUsAppNavBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button contactUsMoreButton, @NonNull LinearLayout contactUsWrapper,
      @NonNull NestedScrollView scrollView,
      @NonNull CampfireTileHeaderRow businessBankingTitleRow,
      @NonNull CampfireTileHeaderRow chatTitleRow,
      @NonNull CampfireTileHeaderRow feedbackTitleRow,
      @NonNull CampfireTileHeaderRow internationalCallersTitleRow,
      @NonNull CampfireTileHeaderRow personalTitleRow,
      @NonNull CampfireTileHeaderRow socialMediaTitleRow,
      @NonNull CampfireTile businessBankingNumberTile, @NonNull CampfireTile chatTile,
      @NonNull CampfireTileRow chatActionRow, @NonNull CampfireTile feedbackNumberTile,
      @NonNull CampfireTile internationalCallersTile, @NonNull CampfireTile personalNumberTile,
      @NonNull CampfireTile socialMediaTile,
      @NonNull CampfireTileRow businessBankingNumberRow,
      @NonNull CampfireTileRow businessBankingNumberDescriptionRow,
      @NonNull CampfireTileRow chatDescriptionRow, @NonNull CampfireTileRow feedbackNumberRow,
      @NonNull CampfireTileRow feedbackNumberDescriptionRow,
      @NonNull CampfireTileRow feedbackSecondaryActionRow,
      @NonNull CampfireTileRow internationalCallersDescriptionRow,
      @NonNull CampfireTileRow internationalCallersNumberRow,
      @NonNull CampfireTileRow personalNumberRow,
      @NonNull CampfireTileRow personalNumberDescriptionRow,
      @NonNull CampfireTileRow socialMediaFacebookRow,
      @NonNull CampfireTileRow socialMediaInstagramRow,
      @NonNull CampfireTileRow socialMediaTwitterRow) {
    // Plain assignments with no checks; bind has already rejected a null for every argument before
    // calling this.
    this.rootView = rootView;
    this.contactUsMoreButton = contactUsMoreButton;
    this.contactUsWrapper = contactUsWrapper;
    this.scrollView = scrollView;
    this.businessBankingTitleRow = businessBankingTitleRow;
    this.chatTitleRow = chatTitleRow;
    this.feedbackTitleRow = feedbackTitleRow;
    this.internationalCallersTitleRow = internationalCallersTitleRow;
    this.personalTitleRow = personalTitleRow;
    this.socialMediaTitleRow = socialMediaTitleRow;
    this.businessBankingNumberTile = businessBankingNumberTile;
    this.chatTile = chatTile;
    this.chatActionRow = chatActionRow;
    this.feedbackNumberTile = feedbackNumberTile;
    this.internationalCallersTile = internationalCallersTile;
    this.personalNumberTile = personalNumberTile;
    this.socialMediaTile = socialMediaTile;
    this.businessBankingNumberRow = businessBankingNumberRow;
    this.businessBankingNumberDescriptionRow = businessBankingNumberDescriptionRow;
    this.chatDescriptionRow = chatDescriptionRow;
    this.feedbackNumberRow = feedbackNumberRow;
    this.feedbackNumberDescriptionRow = feedbackNumberDescriptionRow;
    this.feedbackSecondaryActionRow = feedbackSecondaryActionRow;
    this.internationalCallersDescriptionRow = internationalCallersDescriptionRow;
    this.internationalCallersNumberRow = internationalCallersNumberRow;
    this.personalNumberRow = personalNumberRow;
    this.personalNumberDescriptionRow = personalNumberDescriptionRow;
    this.socialMediaFacebookRow = socialMediaFacebookRow;
    this.socialMediaInstagramRow = socialMediaInstagramRow;
    this.socialMediaTwitterRow = socialMediaTwitterRow;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the view bind was given, which is the root inflate created or the view a caller
    // passed to bind directly.
    return rootView;
  }

  @NonNull
  public static CampfireContactUsAppNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root instead of parent, while
    // parent still supplies layout params. With attachToParent true the root is added by hand
    // below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_campfire_contact_us_app_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampfireContactUsAppNavBinding bind(@NonNull View rootView) {
    // Declared before the labelled block so the throw after it can read the id of the lookup that
    // failed.
    int id;
    // Each break leaves this block and skips the return, so bind ends either with a complete
    // binding or at the throw below.
    missingId: {
      id = R.id.btnContactUsMore;
      // The generic lookup is cast to the variable's type at this assignment, so a view of another
      // type with this id throws ClassCastException instead of being reported as missing.
      Button contactUsMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (contactUsMoreButton == null) {
        break missingId;
      }

      id = R.id.contactUsWrapper;
      LinearLayout contactUsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (contactUsWrapper == null) {
        break missingId;
      }

      // Lookups run in a fixed order and stop at the first null, so only the earliest gap is
      // reported. For example, if both fragmentContactUsPaddedScrollView and
      // headerRowContactUsChatTitle are absent, the message names the scroll view id.
      id = R.id.fragmentContactUsPaddedScrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The header rows are checked in alphabetical order of their ids, and that order alone
      // decides which of several missing header ids gets reported.
      id = R.id.headerRowContactUsBusinessBankingTitle;
      CampfireTileHeaderRow businessBankingTitleRow = ViewBindings.findChildViewById(rootView, id);
      if (businessBankingTitleRow == null) {
        break missingId;
      }

      id = R.id.headerRowContactUsChatTitle;
      CampfireTileHeaderRow chatTitleRow = ViewBindings.findChildViewById(rootView, id);
      if (chatTitleRow == null) {
        break missingId;
      }

      id = R.id.headerRowContactUsFeedbackTitle;
      CampfireTileHeaderRow feedbackTitleRow = ViewBindings.findChildViewById(rootView, id);
      if (feedbackTitleRow == null) {
        break missingId;
      }

      id = R.id.headerRowContactUsInternationalCallersTitle;
      CampfireTileHeaderRow internationalCallersTitleRow = ViewBindings.findChildViewById(rootView, id);
      if (internationalCallersTitleRow == null) {
        break missingId;
      }

      id = R.id.headerRowContactUsPersonalTitle;
      CampfireTileHeaderRow personalTitleRow = ViewBindings.findChildViewById(rootView, id);
      if (personalTitleRow == null) {
        break missingId;
      }

      id = R.id.headerRowContactUsSocialMediaTitle;
      CampfireTileHeaderRow socialMediaTitleRow = ViewBindings.findChildViewById(rootView, id);
      if (socialMediaTitleRow == null) {
        break missingId;
      }

      // Every tile and row id below is required; none is optional, so removing any of them from
      // the layout makes bind throw.
      id = R.id.tileContactUsBusinessBankingNumber;
      CampfireTile businessBankingNumberTile = ViewBindings.findChildViewById(rootView, id);
      if (businessBankingNumberTile == null) {
        break missingId;
      }

      id = R.id.tileContactUsChat;
      CampfireTile chatTile = ViewBindings.findChildViewById(rootView, id);
      if (chatTile == null) {
        break missingId;
      }

      // Looked up among the tile ids but cast to CampfireTileRow by this assignment, so the view
      // under tileContactUsChatAction must be a CampfireTileRow or this line throws
      // ClassCastException.
      id = R.id.tileContactUsChatAction;
      CampfireTileRow chatActionRow = ViewBindings.findChildViewById(rootView, id);
      if (chatActionRow == null) {
        break missingId;
      }

      id = R.id.tileContactUsFeedbackNumber;
      CampfireTile feedbackNumberTile = ViewBindings.findChildViewById(rootView, id);
      if (feedbackNumberTile == null) {
        break missingId;
      }

      id = R.id.tileContactUsInternationalCallers;
      CampfireTile internationalCallersTile = ViewBindings.findChildViewById(rootView, id);
      if (internationalCallersTile == null) {
        break missingId;
      }

      id = R.id.tileContactUsPersonalNumber;
      CampfireTile personalNumberTile = ViewBindings.findChildViewById(rootView, id);
      if (personalNumberTile == null) {
        break missingId;
      }

      id = R.id.tileContactUsSocialMedia;
      CampfireTile socialMediaTile = ViewBindings.findChildViewById(rootView, id);
      if (socialMediaTile == null) {
        break missingId;
      }

      // Row lookups come after every tile lookup, so a missing tile id is reported before any
      // missing row id.
      id = R.id.tileRowContactUsBusinessBankingNumber;
      CampfireTileRow businessBankingNumberRow = ViewBindings.findChildViewById(rootView, id);
      if (businessBankingNumberRow == null) {
        break missingId;
      }

      id = R.id.tileRowContactUsBusinessBankingNumberDescription;
      CampfireTileRow businessBankingNumberDescriptionRow = ViewBindings.findChildViewById(rootView, id);
      if (businessBankingNumberDescriptionRow == null) {
        break missingId;
      }

      id = R.id.tileRowContactUsChatDescription;
      CampfireTileRow chatDescriptionRow = ViewBindings.findChildViewById(rootView, id);
      if (chatDescriptionRow == null) {
        break missingId;
      }

      id = R.id.tileRowContactUsFeedbackNumber;
      CampfireTileRow feedbackNumberRow = ViewBindings.findChildViewById(rootView, id);
      if (feedbackNumberRow == null) {
        break missingId;
      }

      id = R.id.tileRowContactUsFeedbackNumberDescription;
      CampfireTileRow feedbackNumberDescriptionRow = ViewBindings.findChildViewById(rootView, id);
      if (feedbackNumberDescriptionRow == null) {
        break missingId;
      }

      id = R.id.tileRowContactUsFeedbackSecondaryAction;
      CampfireTileRow feedbackSecondaryActionRow = ViewBindings.findChildViewById(rootView, id);
      if (feedbackSecondaryActionRow == null) {
        break missingId;
      }

      id = R.id.tileRowContactUsInternationalCallersDescription;
      CampfireTileRow internationalCallersDescriptionRow = ViewBindings.findChildViewById(rootView, id);
      if (internationalCallersDescriptionRow == null) {
        break missingId;
      }

      id = R.id.tileRowContactUsInternationalCallersNumber;
      CampfireTileRow internationalCallersNumberRow = ViewBindings.findChildViewById(rootView, id);
      if (internationalCallersNumberRow == null) {
        break missingId;
      }

      id = R.id.tileRowContactUsPersonalNumber;
      CampfireTileRow personalNumberRow = ViewBindings.findChildViewById(rootView, id);
      if (personalNumberRow == null) {
        break missingId;
      }

      id = R.id.tileRowContactUsPersonalNumberDescription;
      CampfireTileRow personalNumberDescriptionRow = ViewBindings.findChildViewById(rootView, id);
      if (personalNumberDescriptionRow == null) {
        break missingId;
      }

      // The three social media rows are checked last; a gap here is reported only when every
      // earlier id was found.
      id = R.id.tileRowContactUsSocialMediaFacebook;
      CampfireTileRow socialMediaFacebookRow = ViewBindings.findChildViewById(rootView, id);
      if (socialMediaFacebookRow == null) {
        break missingId;
      }

      id = R.id.tileRowContactUsSocialMediaInstagram;
      CampfireTileRow socialMediaInstagramRow = ViewBindings.findChildViewById(rootView, id);
      if (socialMediaInstagramRow == null) {
        break missingId;
      }

      id = R.id.tileRowContactUsSocialMediaTwitter;
      CampfireTileRow socialMediaTwitterRow = ViewBindings.findChildViewById(rootView, id);
      if (socialMediaTwitterRow == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. The root is cast to
      // CoordinatorLayout only here, so a layout with another root type throws ClassCastException
      // after all descendant lookups have passed.
      return new CampfireContactUsAppNavBinding((CoordinatorLayout) rootView, contactUsMoreButton,
          contactUsWrapper, scrollView, businessBankingTitleRow, chatTitleRow, feedbackTitleRow,
          internationalCallersTitleRow, personalTitleRow, socialMediaTitleRow,
          businessBankingNumberTile, chatTile, chatActionRow, feedbackNumberTile,
          internationalCallersTile, personalNumberTile, socialMediaTile, businessBankingNumberRow,
          businessBankingNumberDescriptionRow, chatDescriptionRow, feedbackNumberRow,
          feedbackNumberDescriptionRow, feedbackSecondaryActionRow,
          internationalCallersDescriptionRow, internationalCallersNumberRow, personalNumberRow,
          personalNumberDescriptionRow, socialMediaFacebookRow, socialMediaInstagramRow,
          socialMediaTwitterRow);
    }
    // getResourceName gives package:id/entry, so a missing feedback number row, for example, is
    // reported with the entry tileRowContactUsFeedbackNumber.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
