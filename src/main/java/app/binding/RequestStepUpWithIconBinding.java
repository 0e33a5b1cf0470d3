/*
 * Wraps the step-up request layout with an icon. Its ScrollView root holds a modal header, a
 * linear layout and a large network button for getting a code. inflate creates the view tree and
 * passes its root to bind. bind finds the button, the layout and the header in that order and
 * throws naming the first ID not found.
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
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader;
import au.com.brirenix.mobile.core.views.CampfirePrimaryNetworkButtonLarge;

public final class RequestStepUpWithIconBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CampfirePrimaryNetworkButtonLarge getCodeButton;

  @NonNull
  public final CampfireModalHeader getCodeHeader;

  @NonNull
  public final LinearLayout stepUpLayout;

  /**
   * The constructor takes the button before the layout and header, matching bind's lookup order
   * rather than the field order.
   */
  private RequestStepUpWithIconBinding(@NonNull ScrollView rootView,
      @NonNull CampfirePrimaryNetworkButtonLarge getCodeButton,
      @NonNull LinearLayout stepUpLayout, @NonNull CampfireModalHeader getCodeHeader) {
    this.rootView = rootView;
    this.getCodeButton = getCodeButton;
    this.stepUpLayout = stepUpLayout;
    this.getCodeHeader = getCodeHeader;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestStepUpWithIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only provides layout params. Attaching happens through
    // addView, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_request_stepup_with_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestStepUpWithIconBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search so that, after a break, it names the first view that
    // could not be found.
    missingId: {
      id = R.id.btnGetStepUpCode;
      CampfirePrimaryNetworkButtonLarge getCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (getCodeButton == null) {
        break missingId;
      }

      id = R.id.stepUpLayout;
      LinearLayout stepUpLayout = ViewBindings.findChildViewById(rootView, id);
      if (stepUpLayout == null) {
        break missingId;
      }

      id = R.id.txtGetCodeHeading;
      CampfireModalHeader getCodeHeader = ViewBindings.findChildViewById(rootView, id);
      if (getCodeHeader == null) {
        break missingId;
      }

      // Reached only when all three lookups return non-null, and the root must be a ScrollView for
      // the cast to succeed.
      return new RequestStepUpWithIconBinding((ScrollView) rootView, getCodeButton, stepUpLayout,
          getCodeHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
