/*
 * Inflates activity_manage_account_contact_us and binds a MaterialButton, a TextView and a
 * CampfirePageHeader beneath a ScrollViewRootView root. Either inflate overload feeds the new root
 * to bind, which returns the binding when all three ids resolve and otherwise throws with the
 * first unresolved id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.roots.ScrollViewRootView;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;

import com.google.android.material.button.MaterialButton;

public final class ManageAccountContactUsBinding implements ViewBinding {
  @NonNull
  private final ScrollViewRootView rootView;

  @NonNull
  public final MaterialButton callUsButton;

  @NonNull
  public final TextView contactText;

  @NonNull
  public final CampfirePageHeader header;

  private ManageAccountContactUsBinding(@NonNull ScrollViewRootView rootView,
      @NonNull MaterialButton callUsButton, @NonNull TextView contactText,
      @NonNull CampfirePageHeader header) {
    this.rootView = rootView;
    this.callUsButton = callUsButton;
    this.contactText = contactText;
    this.header = header;
  }

  @Override
  @NonNull
  public ScrollViewRootView getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageAccountContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, no parent layout params are produced and the
    // addView branch is skipped, so this form can never call addView on a null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageAccountContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the return value is the ScrollViewRootView root that bind
    // casts.
    View root = inflater.inflate(R.layout.activity_manage_account_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageAccountContactUsBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block; its id is named in the exception.
    int id;
    missingId: {
      // Lookups go in the order call button, contact text, header, and that order decides which id
      // is reported when several are missing.
      id = R.id.manage_limit_call_us_button;
      MaterialButton callUsButton = ViewBindings.findChildViewById(rootView, id);
      if (callUsButton == null) {
        break missingId;
      }

      id = R.id.manage_limit_contact_textview;
      TextView contactText = ViewBindings.findChildViewById(rootView, id);
      if (contactText == null) {
        break missingId;
      }

      id = R.id.txtManageAccountContactHeader;
      CampfirePageHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The cast runs only after all three lookups pass; a root of another class throws
      // ClassCastException, not the missing-view exception.
      return new ManageAccountContactUsBinding((ScrollViewRootView) rootView, callUsButton,
          contactText, header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
