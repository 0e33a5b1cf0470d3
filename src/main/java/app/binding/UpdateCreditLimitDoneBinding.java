/*
 * Inflates or binds the credit limit update completion layout and exposes its large primary done
 * button and large page header as typed, non-null fields. inflate creates the tree detached,
 * optionally attaches it, and then calls bind. bind looks up the two ids in order and throws
 * naming the first one that is missing. When both are present, it casts the root to
 * CoordinatorLayout and builds the binding.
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
import au.com.brirenix.mobile.campsite.buttons.CampfireButtonPrimaryLarge;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeaderLarge;

public final class UpdateCreditLimitDoneBinding implements ViewBinding {
  /**
   * Holds the view passed to bind after the cast; getRoot returns it.
   */
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final CampfireButtonPrimaryLarge doneButton;

  @NonNull
  public final CampfirePageHeaderLarge pageHeader;

  private UpdateCreditLimitDoneBinding(@NonNull CoordinatorLayout root,
      @NonNull CampfireButtonPrimaryLarge doneButton,
      @NonNull CampfirePageHeaderLarge pageHeader) {
    this.root = root;
    this.doneButton = doneButton;
    this.pageHeader = pageHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static UpdateCreditLimitDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching so bind receives the layout's own view. It is added
    // to parent only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_update_credit_limit_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateCreditLimitDoneBinding bind(@NonNull View rootView) {
    // After a break, this holds the id whose lookup returned null.
    int id;
    missingId: {
      id = R.id.updateCreditLimitDoneButton;
      CampfireButtonPrimaryLarge doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.updateCreditLimitDonePageHeader;
      CampfirePageHeaderLarge pageHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageHeader == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a CoordinatorLayout. This is reached only
      // after both lookups succeed.
      return new UpdateCreditLimitDoneBinding((CoordinatorLayout) rootView, doneButton, pageHeader);
    }
    // For example, if the button exists but the page header does not, the message ends
    // ":id/updateCreditLimitDonePageHeader".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
