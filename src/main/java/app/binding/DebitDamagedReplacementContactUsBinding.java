/*
 * Wraps a LinearLayout-rooted layout and two of its child views, a CampfireTileRow and a
 * CampfirePageHeader, so callers reach them through typed fields instead of repeated id lookups.
 * inflate builds the view tree and hands it to bind. bind looks up each child and fails with a
 * named error if one is absent, and only then calls the private constructor, so any instance holds
 * both non-null views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

public final class DebitDamagedReplacementContactUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CampfireTileRow errorTextRow;

  @NonNull
  public final CampfirePageHeader errorTitleHeader;

  /**
   * Private, so instances come only from bind, which has already checked that neither view is
   * null.
   */
  private DebitDamagedReplacementContactUsBinding(@NonNull LinearLayout rootView,
      @NonNull CampfireTileRow errorTextRow, @NonNull CampfirePageHeader errorTitleHeader) {
    this.rootView = rootView;
    this.errorTextRow = errorTextRow;
    this.errorTitleHeader = errorTitleHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebitDamagedReplacementContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so parent only supplies layout
    // parameters here; when attachToParent is true, parent must be non-null or the addView call
    // below throws.
    View root = inflater
        .inflate(R.layout.fragment_debit_damaged_replacement_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebitDamagedReplacementContactUsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.txtDamagedCardErrorText;
      CampfireTileRow errorTextRow = ViewBindings.findChildViewById(rootView, id);
      if (errorTextRow == null) {
        break missingId;
      }

      id = R.id.txtDamagedCardErrorTitle;
      CampfirePageHeader errorTitleHeader = ViewBindings.findChildViewById(rootView, id);
      if (errorTitleHeader == null) {
        break missingId;
      }

      return new DebitDamagedReplacementContactUsBinding((LinearLayout) rootView, errorTextRow,
          errorTitleHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
