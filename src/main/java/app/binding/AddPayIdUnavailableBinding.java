/*
 * Binds the layout shown when a PayID cannot be added. inflate builds the view tree, and bind
 * finds the contact button and the page header by id and pairs them with the NestedScrollView
 * root. The root is exposed twice, through getRoot and as scrollView, and both return the same
 * object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class AddPayIdUnavailableBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton contactUsButton;

  @NonNull
  public final CampfirePageHeader header;

  @NonNull
  public final NestedScrollView scrollView;

  private AddPayIdUnavailableBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton contactUsButton, @NonNull CampfirePageHeader header,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.contactUsButton = contactUsButton;
    this.header = header;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPayIdUnavailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root for bind; attaching, if
    // asked, is done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_add_a_pay_id_unavailable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPayIdUnavailableBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnContactUs;
      MaterialButton contactUsButton = ViewBindings.findChildViewById(rootView, id);
      if (contactUsButton == null) {
        break missingId;
      }

      // The scroll view is the root itself, not a descendant, so it comes from a cast instead of a
      // lookup; a root of another type throws ClassCastException here, before the header is even
      // checked.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.payIdUnavailableHeading;
      CampfirePageHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The root is passed twice, once as itself and once through scrollView, which is why getRoot
      // and scrollView are identical.
      return new AddPayIdUnavailableBinding((NestedScrollView) rootView, contactUsButton, header,
          scrollView);
    }
    // Only a break gets here; id then holds btnContactUs or payIdUnavailableHeading, whichever
    // lookup returned null first.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
