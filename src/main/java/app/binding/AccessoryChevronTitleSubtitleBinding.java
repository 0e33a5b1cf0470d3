/*
 * Wraps a view tree inflated from the chevron title/subtitle accessory layout and holds typed
 * references to its chevron image and its title and subtitle text views. Both inflate methods
 * build the tree and hand its root to bind. bind looks up each child by ID and throws on the first
 * one it cannot find, so callers read the public fields instead of searching the tree. The root
 * stays private and is exposed through getRoot.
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

public final class AccessoryChevronTitleSubtitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView chevronImage;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Arguments arrive in bind's lookup order, not field order. subtitleText and titleText share a
   * type, so swapping them at the call site would still compile but would point each field at the
   * other view.
   */
  private AccessoryChevronTitleSubtitleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView chevronImage, @NonNull TextView subtitleText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.chevronImage = chevronImage;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccessoryChevronTitleSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccessoryChevronTitleSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that a non-null parent only supplies layout params. The addView
    // below does any attaching, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_accessory_chevron_title_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccessoryChevronTitleSubtitleBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so a break leaves id holding the first missing
    // view's ID, checked in the order image, subtitle, title.
    missingId: {
      id = R.id.imgChevronTitleSubtitleAccessory;
      ImageView chevronImage = ViewBindings.findChildViewById(rootView, id);
      if (chevronImage == null) {
        break missingId;
      }

      id = R.id.subtitleChevronTitleSubtitleAccessory;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.titleChevronTitleSubtitleAccessory;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new AccessoryChevronTitleSubtitleBinding((LinearLayout) rootView, chevronImage,
          subtitleText, titleText);
    }
    // getResourceName turns the int ID into its package:type/entry name, so the exception text
    // names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
