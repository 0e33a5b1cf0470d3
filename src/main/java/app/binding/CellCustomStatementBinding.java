/*
 * Binds the custom statement cell layout, whose only bound view is its frame root, exposed both
 * through getRoot and as container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.brirenix.mobile.R;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;

public final class CellCustomStatementBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private CellCustomStatementBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCustomStatementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_custom_statement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCustomStatementBinding bind(@NonNull View rootView) {
    // Nothing is looked up by id here, so the only failure checked is a null root, which throws a
    // NullPointerException with the message rootView.
    Objects.requireNonNull(rootView, "rootView");

    // Both fields hold the same object; the cast throws ClassCastException if the root is not a
    // FrameLayout.
    FrameLayout container = (FrameLayout) rootView;

    return new CellCustomStatementBinding((FrameLayout) rootView, container);
  }
}
