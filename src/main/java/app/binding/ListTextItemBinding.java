/*
 * Binds a LinearLayout item that contains one TextView and exposes it as listTextView. There is no
 * inflate here, so the caller inflates the item itself and passes its root to bind. bind throws an
 * exception naming listTextView's id if that child is absent.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

public final class ListTextItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView listTextView;

  private ListTextItemBinding(@NonNull LinearLayout root, @NonNull TextView listTextView) {
    this.root = root;
    this.listTextView = listTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListTextItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view is reported by name below.
    int id;
    missingId: {
      id = R.id.listTextView;
      TextView listTextView = ViewBindings.findChildViewById(rootView, id);
      if (listTextView == null) {
        break missingId;
      }

      // The cast requires the passed view to be the item's LinearLayout root; passing any other
      // view fails here or at the lookup above.
      return new ListTextItemBinding((LinearLayout) rootView, listTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
