/*
 * Binds the modal header layout, rooted at a LinearLayout, to typed fields for its heading
 * container, product image, heading and subheading. inflate hands the inflated root to bind. bind
 * looks up each child in order and either builds the binding or throws, naming the first id it
 * could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.components.images.ProductImage;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewCampfireModalHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout campfireModalHeadingLayout;

  @NonNull
  public final ProductImage imgModalHeadingImage;

  @NonNull
  public final TextView txtModalHeading;

  @NonNull
  public final TextView txtModalSubheading;

  /**
   * Reached only from bind, once all four lookups have returned views.
   */
  private ViewCampfireModalHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout campfireModalHeadingLayout, @NonNull ProductImage imgModalHeadingImage,
      @NonNull TextView txtModalHeading, @NonNull TextView txtModalSubheading) {
    this.rootView = rootView;
    this.campfireModalHeadingLayout = campfireModalHeadingLayout;
    this.imgModalHeadingImage = imgModalHeadingImage;
    this.txtModalHeading = txtModalHeading;
    this.txtModalSubheading = txtModalSubheading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCampfireModalHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCampfireModalHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters, while attaching is left to the check below. That
    // check needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_campfire_modal_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCampfireModalHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // A failed lookup breaks out with id still set to that lookup's id. If, say, the heading text
    // is missing, id is R.id.txtModalHeading when the throw runs.
    missingId: {
      id = R.id.campfireModalHeadingLayout;
      LinearLayout campfireModalHeadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (campfireModalHeadingLayout == null) {
        break missingId;
      }

      id = R.id.imgModalHeadingImage;
      ProductImage imgModalHeadingImage = ViewBindings.findChildViewById(rootView, id);
      if (imgModalHeadingImage == null) {
        break missingId;
      }

      id = R.id.txtModalHeading;
      TextView txtModalHeading = ViewBindings.findChildViewById(rootView, id);
      if (txtModalHeading == null) {
        break missingId;
      }

      id = R.id.txtModalSubheading;
      TextView txtModalSubheading = ViewBindings.findChildViewById(rootView, id);
      if (txtModalSubheading == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or the cast throws ClassCastException.
      return new ViewCampfireModalHeaderBinding((LinearLayout) rootView, campfireModalHeadingLayout, imgModalHeadingImage,
          txtModalHeading, txtModalSubheading);
    }
    // The message carries the full resource name of the missing id rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
