/*
 * Binds an alert view whose ConstraintLayout root contains a card, an icon, and title and content
 * texts. bind searches beneath the root for four children in a fixed order and builds the binding
 * only when every one is found. The root itself doubles as containerLayout. A missing child is
 * reported by its resource name through a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

import com.google.android.material.card.MaterialCardView;

public final class CampfireAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardCampfireAlertContainer;

  @NonNull
  public final ImageView imgCampfireAlertIcon;

  /**
   * Refers to the same ConstraintLayout as rootView, not to a separate child view.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final TextView txtCampfireAlertContent;

  @NonNull
  public final TextView txtCampfireAlertTitle;

  private CampfireAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardCampfireAlertContainer,
      @NonNull ImageView imgCampfireAlertIcon, @NonNull ConstraintLayout containerLayout,
      @NonNull TextView txtCampfireAlertContent, @NonNull TextView txtCampfireAlertTitle) {
    this.rootView = rootView;
    this.cardCampfireAlertContainer = cardCampfireAlertContainer;
    this.imgCampfireAlertIcon = imgCampfireAlertIcon;
    this.containerLayout = containerLayout;
    this.txtCampfireAlertContent = txtCampfireAlertContent;
    this.txtCampfireAlertTitle = txtCampfireAlertTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampfireAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload that inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CampfireAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the step below because inflating with attach set to true would return
    // parent instead of the layout's own root, and bind must receive the root.
    View root = inflater.inflate(R.layout.view_campfire_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampfireAlertBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cardCampfireAlertContainer;
      MaterialCardView cardCampfireAlertContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardCampfireAlertContainer == null) {
        break missingId;
      }

      id = R.id.imgCampfireAlertIcon;
      ImageView imgCampfireAlertIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgCampfireAlertIcon == null) {
        break missingId;
      }

      // The cast sits between lookups, so a missing card or icon is reported before a root of the
      // wrong type would raise a ClassCastException.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.txtCampfireAlertContent;
      TextView txtCampfireAlertContent = ViewBindings.findChildViewById(rootView, id);
      if (txtCampfireAlertContent == null) {
        break missingId;
      }

      // Lookup order decides which id is reported. If both text views are missing, the break
      // happens at txtCampfireAlertContent and the title is never checked.
      id = R.id.txtCampfireAlertTitle;
      TextView txtCampfireAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtCampfireAlertTitle == null) {
        break missingId;
      }

      return new CampfireAlertBinding((ConstraintLayout) rootView, cardCampfireAlertContainer,
          imgCampfireAlertIcon, constraintLayout, txtCampfireAlertContent, txtCampfireAlertTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
