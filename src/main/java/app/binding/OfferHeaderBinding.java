/*
 * Binds a small header layout to an already inflated view. There is no inflate method, so the
 * caller must create the tree and pass its root to bind. The root is cast to LinearLayout first
 * and stored as both rootView and contentLayout, so those fields are one object.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import au.com.brirenix.mobile.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OfferHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView feeText;

  private OfferHeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
      @NonNull TextView headerText, @NonNull TextView feeText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.headerText = headerText;
    this.feeText = feeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfferHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // The cast happens before the lookups, so a root of another type throws ClassCastException
      // even if both text views exist.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.txtOfferHeader;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      // Checked second, so when both text views are absent the exception names txtOfferHeader.
      id = R.id.txtOfferHeaderFee;
      TextView feeText = ViewBindings.findChildViewById(rootView, id);
      if (feeText == null) {
        break missingId;
      }

      return new OfferHeaderBinding((LinearLayout) rootView, contentLayout, headerText, feeText);
    }
    // Reached only after a break, with id naming the text view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
