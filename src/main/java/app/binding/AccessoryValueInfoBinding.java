/*
 * Holds typed references to the image view and text view of one inflated layout, so callers do not
 * have to search for them by ID. Either inflate overload builds the view tree and passes it to
 * bind. bind resolves both children, and the instance then keeps them alongside the LinearLayout
 * root for as long as that tree is used.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

public final class AccessoryValueInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgValueInfoAccessory;

  @NonNull
  public final TextView txtValueInfoAccessory;

  private AccessoryValueInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgValueInfoAccessory, @NonNull TextView txtValueInfoAccessory) {
    this.rootView = rootView;
    this.imgValueInfoAccessory = imgValueInfoAccessory;
    this.txtValueInfoAccessory = txtValueInfoAccessory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccessoryValueInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout_ attributes have no container to build layout
    // params from, and nothing is attached, so the caller adds getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccessoryValueInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be built for the root. Attaching always
    // happens later, in the addView below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_accessory_value_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccessoryValueInfoBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Each step stores its ID in id before the lookup, so breaking out of this block leaves id
    // naming exactly the view that was not found.
    missingId: {
      id = R.id.imgValueInfoAccessory;
      ImageView imgValueInfoAccessory = ViewBindings.findChildViewById(rootView, id);
      if (imgValueInfoAccessory == null) {
        break missingId;
      }

      id = R.id.txtValueInfoAccessory;
      TextView txtValueInfoAccessory = ViewBindings.findChildViewById(rootView, id);
      if (txtValueInfoAccessory == null) {
        break missingId;
      }

      return new AccessoryValueInfoBinding((LinearLayout) rootView, imgValueInfoAccessory,
          txtValueInfoAccessory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
