/*
 * Binds a success layout whose CoordinatorLayout root holds one required LinearLayout. inflate
 * builds the tree, and bind returns both views or throws when the inner layout is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import au.com.brirenix.mobile.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EasyInstalmentPlanSuccessBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout easyInstalmentPlanSuccessLayout;

  private EasyInstalmentPlanSuccessBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout easyInstalmentPlanSuccessLayout) {
    this.rootView = rootView;
    this.easyInstalmentPlanSuccessLayout = easyInstalmentPlanSuccessLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EasyInstalmentPlanSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the caller to place the returned root in a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EasyInstalmentPlanSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root for bind; any attach is done
    // by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_easy_instalment_plan_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EasyInstalmentPlanSuccessBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.easyInstalmentPlanSuccessLayout;
      // The only required child; if it is absent, id still holds easyInstalmentPlanSuccessLayout
      // and the throw names that id.
      LinearLayout easyInstalmentPlanSuccessLayout = ViewBindings.findChildViewById(rootView, id);
      if (easyInstalmentPlanSuccessLayout == null) {
        break missingId;
      }

      // The CoordinatorLayout cast comes after the lookup, so a root of another type throws
      // ClassCastException rather than the missing-view message.
      return new EasyInstalmentPlanSuccessBinding((CoordinatorLayout) rootView, easyInstalmentPlanSuccessLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
