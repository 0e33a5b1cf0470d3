/*
 * Holds typed references to the views of the fragment_add_a_pay_id_enter_email layout, so callers
 * can reach those views without repeated lookups. Callers get an instance from inflate, which
 * builds the layout and hands its root to bind, or they call bind directly on a view that already
 * exists. bind looks up each required child by id and stops at the first one that is missing.
 * Every field is final and set once in the private constructor, so an instance never changes after
 * it is created.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.components.TextInputEditTextCustomListener;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class AddPayIdEnterEmailBinding implements ViewBinding {
  /**
   * The NestedScrollView the layout is built around; getRoot returns it.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final CampfirePageHeader enterEmailHeader;

  @NonNull
  public final CampfireModalHeader enterEmailModalHeading;

  /**
   * This is the same object as rootView, because bind casts the root itself rather than searching
   * for it.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextInputEditTextCustomListener txtEmail;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private AddPayIdEnterEmailBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnConfirm, @NonNull TextInputLayout emailLayout,
      @NonNull CampfirePageHeader enterEmailHeader,
      @NonNull CampfireModalHeader enterEmailModalHeading,
      @NonNull NestedScrollView scrollView,
      @NonNull TextInputEditTextCustomListener txtEmail) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.emailLayout = emailLayout;
    this.enterEmailHeader = enterEmailHeader;
    this.enterEmailModalHeading = enterEmailModalHeading;
    this.scrollView = scrollView;
    this.txtEmail = txtEmail;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPayIdEnterEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can derive layout params from it, but attach is always
    // false. That way the returned view is the layout root that bind expects, not the parent.
    View root = inflater.inflate(R.layout.fragment_add_a_pay_id_enter_email, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPayIdEnterEmailBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnConfirm;
      // findChildViewById searches the views under rootView, not rootView itself. Its result is
      // cast to the declared type, so a view with this id but another class throws
      // ClassCastException rather than the missing-view error.
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.enterEmailHeader;
      CampfirePageHeader enterEmailHeader = ViewBindings.findChildViewById(rootView, id);
      if (enterEmailHeader == null) {
        break missingId;
      }

      id = R.id.enterEmailModalHeading;
      CampfireModalHeader enterEmailModalHeading = ViewBindings.findChildViewById(rootView, id);
      if (enterEmailModalHeading == null) {
        break missingId;
      }

      // The root is taken as the scroll view by a plain cast, and id is not updated. A root of
      // another type therefore fails with ClassCastException, not with the missing-view message.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.txtEmail;
      TextInputEditTextCustomListener txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }

      return new AddPayIdEnterEmailBinding((NestedScrollView) rootView, btnConfirm, emailLayout,
          enterEmailHeader, enterEmailModalHeading, scrollView, txtEmail);
    }
    // Only the first missing id is reported, since id still holds the lookup that broke out.
    // getResourceName turns that id into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
