/*
 * Binds the fragment_pay layout, giving typed access to its scroll view and payment button.
 * inflate builds the tree and passes it to bind, which looks up both views below the root and
 * throws naming the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

import com.google.android.material.button.MaterialButton;

public final class PayBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ScrollView fragmentPayScrollView;

  @NonNull
  public final MaterialButton makeAPaymentButton;

  private PayBinding(@NonNull CoordinatorLayout rootView, @NonNull ScrollView fragmentPayScrollView,
      @NonNull MaterialButton makeAPaymentButton) {
    this.rootView = rootView;
    this.fragmentPayScrollView = fragmentPayScrollView;
    this.makeAPaymentButton = makeAPaymentButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root, which bind casts to
    // CoordinatorLayout. If attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.fragment_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // With only two lookups, id holds either fragmentPayScrollView or makeAPaymentButton when a
    // break reaches the throw.
    missingId: {
      id = R.id.fragmentPayScrollView;
      ScrollView fragmentPayScrollView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPayScrollView == null) {
        break missingId;
      }

      id = R.id.makeAPaymentButton;
      MaterialButton makeAPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (makeAPaymentButton == null) {
        break missingId;
      }

      // The root is cast only after both views are found, so a root of the wrong type shows up as
      // ClassCastException, not as the missing-view message.
      return new PayBinding((CoordinatorLayout) rootView, fragmentPayScrollView, makeAPaymentButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
