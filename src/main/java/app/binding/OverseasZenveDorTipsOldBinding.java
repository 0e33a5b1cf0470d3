/*
 * Binds the older overseas travel tips layout, whose root is a ScrollView, to one final field per
 * view: section rows as LinearLayouts and text blocks as TextViews. inflate creates the tree and
 * passes the root to bind. bind looks up each child by id in a fixed order and fails on the first
 * one missing; otherwise it fills every field through the private constructor. The root appears
 * twice, as rootView and as scrollView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.brirenix.mobile.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OverseasZenveDorTipsOldBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout internationalFeesRow;

  @NonNull
  public final LinearLayout travelTipsRow;

  /**
   * Holds the same object as rootView, not a nested scroll view, so scrolling changes made through
   * either field affect the one view.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView overseasZenveDorConfirmed;

  @NonNull
  public final LinearLayout overseasZenveDorHeaderRow;

  /**
   * Filled from R.id.travelAdvicePinLogin. The field name does not match the id, so search by the
   * id when changing the layout.
   */
  @NonNull
  public final TextView travelAdvicePinLoginText;

  @NonNull
  public final TextView lostCardDetail;

  @NonNull
  public final TextView lostCardHeader;

  @NonNull
  public final TextView mastercardDisclaimer;

  @NonNull
  public final TextView overseasZenveDorSuccessContact;

  @NonNull
  public final TextView registerForPinLoginHeader;

  @NonNull
  public final TextView travelAdviceBrirenixCardsDetail;

  @NonNull
  public final TextView travelAdviceBrirenixCardsHeader;

  /**
   * Parameters are positional and most share the TextView type, so reordering arguments in bind
   * still compiles but silently puts views in the wrong fields.
   */
  private OverseasZenveDorTipsOldBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout internationalFeesRow, @NonNull LinearLayout travelTipsRow,
      @NonNull ScrollView scrollView, @NonNull TextView overseasZenveDorConfirmed,
      @NonNull LinearLayout overseasZenveDorHeaderRow,
      @NonNull TextView travelAdvicePinLoginText, @NonNull TextView lostCardDetail,
      @NonNull TextView lostCardHeader, @NonNull TextView mastercardDisclaimer,
      @NonNull TextView overseasZenveDorSuccessContact,
      @NonNull TextView registerForPinLoginHeader,
      @NonNull TextView travelAdviceBrirenixCardsDetail,
      @NonNull TextView travelAdviceBrirenixCardsHeader) {
    this.rootView = rootView;
    this.internationalFeesRow = internationalFeesRow;
    this.travelTipsRow = travelTipsRow;
    this.scrollView = scrollView;
    this.overseasZenveDorConfirmed = overseasZenveDorConfirmed;
    this.overseasZenveDorHeaderRow = overseasZenveDorHeaderRow;
    this.travelAdvicePinLoginText = travelAdvicePinLoginText;
    this.lostCardDetail = lostCardDetail;
    this.lostCardHeader = lostCardHeader;
    this.mastercardDisclaimer = mastercardDisclaimer;
    this.overseasZenveDorSuccessContact = overseasZenveDorSuccessContact;
    this.registerForPinLoginHeader = registerForPinLoginHeader;
    this.travelAdviceBrirenixCardsDetail = travelAdviceBrirenixCardsDetail;
    this.travelAdviceBrirenixCardsHeader = travelAdviceBrirenixCardsHeader;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OverseasZenveDorTipsOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's own ScrollView, which bind casts, rather than the
    // parent. The parent only supplies layout parameters until addView below.
    View root = inflater.inflate(R.layout.fragment_overseas_travel_notice_tips_old, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverseasZenveDorTipsOldBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.brirenixInternationalFeesRow;
      LinearLayout internationalFeesRow = ViewBindings.findChildViewById(rootView, id);
      if (internationalFeesRow == null) {
        break missingId;
      }

      id = R.id.brirenixTravelTipsRow;
      LinearLayout travelTipsRow = ViewBindings.findChildViewById(rootView, id);
      if (travelTipsRow == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById searches only the root's
      // descendants and would not return the root itself. The cast runs after the first two
      // lookups, so a root that is not a ScrollView but holds both rows fails here with
      // ClassCastException before the later ids are checked.
      ScrollView scrollView = (ScrollView) rootView;

      // From here on, the order of checks decides which id is reported: if both txtLostCardDetail
      // and txtMastercardDisclaimer are missing, the message names txtLostCardDetail.
      id = R.id.overseasZenveDorConfirmed;
      TextView overseasZenveDorConfirmed = ViewBindings.findChildViewById(rootView, id);
      if (overseasZenveDorConfirmed == null) {
        break missingId;
      }

      id = R.id.overseasZenveDorHeaderRow;
      LinearLayout overseasZenveDorHeaderRow = ViewBindings.findChildViewById(rootView, id);
      if (overseasZenveDorHeaderRow == null) {
        break missingId;
      }

      id = R.id.travelAdvicePinLogin;
      TextView travelAdvicePinLoginText = ViewBindings.findChildViewById(rootView, id);
      if (travelAdvicePinLoginText == null) {
        break missingId;
      }

      id = R.id.txtLostCardDetail;
      TextView lostCardDetail = ViewBindings.findChildViewById(rootView, id);
      if (lostCardDetail == null) {
        break missingId;
      }

      id = R.id.txtLostCardHeader;
      TextView lostCardHeader = ViewBindings.findChildViewById(rootView, id);
      if (lostCardHeader == null) {
        break missingId;
      }

      id = R.id.txtMastercardDisclaimer;
      TextView mastercardDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (mastercardDisclaimer == null) {
        break missingId;
      }

      id = R.id.txtOverseasZenveDorSuccessContact;
      TextView overseasZenveDorSuccessContact = ViewBindings.findChildViewById(rootView, id);
      if (overseasZenveDorSuccessContact == null) {
        break missingId;
      }

      id = R.id.txtRegisterForPinLoginHeader;
      TextView registerForPinLoginHeader = ViewBindings.findChildViewById(rootView, id);
      if (registerForPinLoginHeader == null) {
        break missingId;
      }

      id = R.id.txtTravelAdviceBrirenixCardsDetail;
      TextView travelAdviceBrirenixCardsDetail = ViewBindings.findChildViewById(rootView, id);
      if (travelAdviceBrirenixCardsDetail == null) {
        break missingId;
      }

      id = R.id.txtTravelAdviceBrirenixCardsHeader;
      TextView travelAdviceBrirenixCardsHeader = ViewBindings.findChildViewById(rootView, id);
      if (travelAdviceBrirenixCardsHeader == null) {
        break missingId;
      }

      // This cast repeats the one above on the same object, so it cannot fail once that one has
      // passed.
      return new OverseasZenveDorTipsOldBinding((ScrollView) rootView, internationalFeesRow,
          travelTipsRow, scrollView, overseasZenveDorConfirmed, overseasZenveDorHeaderRow,
          travelAdvicePinLoginText, lostCardDetail, lostCardHeader, mastercardDisclaimer,
          overseasZenveDorSuccessContact, registerForPinLoginHeader, travelAdviceBrirenixCardsDetail,
          travelAdviceBrirenixCardsHeader);
    }
    // Reached only through a break, so id holds the last id tried, which is the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
