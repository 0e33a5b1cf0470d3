/*
 * Binds a list cell layout with a LinearLayout root to typed fields for a container, a chevron
 * image, a SwipeSafeSwitch toggle and three text views. inflate creates the cell detached,
 * attaches it only on request and passes it to bind. bind looks up six children by id and either
 * builds the holder or throws, naming the first absent id. Every field is final and set once by
 * the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.components.SwipeSafeSwitch;

public final class NotificationCellBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout availableContainer;

  public final TextView accountOnOffText;

  public final ImageView chevronImage;

  public final TextView descriptionText;

  /**
   * Typed as the project's SwipeSafeSwitch, so its own API is available without a cast.
   */
  public final SwipeSafeSwitch enableToggle;

  public final TextView nameText;

  private NotificationCellBinding(LinearLayout rootView, LinearLayout availableContainer,
      TextView accountOnOffText, ImageView chevronImage, TextView descriptionText,
      SwipeSafeSwitch enableToggle, TextView nameText) {
    this.rootView = rootView;
    this.availableContainer = availableContainer;
    this.accountOnOffText = accountOnOffText;
    this.chevronImage = chevronImage;
    this.descriptionText = descriptionText;
    this.enableToggle = enableToggle;
    this.nameText = nameText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static NotificationCellBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated against the parent so layout params come from it; attaching is left to the check
    // below, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.notification_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NotificationCellBinding bind(View rootView) {
    // Required children are looked up in turn; the first missing id is reported.
    int id;
    // Lookup order, not constructor argument order, decides which id is reported; with imgChevron
    // and txtName both absent, imgChevron is named, because it is searched second and txtName
    // last.
    missingId: {
      id = R.id.availableContainer;
      LinearLayout availableContainer = ViewBindings.findChildViewById(rootView, id);
      if (availableContainer == null) {
        break missingId;
      }

      id = R.id.imgChevron;
      ImageView chevronImage = ViewBindings.findChildViewById(rootView, id);
      if (chevronImage == null) {
        break missingId;
      }

      id = R.id.toggleEnable;
      SwipeSafeSwitch enableToggle = ViewBindings.findChildViewById(rootView, id);
      if (enableToggle == null) {
        break missingId;
      }

      id = R.id.txtAccountOnOffText;
      TextView accountOnOffText = ViewBindings.findChildViewById(rootView, id);
      if (accountOnOffText == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // The root is cast only after all six lookups pass, so a non-LinearLayout root surfaces as
      // ClassCastException; the arguments are reordered to match the constructor, not the lookup
      // sequence.
      return new NotificationCellBinding((LinearLayout) rootView, availableContainer, accountOnOffText, chevronImage, descriptionText, enableToggle, nameText);
    }
    // The id left over from the failed lookup is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
