/*
 * Wraps an already inflated footer whose root is a LinearLayout and keeps its two text views as
 * public fields. bind either returns a binding with both children found or throws with the name of
 * the first one that is absent.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

public final class FooterBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout contentLayout;

  public final TextView detailsText;

  public final TextView headText;

  private FooterBinding(LinearLayout rootView, LinearLayout contentLayout,
      TextView detailsText, TextView headText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.detailsText = detailsText;
    this.headText = headText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FooterBinding bind(View rootView) {
    // Any missing child view breaks out to the error thrown below.
    int id;
    missingId: {
      // The root is cast rather than searched for, because findChildViewById only looks below the
      // root. contentLayout is therefore the same object as the root. A root of another type fails
      // here with ClassCastException.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.txtFooterDetails;
      TextView detailsText = ViewBindings.findChildViewById(rootView, id);
      if (detailsText == null) {
        break missingId;
      }

      id = R.id.txtFooterHead;
      TextView headText = ViewBindings.findChildViewById(rootView, id);
      if (headText == null) {
        break missingId;
      }

      return new FooterBinding((LinearLayout) rootView, contentLayout, detailsText, headText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
