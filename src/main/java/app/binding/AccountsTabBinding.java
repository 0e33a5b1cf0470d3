/*
 * Wraps a layout whose root view is itself the only bound view, so bind makes no child lookups. It
 * checks for null, casts the root to RelativeLayout and builds the holder, and inflate feeds it a
 * freshly inflated view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import au.com.brirenix.mobile.R;

public final class AccountsTabBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; bind passes the one cast root for both slots.
   */
  public final RelativeLayout layout;

  private AccountsTabBinding(RelativeLayout rootView, RelativeLayout layout) {
    this.rootView = rootView;
    this.layout = layout;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static AccountsTabBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params from that
    // parent; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_accounts_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AccountsTabBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RelativeLayout layout = (RelativeLayout) rootView;

    return new AccountsTabBinding((RelativeLayout) rootView, layout);
  }
}
