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

/**
 * Binds the modal header layout, whose root must be a LinearLayout.
 */
public final class CampfireModalHeaderBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout headingLayout;

  @NonNull
  public final ProductImage headingImage;

  @NonNull
  public final TextView headingText;

  @NonNull
  public final TextView subheadingText;

  private CampfireModalHeaderBinding2(@NonNull LinearLayout rootView,
      @NonNull LinearLayout headingLayout, @NonNull ProductImage headingImage,
      @NonNull TextView headingText, @NonNull TextView subheadingText) {
    this.rootView = rootView;
    this.headingLayout = headingLayout;
    this.headingImage = headingImage;
    this.headingText = headingText;
    this.subheadingText = subheadingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampfireModalHeaderBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CampfireModalHeaderBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. A true attachToParent with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_campfire_modal_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampfireModalHeaderBinding2 bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // A break skips the return, leaving id set to the first view that was not found.
    missingId: {
      id = R.id.campfireModalHeadingLayout;
      LinearLayout headingLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (headingLayout == null) {
        break missingId;
      }

      id = R.id.imgModalHeadingImage;
      // This throws ClassCastException if the view is not a ProductImage.
      ProductImage headingImage = (ProductImage) ViewBindings.findChildViewById(rootView, id);
      if (headingImage == null) {
        break missingId;
      }

      id = R.id.txtModalHeading;
      TextView headingText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headingText == null) {
        break missingId;
      }

      id = R.id.txtModalSubheading;
      TextView subheadingText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subheadingText == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws.
      return new CampfireModalHeaderBinding2((LinearLayout) rootView, headingLayout, headingImage,
          headingText, subheadingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
