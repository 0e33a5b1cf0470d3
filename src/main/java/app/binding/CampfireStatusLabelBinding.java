/*
 * Binds a one-view status label layout whose root TextView is also its only content view, so bind
 * needs no child lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import au.com.brirenix.mobile.R;

public final class CampfireStatusLabelBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView txtCampfireStatusLabelContent;

  private CampfireStatusLabelBinding(@NonNull TextView rootView, @NonNull TextView txtCampfireStatusLabelContent) {
    this.rootView = rootView;
    this.txtCampfireStatusLabelContent = txtCampfireStatusLabelContent;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent layout parameters and is left
   * unattached.
   */
  @NonNull
  public static CampfireStatusLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never asked to attach, so the root is added at most once, by hand. Passing
   * attachToParent true with a null parent fails at addView with NullPointerException.
   */
  @NonNull
  public static CampfireStatusLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_campfire_status_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampfireStatusLabelBinding bind(@NonNull View rootView) {
    // Without this check, a null rootView would pass the cast below, because casting null
    // succeeds, and the binding would hold nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root and txtCampfireStatusLabelContent are the same TextView. A layout with a different root type fails
    // here with ClassCastException.
    TextView txtCampfireStatusLabelContent = (TextView) rootView;

    return new CampfireStatusLabelBinding((TextView) rootView, txtCampfireStatusLabelContent);
  }
}
