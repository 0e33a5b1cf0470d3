/*
 * Holds typed references to four child views of one layout whose root is a NestedScrollView: two
 * MaterialButtons, a header and a LinearLayout. inflate builds the tree, optionally adds it to a
 * parent and passes it to bind, which looks up each child by id and either builds the holder or
 * throws naming the first child missing. No field refers to the root; it is reachable only through
 * getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HomeLoansApplicantDetailsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnHomeLoansApplicantDetailsAddApplicant;

  @NonNull
  public final MaterialButton btnHomeLoansApplicantDetailsNext;

  @NonNull
  public final CampfireModalPageHeader homeLoansApplicantDetailsPageHeader;

  @NonNull
  public final LinearLayout homeLoansApplicantsLayout;

  /**
   * Private; bind calls it only after every lookup has returned a view.
   */
  private HomeLoansApplicantDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnHomeLoansApplicantDetailsAddApplicant,
      @NonNull MaterialButton btnHomeLoansApplicantDetailsNext,
      @NonNull CampfireModalPageHeader homeLoansApplicantDetailsPageHeader,
      @NonNull LinearLayout homeLoansApplicantsLayout) {
    this.rootView = rootView;
    this.btnHomeLoansApplicantDetailsAddApplicant = btnHomeLoansApplicantDetailsAddApplicant;
    this.btnHomeLoansApplicantDetailsNext = btnHomeLoansApplicantDetailsNext;
    this.homeLoansApplicantDetailsPageHeader = homeLoansApplicantDetailsPageHeader;
    this.homeLoansApplicantsLayout = homeLoansApplicantsLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeLoansApplicantDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only shapes layout parameters; the flag below decides
    // attachment and needs a non-null parent when true.
    View root = inflater.inflate(R.layout.fragment_home_loans_applicant_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeLoansApplicantDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the missing view.
    int id;
    // Any null lookup breaks out with id still set to that view. Lookups go add-applicant button,
    // next button, header, then layout, so the earliest absent one in that order is reported.
    missingId: {
      id = R.id.btnHomeLoansApplicantDetailsAddApplicant;
      MaterialButton btnHomeLoansApplicantDetailsAddApplicant = ViewBindings.findChildViewById(rootView, id);
      if (btnHomeLoansApplicantDetailsAddApplicant == null) {
        break missingId;
      }

      id = R.id.btnHomeLoansApplicantDetailsNext;
      MaterialButton btnHomeLoansApplicantDetailsNext = ViewBindings.findChildViewById(rootView, id);
      if (btnHomeLoansApplicantDetailsNext == null) {
        break missingId;
      }

      id = R.id.homeLoansApplicantDetailsPageHeader;
      CampfireModalPageHeader homeLoansApplicantDetailsPageHeader = ViewBindings.findChildViewById(rootView, id);
      if (homeLoansApplicantDetailsPageHeader == null) {
        break missingId;
      }

      id = R.id.homeLoansApplicantsLayout;
      LinearLayout homeLoansApplicantsLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeLoansApplicantsLayout == null) {
        break missingId;
      }

      // The NestedScrollView cast happens only after all four lookups pass, so a root of another
      // type throws ClassCastException rather than the missing-view exception.
      return new HomeLoansApplicantDetailsBinding((NestedScrollView) rootView,
          btnHomeLoansApplicantDetailsAddApplicant, btnHomeLoansApplicantDetailsNext,
          homeLoansApplicantDetailsPageHeader, homeLoansApplicantsLayout);
    }
    // Only reached via break; getResourceName gives the id's full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
