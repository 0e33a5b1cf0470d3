/*
 * Wraps the view_campfire_page_header layout, whose LinearLayout root holds a heading layout, an
 * image and two text views. inflate creates the layout, using the parent only for layout params,
 * adds it when asked, then hands it to bind. bind resolves the four children by id in a fixed
 * order and throws on the first absent one, so each public field of a returned binding is
 * non-null.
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

public final class PageHeaderViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout headingLayout;

  @NonNull
  public final ProductImage imgPageHeadingImage;

  @NonNull
  public final TextView txtPageHeading;

  @NonNull
  public final TextView txtPageSubheading;

  /**
   * Reached only from bind, after every view has been found.
   */
  private PageHeaderViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout headingLayout, @NonNull ProductImage imgPageHeadingImage,
      @NonNull TextView txtPageHeading, @NonNull TextView txtPageSubheading) {
    this.rootView = rootView;
    this.headingLayout = headingLayout;
    this.imgPageHeadingImage = imgPageHeadingImage;
    this.txtPageHeading = txtPageHeading;
    this.txtPageSubheading = txtPageSubheading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so its layout params apply while addView below
    // does the attaching; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_campfire_page_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageHeaderViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view to report it below.
    int id;
    missingId: {
      // The field names differ from their ids. headingLayout comes from
      // campfireHeaderHeadingLayout, imgPageHeadingImage from imgPageHeadingImage, and the texts from
      // txtPageHeading and txtPageSubheading.
      id = R.id.campfireHeaderHeadingLayout;
      LinearLayout headingLayout = ViewBindings.findChildViewById(rootView, id);
      if (headingLayout == null) {
        break missingId;
      }

      id = R.id.imgPageHeadingImage;
      ProductImage imgPageHeadingImage = ViewBindings.findChildViewById(rootView, id);
      if (imgPageHeadingImage == null) {
        break missingId;
      }

      // Heading and subheading are both TextViews, so only their ids tell them apart; swapping the
      // two ids would still compile and bind.
      id = R.id.txtPageHeading;
      TextView txtPageHeading = ViewBindings.findChildViewById(rootView, id);
      if (txtPageHeading == null) {
        break missingId;
      }

      id = R.id.txtPageSubheading;
      TextView txtPageSubheading = ViewBindings.findChildViewById(rootView, id);
      if (txtPageSubheading == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here, after all four lookups pass.
      return new PageHeaderViewBinding((LinearLayout) rootView, headingLayout, imgPageHeadingImage,
          txtPageHeading, txtPageSubheading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
