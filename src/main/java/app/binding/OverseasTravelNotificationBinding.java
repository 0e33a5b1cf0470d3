/*
 * Holds typed references to the views of R.layout.fragment_overseas_travel_notification, so
 * callers can use them as fields instead of searching the view hierarchy. inflate builds the
 * layout, optionally attaches it to a parent, and hands the root to bind. bind looks up ten child
 * views by id in a fixed order. Only when every lookup succeeds does it pass them, with the root,
 * to the private constructor. The first absent id stops the lookups and is reported in a
 * NullPointerException, so a returned binding never has a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireAlert;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.campsite.CampfireSelect;
import au.com.brirenix.mobile.campsite.buttons.CampfireButtonTertiaryLarge;
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader;

public final class OverseasTravelNotificationBinding implements ViewBinding {
  /**
   * bind casts the root to CoordinatorLayout, so the layout's top-level element must be one, or
   * bind throws ClassCastException before any binding exists.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CampfireOutlineTextField countriesInput;

  @NonNull
  public final CampfireOutlineTextField overseasEmailInput;

  @NonNull
  public final CampfireOutlineTextField overseasPhoneInput;

  @NonNull
  public final CampfireButtonTertiaryLarge learnMoreAboutSanctionedCountriesButton;

  @NonNull
  public final CampfireModalHeader modalHeader;

  @NonNull
  public final CampfireSelect txtFromDate;

  @NonNull
  public final CampfireAlert sanctionedNotice;

  @NonNull
  public final CampfireSelect txtToDate;

  private OverseasTravelNotificationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button submitButton, @NonNull NestedScrollView scrollView,
      @NonNull CampfireOutlineTextField countriesInput,
      @NonNull CampfireOutlineTextField overseasEmailInput,
      @NonNull CampfireOutlineTextField overseasPhoneInput,
      @NonNull CampfireButtonTertiaryLarge learnMoreAboutSanctionedCountriesButton,
      @NonNull CampfireModalHeader modalHeader, @NonNull CampfireSelect txtFromDate,
      @NonNull CampfireAlert sanctionedNotice, @NonNull CampfireSelect txtToDate) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.scrollView = scrollView;
    this.countriesInput = countriesInput;
    this.overseasEmailInput = overseasEmailInput;
    this.overseasPhoneInput = overseasPhoneInput;
    this.learnMoreAboutSanctionedCountriesButton = learnMoreAboutSanctionedCountriesButton;
    this.modalHeader = modalHeader;
    this.txtFromDate = txtFromDate;
    this.sanctionedNotice = sanctionedNotice;
    this.txtToDate = txtToDate;
  }

  /**
   * Returns the same root that was given to bind, typed as CoordinatorLayout so callers need no
   * cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverseasTravelNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; false keeps
    // the root detached until the step below.
    View root = inflater.inflate(R.layout.fragment_overseas_travel_notification, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverseasTravelNotificationBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    // A completed pass leaves through the return inside the block, so the code after the block
    // runs only after a break.
    missingId: {
      // id is set before each lookup so it still holds the failing id on a break; if btnSubmit is
      // found but the scroll view is not, id equals
      // R.id.fragmentOverseasTravelNotificationScrollView when the block exits.
      id = R.id.btnSubmit;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.fragmentOverseasTravelNotificationScrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.inputCountries;
      CampfireOutlineTextField countriesInput = ViewBindings.findChildViewById(rootView, id);
      if (countriesInput == null) {
        break missingId;
      }

      id = R.id.inputOverseasEmail;
      CampfireOutlineTextField overseasEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (overseasEmailInput == null) {
        break missingId;
      }

      id = R.id.inputOverseasPhone;
      CampfireOutlineTextField overseasPhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (overseasPhoneInput == null) {
        break missingId;
      }

      id = R.id.learnMoreAboutSanctionedCountriesButton;
      CampfireButtonTertiaryLarge learnMoreAboutSanctionedCountriesButton = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreAboutSanctionedCountriesButton == null) {
        break missingId;
      }

      id = R.id.otnModalHeader;
      CampfireModalHeader modalHeader = ViewBindings.findChildViewById(rootView, id);
      if (modalHeader == null) {
        break missingId;
      }

      id = R.id.txtFromDate;
      CampfireSelect txtFromDate = ViewBindings.findChildViewById(rootView, id);
      if (txtFromDate == null) {
        break missingId;
      }

      id = R.id.txtOverseasSanctionedCountriesNotice;
      CampfireAlert sanctionedNotice = ViewBindings.findChildViewById(rootView, id);
      if (sanctionedNotice == null) {
        break missingId;
      }

      id = R.id.txtToDate;
      CampfireSelect txtToDate = ViewBindings.findChildViewById(rootView, id);
      if (txtToDate == null) {
        break missingId;
      }

      return new OverseasTravelNotificationBinding((CoordinatorLayout) rootView, submitButton,
          scrollView, countriesInput, overseasEmailInput, overseasPhoneInput, learnMoreAboutSanctionedCountriesButton,
          modalHeader, txtFromDate, sanctionedNotice, txtToDate);
    }
    // getResourceName turns the numeric id into its full name in package:type/entry form, so the
    // message names the view; only the first missing view is reported because later lookups never
    // ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
