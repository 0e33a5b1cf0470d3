/*
 * Holds typed references to the seven child views of the email-editing layout, whose root is a
 * ScrollViewRootView. Callers get an instance from inflate, which builds the layout and then
 * delegates to bind, or from bind directly on a view tree that is already inflated. bind resolves
 * every view by ID before it constructs the object. An instance therefore exists only when all
 * seven children were found, and each public field is non-null and never reassigned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.roots.ScrollViewRootView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityContactDetailsEditEmailBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which returns it as ScrollViewRootView rather than as a
   * plain View.
   */
  private final ScrollViewRootView rootView;

  public final ImageView btnEditEmailClear;

  public final MaterialButton btnEditEmailSubmit;

  public final TextInputLayout contactDetailsEditEmailLayout;

  public final ProgressBar editEmailProgress;

  public final TextInputEditText txtContactDetailsEditEmail;

  public final TextView txtEditEmailError;

  public final TextView txtEditEmailInfo;

  /**
   * Private, so bind is the only way to create an instance; it stores views that bind has already
   * checked.
   */
  private ActivityContactDetailsEditEmailBinding(ScrollViewRootView rootView,
      ImageView btnEditEmailClear, MaterialButton btnEditEmailSubmit,
      TextInputLayout contactDetailsEditEmailLayout, ProgressBar editEmailProgress,
      TextInputEditText txtContactDetailsEditEmail, TextView txtEditEmailError,
      TextView txtEditEmailInfo) {
    this.rootView = rootView;
    this.btnEditEmailClear = btnEditEmailClear;
    this.btnEditEmailSubmit = btnEditEmailSubmit;
    this.contactDetailsEditEmailLayout = contactDetailsEditEmailLayout;
    this.editEmailProgress = editEmailProgress;
    this.txtContactDetailsEditEmail = txtContactDetailsEditEmail;
    this.txtEditEmailError = txtEditEmailError;
    this.txtEditEmailInfo = txtEditEmailInfo;
  }

  @Override
  public ScrollViewRootView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is created detached and gets no layout params from
   * a container.
   */
  public static ActivityContactDetailsEditEmailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityContactDetailsEditEmailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Passing parent still lets the inflater give root layout
    // params generated by that parent, and addView attaches it separately, so bind receives root
    // rather than parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_contact_details_edit_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a child view is missing the exception is thrown with root
    // already added to parent.
    return bind(root);
  }

  /**
   * Checks the IDs one at a time in a fixed order and throws on the first one not found below
   * rootView. The message carries the full resource name from getResourceName.
   */
  public static ActivityContactDetailsEditEmailBinding bind(View rootView) {
    ImageView btnEditEmailClear = ViewBindings.findChildViewById(rootView, R.id.btnEditEmailClear);
    if (btnEditEmailClear == null) {
      String missingId = rootView.getResources().getResourceName(R.id.btnEditEmailClear);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    MaterialButton btnEditEmailSubmit = ViewBindings.findChildViewById(rootView, R.id.btnEditEmailSubmit);
    if (btnEditEmailSubmit == null) {
      String missingId = rootView.getResources().getResourceName(R.id.btnEditEmailSubmit);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    TextInputLayout contactDetailsEditEmailLayout = ViewBindings.findChildViewById(rootView, R.id.contactDetailsEditEmailLayout);
    if (contactDetailsEditEmailLayout == null) {
      String missingId = rootView.getResources().getResourceName(R.id.contactDetailsEditEmailLayout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    ProgressBar editEmailProgress = ViewBindings.findChildViewById(rootView, R.id.editEmailProgress);
    if (editEmailProgress == null) {
      String missingId = rootView.getResources().getResourceName(R.id.editEmailProgress);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    TextInputEditText txtContactDetailsEditEmail = ViewBindings.findChildViewById(rootView, R.id.txtContactDetailsEditEmail);
    if (txtContactDetailsEditEmail == null) {
      String missingId = rootView.getResources().getResourceName(R.id.txtContactDetailsEditEmail);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    TextView txtEditEmailError = ViewBindings.findChildViewById(rootView, R.id.txtEditEmailError);
    if (txtEditEmailError == null) {
      String missingId = rootView.getResources().getResourceName(R.id.txtEditEmailError);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    TextView txtEditEmailInfo = ViewBindings.findChildViewById(rootView, R.id.txtEditEmailInfo);
    if (txtEditEmailInfo == null) {
      String missingId = rootView.getResources().getResourceName(R.id.txtEditEmailInfo);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast comes only after every lookup succeeded. A layout root that is not a
    // ScrollViewRootView throws ClassCastException here, not the NullPointerException used for
    // missing children.
    return new ActivityContactDetailsEditEmailBinding((ScrollViewRootView) rootView,
        btnEditEmailClear, btnEditEmailSubmit, contactDetailsEditEmailLayout, editEmailProgress,
        txtContactDetailsEditEmail, txtEditEmailError, txtEditEmailInfo);
  }
}
