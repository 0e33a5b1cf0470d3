/*
 * Binds an onboarding entry screen whose root is a NestedScrollView holding an alert, two material
 * buttons, a page header, a tile row and an outlined text field. inflate builds the tree under a
 * required-signature parent argument and hands it to bind. bind resolves each child by ID in a
 * fixed order, and either returns a binding with all fields set or throws naming the first child
 * it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireAlert;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

public final class FragmentAppOnboardingEnterPanBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CampfireAlert alertLoginError;

  @NonNull
  public final MaterialButton btnHelp;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final CampfirePageHeader enterPanHeader;

  @NonNull
  public final CampfireTileRow linkBrirenixWebsite;

  @NonNull
  public final CampfireOutlineTextField txtPan;

  private FragmentAppOnboardingEnterPanBinding(@NonNull NestedScrollView rootView,
      @NonNull CampfireAlert alertLoginError, @NonNull MaterialButton btnHelp,
      @NonNull MaterialButton btnNext, @NonNull CampfirePageHeader enterPanHeader,
      @NonNull CampfireTileRow linkBrirenixWebsite, @NonNull CampfireOutlineTextField txtPan) {
    this.rootView = rootView;
    this.alertLoginError = alertLoginError;
    this.btnHelp = btnHelp;
    this.btnNext = btnNext;
    this.enterPanHeader = enterPanHeader;
    this.linkBrirenixWebsite = linkBrirenixWebsite;
    this.txtPan = txtPan;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppOnboardingEnterPanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the inflated root; attachment is done by hand below so bind
    // receives the right view.
    View root = inflater.inflate(R.layout.fragment_app_onboarding_enter_pan, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppOnboardingEnterPanBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to the ID just searched; the order of the
    // blocks therefore decides which view is reported when several are absent.
    missingId: {
      id = R.id.alertLoginError;
      CampfireAlert alertLoginError = ViewBindings.findChildViewById(rootView, id);
      if (alertLoginError == null) {
        break missingId;
      }

      id = R.id.btnHelp;
      MaterialButton btnHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnHelp == null) {
        break missingId;
      }

      id = R.id.btnNext;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.enterPanHeader;
      CampfirePageHeader enterPanHeader = ViewBindings.findChildViewById(rootView, id);
      if (enterPanHeader == null) {
        break missingId;
      }

      id = R.id.linkBrirenixWebsite;
      CampfireTileRow linkBrirenixWebsite = ViewBindings.findChildViewById(rootView, id);
      if (linkBrirenixWebsite == null) {
        break missingId;
      }

      id = R.id.txtPan;
      CampfireOutlineTextField txtPan = ViewBindings.findChildViewById(rootView, id);
      if (txtPan == null) {
        break missingId;
      }

      // Arguments are positional and btnHelp and btnNext share a type, so swapping them here would
      // compile and wire each field to the other button.
      return new FragmentAppOnboardingEnterPanBinding((NestedScrollView) rootView, alertLoginError,
          btnHelp, btnNext, enterPanHeader, linkBrirenixWebsite, txtPan);
    }
    // getResourceName turns the failing ID into its package:id/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
