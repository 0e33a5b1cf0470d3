/*
 * Binds the fragment_app_onboarding_enter_password layout: a NestedScrollView root with two
 * MaterialButtons, a CampfirePageHeader and a CampfireOutlineTextField. There is only the
 * three-argument inflate. It inflates detached, attaches to parent on request and hands the root
 * to bind, which fails fast on the first of the four ids it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;

import com.google.android.material.button.MaterialButton;

public final class EnterPasswordBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnHelp;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final CampfirePageHeader enterPasswordHeader;

  @NonNull
  public final CampfireOutlineTextField txtPassword;

  /**
   * Called only from bind with views already checked, so every public field is non-null.
   */
  private EnterPasswordBinding(@NonNull NestedScrollView rootView, @NonNull MaterialButton btnHelp,
      @NonNull MaterialButton btnNext, @NonNull CampfirePageHeader enterPasswordHeader,
      @NonNull CampfireOutlineTextField txtPassword) {
    this.rootView = rootView;
    this.btnHelp = btnHelp;
    this.btnNext = btnNext;
    this.enterPasswordHeader = enterPasswordHeader;
    this.txtPassword = txtPassword;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EnterPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root, which is what bind needs. Attaching
    // afterwards with addView requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_app_onboarding_enter_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnterPasswordBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failure can name the missing one.
    int id;
    // Order matters only for the error: btnHelp is checked first, so if both btnHelp and
    // txtPassword are absent the message names btnHelp.
    missingId: {
      id = R.id.btnHelp;
      MaterialButton btnHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnHelp == null) {
        break missingId;
      }

      id = R.id.btnNext;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.enterPasswordHeader;
      CampfirePageHeader enterPasswordHeader = ViewBindings.findChildViewById(rootView, id);
      if (enterPasswordHeader == null) {
        break missingId;
      }

      id = R.id.txtPassword;
      CampfireOutlineTextField txtPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtPassword == null) {
        break missingId;
      }

      // A root of any class other than NestedScrollView throws ClassCastException here, after the
      // four lookups.
      return new EnterPasswordBinding((NestedScrollView) rootView, btnHelp, btnNext,
          enterPasswordHeader, txtPassword);
    }
    // getResourceName converts the int id held at the break into its readable name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
