/*
 * Binds the chevron accessory layout, a LinearLayout holding two ImageViews and a TextView, to
 * typed fields. The one-argument inflate delegates with no parent, and the three-argument inflate
 * builds the tree. bind resolves the three children in turn and returns a binding only when all
 * are found; otherwise it throws with the resource name of the first id that was missing.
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

/**
 * A ViewBinding for 'fragment_campfire_accessory_chevron.xml'.
 */
public final class CampfireAccessoryChevronBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView chevronImage;

  @NonNull
  public final ImageView chevronInfoIcon;

  @NonNull
  public final TextView chevronText;

  private CampfireAccessoryChevronBinding(@NonNull LinearLayout root,
      @NonNull ImageView chevronImage, @NonNull ImageView chevronInfoIcon,
      @NonNull TextView chevronText) {
    this.root = root;
    this.chevronImage = chevronImage;
    this.chevronInfoIcon = chevronInfoIcon;
    this.chevronText = chevronText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CampfireAccessoryChevronBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CampfireAccessoryChevronBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by addView rather than by the inflater, so bind always receives
    // the layout root itself, never the parent.
    View root = inflater.inflate(R.layout.fragment_campfire_accessory_chevron, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampfireAccessoryChevronBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view is reported by name below.
    int id;
    missingId: {
      // Lookups run in this order, so if both image ids were absent the message names
      // imgCampfireAccessoryChevron, not the info icon.
      id = R.id.imgCampfireAccessoryChevron;
      ImageView chevronImage = ViewBindings.findChildViewById(rootView, id);
      if (chevronImage == null) {
        break missingId;
      }

      id = R.id.imgCampfireAccessoryChevronInfoIcon;
      ImageView chevronInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (chevronInfoIcon == null) {
        break missingId;
      }

      id = R.id.txtCampfireAccessoryChevron;
      TextView chevronText = ViewBindings.findChildViewById(rootView, id);
      if (chevronText == null) {
        break missingId;
      }

      return new CampfireAccessoryChevronBinding((LinearLayout) rootView, chevronImage, chevronInfoIcon, chevronText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
