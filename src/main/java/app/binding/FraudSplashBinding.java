/*
 * Binds a LinearLayout root and six required children: one MaterialButton, two TextViews and three
 * CampfireTileRow views. inflate creates the tree without attaching it, adds it to the parent if
 * asked, then calls bind. bind resolves each child by ID in declaration order and builds the
 * binding only when all six are present. A missing child ends in a NullPointerException naming its
 * resource. A root of the wrong type ends in a ClassCastException, but only after every lookup has
 * succeeded.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

public final class FraudSplashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton fraudSplashConfirmationButton;

  /**
   * Typed as CampfireTileRow, so the lookup's assignment requires the view with this ID to be of
   * that class.
   */
  @NonNull
  public final CampfireTileRow fraudSplashNoThanksButton;

  @NonNull
  public final CampfireTileRow fraudSplashScamAwarenessLink;

  @NonNull
  public final TextView fraudSplashScreenHeader;

  @NonNull
  public final TextView fraudSplashScreenSubheading;

  @NonNull
  public final CampfireTileRow fraudSplashSetPinLoginButton;

  /**
   * Three CampfireTileRow parameters and two TextView parameters sit side by side, so argument
   * order is the only thing that keeps each view in its own field.
   */
  private FraudSplashBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton fraudSplashConfirmationButton,
      @NonNull CampfireTileRow fraudSplashNoThanksButton,
      @NonNull CampfireTileRow fraudSplashScamAwarenessLink,
      @NonNull TextView fraudSplashScreenHeader, @NonNull TextView fraudSplashScreenSubheading,
      @NonNull CampfireTileRow fraudSplashSetPinLoginButton) {
    this.rootView = rootView;
    this.fraudSplashConfirmationButton = fraudSplashConfirmationButton;
    this.fraudSplashNoThanksButton = fraudSplashNoThanksButton;
    this.fraudSplashScamAwarenessLink = fraudSplashScamAwarenessLink;
    this.fraudSplashScreenHeader = fraudSplashScreenHeader;
    this.fraudSplashScreenSubheading = fraudSplashScreenSubheading;
    this.fraudSplashSetPinLoginButton = fraudSplashSetPinLoginButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FraudSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the layout root, which bind requires.
    // Attaching afterwards through addView needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_fraud_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FraudSplashBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in the same order as the constructor parameters. If both the header and the
      // subheading were missing, the header is reported because its check runs first.
      id = R.id.fraudSplashConfirmationButton;
      MaterialButton fraudSplashConfirmationButton = ViewBindings.findChildViewById(rootView, id);
      if (fraudSplashConfirmationButton == null) {
        break missingId;
      }

      id = R.id.fraudSplashNoThanksButton;
      // A view with this ID that is not a CampfireTileRow throws ClassCastException at this
      // assignment and never reaches the null check.
      CampfireTileRow fraudSplashNoThanksButton = ViewBindings.findChildViewById(rootView, id);
      if (fraudSplashNoThanksButton == null) {
        break missingId;
      }

      id = R.id.fraudSplashScamAwarenessLink;
      CampfireTileRow fraudSplashScamAwarenessLink = ViewBindings.findChildViewById(rootView, id);
      if (fraudSplashScamAwarenessLink == null) {
        break missingId;
      }

      id = R.id.fraudSplashScreenHeader;
      TextView fraudSplashScreenHeader = ViewBindings.findChildViewById(rootView, id);
      if (fraudSplashScreenHeader == null) {
        break missingId;
      }

      id = R.id.fraudSplashScreenSubheading;
      TextView fraudSplashScreenSubheading = ViewBindings.findChildViewById(rootView, id);
      if (fraudSplashScreenSubheading == null) {
        break missingId;
      }

      id = R.id.fraudSplashSetPinLoginButton;
      CampfireTileRow fraudSplashSetPinLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (fraudSplashSetPinLoginButton == null) {
        break missingId;
      }

      return new FraudSplashBinding((LinearLayout) rootView, fraudSplashConfirmationButton,
          fraudSplashNoThanksButton, fraudSplashScamAwarenessLink, fraudSplashScreenHeader,
          fraudSplashScreenSubheading, fraudSplashSetPinLoginButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
