/*
 * Binds a confirmation screen whose ScrollView root contains a container, a page header, four
 * label rows, an alert and a request button. inflate turns the layout resource into views and
 * calls bind. bind finds each child by an id carrying the homeLoanRepriceFixedConfirmation prefix,
 * in alphabetical order of the id suffix, and throws naming the first one that is missing. The
 * resulting object holds only those references.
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
import au.com.brirenix.mobile.campsite.CampfireAlert;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;

import com.google.android.material.button.MaterialButton;

public final class HomeLoanRepriceFixedConfirmationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The four CampfireTileLabelRow fields share a type, so their order in the constructor call is
   * checked only by position, not by the compiler.
   */
  @NonNull
  public final CampfireTileLabelRow account;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CampfirePageHeader header;

  @NonNull
  public final CampfireTileLabelRow product;

  @NonNull
  public final CampfireTileLabelRow rate;

  @NonNull
  public final CampfireAlert repaymentAlert;

  @NonNull
  public final CampfireTileLabelRow repaymentAmount;

  @NonNull
  public final MaterialButton requestButton;

  private HomeLoanRepriceFixedConfirmationBinding(@NonNull ScrollView rootView,
      @NonNull CampfireTileLabelRow account, @NonNull LinearLayout container,
      @NonNull CampfirePageHeader header, @NonNull CampfireTileLabelRow product,
      @NonNull CampfireTileLabelRow rate, @NonNull CampfireAlert repaymentAlert,
      @NonNull CampfireTileLabelRow repaymentAmount, @NonNull MaterialButton requestButton) {
    this.rootView = rootView;
    this.account = account;
    this.container = container;
    this.header = header;
    this.product = product;
    this.rate = rate;
    this.repaymentAlert = repaymentAlert;
    this.repaymentAmount = repaymentAmount;
    this.requestButton = requestButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeLoanRepriceFixedConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view to parent afterwards only when asked. If
    // attachToParent is true and parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.fragment_home_loan_reprice_fixed_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeLoanRepriceFixedConfirmationBinding bind(@NonNull View rootView) {
    // id remembers the last id looked up, so when a lookup returns null and the code breaks out,
    // the message names that view. Example: if the header is absent, account and container are
    // found, id is then set to the header id, the break fires, and the message names the header
    // id.
    int id;
    missingId: {
      id = R.id.homeLoanRepriceFixedConfirmationAccount;
      CampfireTileLabelRow account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceFixedConfirmationContainer;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceFixedConfirmationHeader;
      CampfirePageHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceFixedConfirmationProduct;
      CampfireTileLabelRow product = ViewBindings.findChildViewById(rootView, id);
      if (product == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceFixedConfirmationRate;
      CampfireTileLabelRow rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceFixedConfirmationRepaymentAlert;
      CampfireAlert repaymentAlert = ViewBindings.findChildViewById(rootView, id);
      if (repaymentAlert == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceFixedConfirmationRepaymentAmount;
      CampfireTileLabelRow repaymentAmount = ViewBindings.findChildViewById(rootView, id);
      if (repaymentAmount == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceFixedConfirmationRequestButton;
      MaterialButton requestButton = ViewBindings.findChildViewById(rootView, id);
      if (requestButton == null) {
        break missingId;
      }

      // The root is cast to ScrollView only here, after all eight children were found. A root of
      // another class gets this far and then throws ClassCastException.
      return new HomeLoanRepriceFixedConfirmationBinding((ScrollView) rootView, account, container,
          header, product, rate, repaymentAlert, repaymentAmount, requestButton);
    }
    // getResourceName gives the full package:type/entry form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
