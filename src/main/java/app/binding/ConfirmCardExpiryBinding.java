/*
 * Gives typed access to the card expiry confirmation screen: a CoordinatorLayout root holding a
 * submit button and a text input layout with its edit text. inflate routes through bind. bind
 * checks the three children in the order button, input layout, input text, and either returns a
 * fully populated binding or throws naming the first absent ID. Field values are set once in the
 * private constructor and never change.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ConfirmCardExpiryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextInputLayout expiryInputLayout;

  @NonNull
  public final TextInputEditText expiryInputText;

  @NonNull
  public final MaterialButton submitButton;

  /**
   * Parameter order (button, layout, text) follows bind's lookup order rather than the field
   * declarations, so the call in bind must keep this order.
   */
  private ConfirmCardExpiryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton submitButton, @NonNull TextInputLayout expiryInputLayout,
      @NonNull TextInputEditText expiryInputText) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.expiryInputLayout = expiryInputLayout;
    this.expiryInputText = expiryInputText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmCardExpiryBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and no attachment, so the root gets no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmCardExpiryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_confirm_card_expiry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmCardExpiryBinding bind(@NonNull View rootView) {
    int id;
    // For example, if expiryInputLayout is absent, id is left at R.id.expiryInputLayout and the
    // block is exited. The exception then names that view, and expiryInputText is never searched.
    missingId: {
      id = R.id.btnCardExpirySubmit;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.expiryInputLayout;
      TextInputLayout expiryInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (expiryInputLayout == null) {
        break missingId;
      }

      id = R.id.expiryInputText;
      TextInputEditText expiryInputText = ViewBindings.findChildViewById(rootView, id);
      if (expiryInputText == null) {
        break missingId;
      }

      return new ConfirmCardExpiryBinding((CoordinatorLayout) rootView, submitButton,
          expiryInputLayout, expiryInputText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
