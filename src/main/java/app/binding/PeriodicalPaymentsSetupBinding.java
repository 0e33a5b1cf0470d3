/*
 * Binds the fragment_periodical_payments_setup layout, a ConstraintLayout root holding an
 * ImageView, a MaterialButton and a CampfirePageHeaderLarge. inflate builds the view detached,
 * attaches it on request and passes it to bind, which casts the root first and then checks the
 * three children in order.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeaderLarge;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PeriodicalPaymentsSetupBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, exposed publicly while rootView is returned through getRoot.
   */
  public final ConstraintLayout contentLayout;

  public final ImageView setUpImage;

  public final MaterialButton continueButton;

  public final CampfirePageHeaderLarge headers;

  private PeriodicalPaymentsSetupBinding(ConstraintLayout rootView,
      ConstraintLayout contentLayout, ImageView setUpImage,
      MaterialButton continueButton, CampfirePageHeaderLarge headers) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.setUpImage = setUpImage;
    this.continueButton = continueButton;
    this.headers = headers;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PeriodicalPaymentsSetupBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_periodical_payments_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PeriodicalPaymentsSetupBinding bind(View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The root is cast before id is first set, so a root that is not a ConstraintLayout throws
      // ClassCastException before any lookup, and the missing-view error cannot report it.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.periodicalPaymentsSetUpBernadetteImage;
      ImageView setUpImage = ViewBindings.findChildViewById(rootView, id);
      if (setUpImage == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsSetUpContinueBtn;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsSetUpHeaders;
      CampfirePageHeaderLarge headers =
          (CampfirePageHeaderLarge) ViewBindings.findChildViewById(rootView, id);
      if (headers == null) {
        break missingId;
      }

      return new PeriodicalPaymentsSetupBinding((ConstraintLayout) rootView, contentLayout,
          setUpImage, continueButton, headers);
    }
    // If only the continue button is missing, id equals R.id.periodicalPaymentsSetUpContinueBtn
    // here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
