/*
 * Binds the fragment_statements_unread_accessory_chevron layout, a LinearLayout root holding an
 * ImageView and a TextView. Either inflate overload builds the layout and passes its root to bind,
 * which looks up both children by id and throws a NullPointerException naming the first one
 * absent. rootView and rootLayout hold the same LinearLayout.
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

public final class StatementsUnreadAccessoryChevronBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView chevron;

  /**
   * Set by casting the root, not by an id lookup, because findChildViewById looks only below the
   * root.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView statementsUnreadText;

  private StatementsUnreadAccessoryChevronBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView chevron, @NonNull LinearLayout rootLayout, @NonNull TextView statementsUnreadText) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.rootLayout = rootLayout;
    this.statementsUnreadText = statementsUnreadText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatementsUnreadAccessoryChevronBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress so a missing view can be named in the error.
    int id;
    // On a break, id holds R.id.statementsUnreadAccessoryChevron or R.id.statementsUnreadText,
    // whichever lookup failed first, and the throw after the block reports that name.
    missingId: {
      id = R.id.statementsUnreadAccessoryChevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      // After the chevron is found, a root that is not a LinearLayout fails here with
      // ClassCastException, before the text lookup runs.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.statementsUnreadText;
      TextView statementsUnreadText = ViewBindings.findChildViewById(rootView, id);
      if (statementsUnreadText == null) {
        break missingId;
      }

      return new StatementsUnreadAccessoryChevronBinding((LinearLayout) rootView, chevron,
          rootLayout, statementsUnreadText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static StatementsUnreadAccessoryChevronBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved against one, and the view
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatementsUnreadAccessoryChevronBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_statements_unread_accessory_chevron, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
