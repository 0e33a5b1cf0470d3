/*
 * Binds the fragment_make_a_payment_repeat_frequency layout, whose NestedScrollView root holds one
 * required tile. bind casts the root, looks up repeatTile by id and throws a NullPointerException
 * naming that id if it is absent; inflate builds the layout and passes its root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;

public final class MakePaymentRepeatFrequencyBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView root;

  @NonNull
  public final CampfireTile repeatTile;

  @NonNull
  public final NestedScrollView scrollView;

  private MakePaymentRepeatFrequencyBinding(@NonNull NestedScrollView root,
      @NonNull CampfireTile repeatTile, @NonNull NestedScrollView scrollView) {
    this.root = root;
    this.repeatTile = repeatTile;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  @NonNull
  public static MakePaymentRepeatFrequencyBinding bind(@NonNull View view) {
    // This cast runs before the lookup, so a root of another type fails with ClassCastException
    // first. root and scrollView end up as the same object.
    NestedScrollView scrollView = (NestedScrollView) view;

    CampfireTile repeatTile = ViewBindings.findChildViewById(view, R.id.repeatTile);
    if (repeatTile == null) {
      String missingId = view.getResources().getResourceName(R.id.repeatTile);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new MakePaymentRepeatFrequencyBinding((NestedScrollView) view, repeatTile, scrollView);
  }

  @NonNull
  public static MakePaymentRepeatFrequencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. It must be non-null when attachToParent is
    // true, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_make_a_payment_repeat_frequency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
