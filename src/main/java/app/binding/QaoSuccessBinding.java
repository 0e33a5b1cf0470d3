/*
 * Binds a layout rooted in a CoordinatorLayout to a FrameLayout container and a LinearLayout.
 * inflate creates the layout and passes the root to bind, which also stores the root a second time
 * as the coordinator field. bind either returns a binding with all fields non-null or throws with
 * the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

public final class QaoSuccessBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Refers to the same object as rootView, taken by casting the root in bind.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final FrameLayout successFragmentContainer;

  @NonNull
  public final LinearLayout successLayout;

  private QaoSuccessBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator,
      @NonNull FrameLayout successFragmentContainer, @NonNull LinearLayout successLayout) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.successFragmentContainer = successFragmentContainer;
    this.successLayout = successLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QaoSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters. A true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_qao_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QaoSuccessBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root of another type throws a ClassCastException even
    // when both views are present.
    CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The container is checked first, so if both views are missing, the error names the
      // container's id.
      id = R.id.qaoSuccessFragmentContainer;
      FrameLayout successFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (successFragmentContainer == null) {
        break missingId;
      }

      id = R.id.qaoSuccessLayout;
      LinearLayout successLayout = ViewBindings.findChildViewById(rootView, id);
      if (successLayout == null) {
        break missingId;
      }

      return new QaoSuccessBinding((CoordinatorLayout) rootView, coordinator,
          successFragmentContainer, successLayout);
    }
    // id holds whichever of the two ids caused the break, and getResourceName gives its full name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
