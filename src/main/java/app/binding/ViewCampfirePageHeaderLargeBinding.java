/*
 * Binds a large page header layout whose root is a LinearLayout holding a product image, a heading
 * text and a smaller subheading text. inflate builds the tree and passes it to bind, which
 * resolves the three children by ID in order and throws naming the first one it cannot find; on
 * success all fields are set and getRoot returns the cast root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.components.images.ProductImage;

public final class ViewCampfirePageHeaderLargeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProductImage imgPageLargeHeadingImage;

  @NonNull
  public final TextView txtPageLargeHeading;

  @NonNull
  public final TextView txtPageSmallSubheading;

  private ViewCampfirePageHeaderLargeBinding(@NonNull LinearLayout rootView,
      @NonNull ProductImage imgPageLargeHeadingImage, @NonNull TextView txtPageLargeHeading,
      @NonNull TextView txtPageSmallSubheading) {
    this.rootView = rootView;
    this.imgPageLargeHeadingImage = imgPageLargeHeadingImage;
    this.txtPageLargeHeading = txtPageLargeHeading;
    this.txtPageSmallSubheading = txtPageSmallSubheading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCampfirePageHeaderLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the inflated root, not the parent, is what bind receives; attaching
    // happens afterwards when asked, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.view_campfire_page_header_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCampfirePageHeaderLargeBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id still holds the ID of the view just searched, so the exception names the
    // first child that was absent.
    missingId: {
      id = R.id.imgPageLargeHeadingImage;
      ProductImage imgPageLargeHeadingImage = ViewBindings.findChildViewById(rootView, id);
      if (imgPageLargeHeadingImage == null) {
        break missingId;
      }

      id = R.id.txtPageLargeHeading;
      TextView txtPageLargeHeading = ViewBindings.findChildViewById(rootView, id);
      if (txtPageLargeHeading == null) {
        break missingId;
      }

      id = R.id.txtPageSmallSubheading;
      TextView txtPageSmallSubheading = ViewBindings.findChildViewById(rootView, id);
      if (txtPageSmallSubheading == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout; any other root type fails here
      // after all three children were found.
      return new ViewCampfirePageHeaderLargeBinding((LinearLayout) rootView,
          imgPageLargeHeadingImage, txtPageLargeHeading, txtPageSmallSubheading);
    }
    // getResourceName gives the package:id/name form, for example naming txtPageSmallSubheading if
    // that lookup was the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
