/*
 * Wraps view_fentetix_empty, whose LinearLayout root has no required children, so bind only checks
 * for null and casts the root. Both fields hold that same root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import au.com.brirenix.mobile.R;

public final class ViewFentetixEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fentetixEmptyLayout;

  private ViewFentetixEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fentetixEmptyLayout) {
    this.rootView = rootView;
    this.fentetixEmptyLayout = fentetixEmptyLayout;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFentetixEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // false makes inflate return the layout root rather than parent; attaching is manual and needs
    // a non-null parent when attachToRoot is true.
    View root = inflater.inflate(R.layout.view_fentetix_empty, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFentetixEmptyBinding bind(@NonNull View rootView) {
    // No lookup here would dereference rootView, and casting null succeeds in Java, so without
    // this check a null would yield a binding holding nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout fentetixEmptyLayout = (LinearLayout) rootView;
    // The same view is passed for both constructor arguments, so fentetixEmptyLayout and getRoot()
    // always refer to one object.
    return new ViewFentetixEmptyBinding(fentetixEmptyLayout, fentetixEmptyLayout);
  }
}
