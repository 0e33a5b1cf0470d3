/*
 * Binds the fraud action decision screen. inflate builds fragment_process_fraud_action_decision
 * and hands the root to bind. bind finds a large primary button and a page header by id and stores
 * them with the NestedScrollView root. If either id is absent, bind throws a NullPointerException
 * naming the first missing one, so a returned binding has both fields set.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.buttons.CampfireButtonPrimaryLarge;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;


public final class ProcessFraudActionDecisionBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CampfireButtonPrimaryLarge btnStatus;

  @NonNull
  public final CampfirePageHeader fraudActionHeader;

  private ProcessFraudActionDecisionBinding(@NonNull NestedScrollView rootView,
      @NonNull CampfireButtonPrimaryLarge btnStatus,
      @NonNull CampfirePageHeader fraudActionHeader) {
    this.rootView = rootView;
    this.btnStatus = btnStatus;
    this.fraudActionHeader = fraudActionHeader;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProcessFraudActionDecisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; a true attachToParent requires a non-null parent, which receives the view
    // before bind runs.
    View root = inflater.inflate(R.layout.fragment_process_fraud_action_decision, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProcessFraudActionDecisionBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first view not found.
    missingId: {
      // The button is checked first, so if both views are missing the message names btnStatus.
      id = R.id.btnStatus;
      CampfireButtonPrimaryLarge btnStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnStatus == null) {
        break missingId;
      }

      id = R.id.processFraudActionTileHeader;
      CampfirePageHeader fraudActionHeader = ViewBindings.findChildViewById(rootView, id);
      if (fraudActionHeader == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups succeed, so a missing view is reported
      // before a wrong root type.
      return new ProcessFraudActionDecisionBinding((NestedScrollView) rootView, btnStatus,
          fraudActionHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
