/*
 * Binds the campfire tile progress layout to typed fields for its progress bar and label text,
 * under a ConstraintLayout root. inflate passes the new root to bind, which resolves both children
 * by ID and throws if either is absent, so a constructed instance always holds both views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

public final class CampfireTileProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar campfireProgressBar;

  @NonNull
  public final TextView txtCampfireProgressLabel;

  private CampfireTileProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar campfireProgressBar, @NonNull TextView txtCampfireProgressLabel) {
    this.rootView = rootView;
    this.campfireProgressBar = campfireProgressBar;
    this.txtCampfireProgressLabel = txtCampfireProgressLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampfireTileProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CampfireTileProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it provide layout params without adding the
    // view. Attaching happens only through the addView below.
    View root = inflater.inflate(R.layout.view_campfire_tile_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampfireTileProgressBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id still set
    // to the view that was not found.
    missingId: {
      id = R.id.campfireProgressBar;
      ProgressBar campfireProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (campfireProgressBar == null) {
        break missingId;
      }

      id = R.id.txtCampfireProgressLabel;
      TextView txtCampfireProgressLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtCampfireProgressLabel == null) {
        break missingId;
      }

      // The cast assumes the given view is a ConstraintLayout. Any other root type throws
      // ClassCastException here, even after both children were found.
      return new CampfireTileProgressBinding((ConstraintLayout) rootView, campfireProgressBar,
          txtCampfireProgressLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
