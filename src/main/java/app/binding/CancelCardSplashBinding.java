/*
 * Gives typed access to the views of the activity_cancel_card_splash layout. inflate builds the
 * layout and hands its root to bind, and bind can also wrap a root inflated elsewhere. bind looks
 * up each required child in a fixed order and throws on the first absent one, so any binding it
 * returns has both public fields non-null, with the root cast to CoordinatorLayout for getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

public final class CancelCardSplashBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final CampfireTileRow learnMoreRow;

  /**
   * Private, so bind is the only way to build one; its parameters list learnMoreRow before
   * cancelButton, the reverse of the field order.
   */
  private CancelCardSplashBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CampfireTileRow learnMoreRow, @NonNull MaterialButton cancelButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.learnMoreRow = learnMoreRow;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CancelCardSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CancelCardSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so attaching happens only in the addView
    // below; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_cancel_card_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CancelCardSplashBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view to report it below.
    int id;
    missingId: {
      // learnMoreRow is checked first, so when both views are absent the error names
      // cardCancelSplashBlurbLearnMore.
      id = R.id.cardCancelSplashBlurbLearnMore;
      CampfireTileRow learnMoreRow = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreRow == null) {
        break missingId;
      }

      id = R.id.cardCancelSplashButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      return new CancelCardSplashBinding((CoordinatorLayout) rootView, learnMoreRow, cancelButton);
    }
    // getResourceName turns the int id into a full name such as package:id/cardCancelSplashButton,
    // which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
