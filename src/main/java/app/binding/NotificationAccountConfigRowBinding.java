/*
 * Binds the notification_account_config_row layout, a LinearLayout root with three nested
 * LinearLayouts, a SwipeSafeSwitch, four TextViews and one EditText. The inflate overloads create
 * the row detached, attach it only when asked, and end in bind. bind resolves the nine children in
 * a fixed order, each time recording the id it is about to check, and returns the binding only
 * when every one is found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.components.SwipeSafeSwitch;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NotificationAccountConfigRowBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout additionalParameterDetails;

  public final LinearLayout labelAndParameter;

  public final LinearLayout textContainer;

  public final SwipeSafeSwitch toggleEnabled;

  public final TextView accountName;

  public final TextView currency;

  public final TextView customerReferenceNumber;

  public final EditText value;

  public final TextView valueName;

  private NotificationAccountConfigRowBinding(LinearLayout rootView,
      LinearLayout additionalParameterDetails, LinearLayout labelAndParameter,
      LinearLayout textContainer, SwipeSafeSwitch toggleEnabled,
      TextView accountName, TextView currency,
      TextView customerReferenceNumber, EditText value,
      TextView valueName) {
    this.rootView = rootView;
    this.additionalParameterDetails = additionalParameterDetails;
    this.labelAndParameter = labelAndParameter;
    this.textContainer = textContainer;
    this.toggleEnabled = toggleEnabled;
    this.accountName = accountName;
    this.currency = currency;
    this.customerReferenceNumber = customerReferenceNumber;
    this.value = value;
    this.valueName = valueName;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static NotificationAccountConfigRowBinding inflate(LayoutInflater inflater) {
    // The row comes back detached, since the false flag means no parent is ever touched.
    return inflate(inflater, null, false);
  }

  public static NotificationAccountConfigRowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the row itself; the parent, if any, only supplies
    // layout params, and attachment happens below.
    View root = inflater.inflate(R.layout.notification_account_config_row, parent, false);
    if (attachToParent) {
      // parent must be non-null on this branch or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static NotificationAccountConfigRowBinding bind(View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.llAdditionalParameterDetails;
      LinearLayout additionalParameterDetails =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (additionalParameterDetails == null) {
        break missingId;
      }

      id = R.id.llLabelAndParameter;
      LinearLayout labelAndParameter = ViewBindings.findChildViewById(rootView, id);
      if (labelAndParameter == null) {
        break missingId;
      }

      id = R.id.textContainer;
      LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.toggleEnabled;
      // A view with id toggleEnabled that is not a SwipeSafeSwitch throws ClassCastException here
      // rather than the missing-view error.
      SwipeSafeSwitch toggleEnabled = ViewBindings.findChildViewById(rootView, id);
      if (toggleEnabled == null) {
        break missingId;
      }

      id = R.id.txtAccountName;
      TextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.txtCurrency;
      TextView currency = ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      id = R.id.txtCustomerReferenceNumber;
      TextView customerReferenceNumber = ViewBindings.findChildViewById(rootView, id);
      if (customerReferenceNumber == null) {
        break missingId;
      }

      id = R.id.txtValue;
      // txtValue must resolve to an EditText; a plain TextView with that id throws
      // ClassCastException.
      EditText value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      id = R.id.txtValueName;
      TextView valueName = ViewBindings.findChildViewById(rootView, id);
      if (valueName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, only after all nine
      // lookups succeed.
      return new NotificationAccountConfigRowBinding((LinearLayout) rootView,
          additionalParameterDetails, labelAndParameter, textContainer, toggleEnabled, accountName,
          currency, customerReferenceNumber, value, valueName);
    }
    // For example, if txtCurrency and txtValue are both absent, the break happens at txtCurrency,
    // so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
