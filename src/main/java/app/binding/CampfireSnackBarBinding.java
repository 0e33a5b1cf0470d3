/*
 * Binds the snack bar layout to typed fields. inflate builds the tree and passes it to bind, which
 * looks up the button and the text view by id and wraps them together with the root. A missing
 * view ends bind with a NullPointerException naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.brirenix.mobile.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CampfireSnackBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCampfireSnackBar;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView txtCampfireSnackBar;

  private CampfireSnackBarBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCampfireSnackBar, @NonNull LinearLayout container,
      @NonNull TextView txtCampfireSnackBar) {
    this.rootView = rootView;
    this.btnCampfireSnackBar = btnCampfireSnackBar;
    this.container = container;
    this.txtCampfireSnackBar = txtCampfireSnackBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampfireSnackBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.view_campfire_snack_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampfireSnackBarBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.btnCampfireSnackBar;
      Button btnCampfireSnackBar = ViewBindings.findChildViewById(rootView, id);
      if (btnCampfireSnackBar == null) {
        break missingId;
      }

      // container is the root itself, taken by cast rather than by lookup, so container and
      // getRoot return the same object. This step leaves id untouched, so a missing text view
      // still reports its own id.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.txtCampfireSnackBar;
      TextView txtCampfireSnackBar = ViewBindings.findChildViewById(rootView, id);
      if (txtCampfireSnackBar == null) {
        break missingId;
      }

      return new CampfireSnackBarBinding((LinearLayout) rootView, btnCampfireSnackBar, container,
          txtCampfireSnackBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
