/*
 * Wraps a layout whose root is a single TextView; with no children to find, bind only rejects a
 * null root with a NullPointerException and casts it.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class TextViewRootBinding implements ViewBinding {
  private final TextView rootView;

  private TextViewRootBinding(TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static TextViewRootBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new TextViewRootBinding((TextView) rootView);
  }
}
