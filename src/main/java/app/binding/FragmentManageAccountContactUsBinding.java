/*
 * Wraps the contact-us layout, whose root is a CoordinatorLayout. inflate builds the view tree and
 * passes its root to bind. bind finds the scroll view, header, button and wrapper by id, then
 * returns an object holding all of them, or throws if any one is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.buttons.CampfireButtonPrimaryLarge;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentManageAccountContactUsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CampfirePageHeader header;

  @NonNull
  public final CampfireButtonPrimaryLarge contactUsButton;

  @NonNull
  public final LinearLayout contactUsWrapper;

  private FragmentManageAccountContactUsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NestedScrollView scrollView, @NonNull CampfirePageHeader header,
      @NonNull CampfireButtonPrimaryLarge contactUsButton,
      @NonNull LinearLayout contactUsWrapper) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.header = header;
    this.contactUsButton = contactUsButton;
    this.contactUsWrapper = contactUsWrapper;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManageAccountContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than the parent, and bind
    // needs that root. The parent still supplies layout parameters, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.fragment_manage_account_contact_us, parent, false);
    // When attachToParent is true the parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManageAccountContactUsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this labelled block and skips the return, so control reaches the
    // throw below with id still set to the view that failed. Lookups run in this order, so if both
    // the header and the wrapper are missing, only the header is named.
    missingId: {
      id = R.id.fragmentManageAccountContactUsScrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.manageAccountContactHeaderRow;
      CampfirePageHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.manageAccountContactUsButtonRow;
      CampfireButtonPrimaryLarge contactUsButton = ViewBindings.findChildViewById(rootView, id);
      if (contactUsButton == null) {
        break missingId;
      }

      id = R.id.manageAccountContactUsWrapper;
      LinearLayout contactUsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (contactUsWrapper == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed. A root that is not a CoordinatorLayout
      // but holds every child passes the lookups and then fails here with ClassCastException.
      return new FragmentManageAccountContactUsBinding((CoordinatorLayout) rootView, scrollView, header,
          contactUsButton, contactUsWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
