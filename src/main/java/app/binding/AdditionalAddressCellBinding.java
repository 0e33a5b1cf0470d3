/*
 * Wraps the cell_contact_details_additional_address layout, a LinearLayout root with four text
 * views, in an object holding one field per view. inflate builds the tree and optionally attaches
 * it, then passes the root to bind. bind looks the views up by id in a fixed order and either
 * returns a complete binding or throws naming the first id it missed.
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

public final class AdditionalAddressCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtAdditionalAddressAccountName;

  @NonNull
  public final TextView txtAdditionalAddressAccountNumber;

  @NonNull
  public final TextView txtAdditionalAddressAddress;

  @NonNull
  public final TextView txtAdditionalAddressChange;

  private AdditionalAddressCellBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtAdditionalAddressAccountName,
      @NonNull TextView txtAdditionalAddressAccountNumber,
      @NonNull TextView txtAdditionalAddressAddress, @NonNull TextView txtAdditionalAddressChange) {
    this.rootView = rootView;
    this.txtAdditionalAddressAccountName = txtAdditionalAddressAccountName;
    this.txtAdditionalAddressAccountNumber = txtAdditionalAddressAccountNumber;
    this.txtAdditionalAddressAddress = txtAdditionalAddressAddress;
    this.txtAdditionalAddressChange = txtAdditionalAddressChange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdditionalAddressCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the inflater return the layout's own root instead
    // of parent, while parent still supplies layout params. Attaching is then done by hand, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.cell_contact_details_additional_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdditionalAddressCellBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failure can name the missing one.
    int id;
    // A null lookup breaks out of this block with id still holding that view's id, skipping the
    // constructor. If txtAdditionalAddressAccountNumber is absent, id stays
    // R.id.txtAdditionalAddressAccountNumber and the message names it.
    missingId: {
      id = R.id.txtAdditionalAddressAccountName;
      TextView txtAdditionalAddressAccountName = ViewBindings.findChildViewById(rootView, id);
      if (txtAdditionalAddressAccountName == null) {
        break missingId;
      }

      id = R.id.txtAdditionalAddressAccountNumber;
      TextView txtAdditionalAddressAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtAdditionalAddressAccountNumber == null) {
        break missingId;
      }

      id = R.id.txtAdditionalAddressAddress;
      TextView txtAdditionalAddressAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtAdditionalAddressAddress == null) {
        break missingId;
      }

      id = R.id.txtAdditionalAddressChange;
      TextView txtAdditionalAddressChange = ViewBindings.findChildViewById(rootView, id);
      if (txtAdditionalAddressChange == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException. This is the only
      // call to the private constructor, and it happens after all four lookups succeeded.
      return new AdditionalAddressCellBinding((LinearLayout) rootView,
          txtAdditionalAddressAccountName, txtAdditionalAddressAccountNumber,
          txtAdditionalAddressAddress, txtAdditionalAddressChange);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
