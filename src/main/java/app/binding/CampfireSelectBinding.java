/*
 * Holds the three views of the view_campfire_select layout, an AutoCompleteTextView, a
 * TextInputLayout and a plain View, under a ConstraintLayout root. Either inflate overload ends in
 * bind, which resolves each id in turn. bind returns the binding only when all three are found;
 * otherwise it throws naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

import com.google.android.material.textfield.TextInputLayout;

public final class CampfireSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoCompleteTextView campfireSelectTextInput;

  @NonNull
  public final TextInputLayout campfireSelectTextInputLayout;

  @NonNull
  public final View campfireSelectTextInputLayoutBackground;

  private CampfireSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoCompleteTextView campfireSelectTextInput,
      @NonNull TextInputLayout campfireSelectTextInputLayout,
      @NonNull View campfireSelectTextInputLayoutBackground) {
    this.rootView = rootView;
    this.campfireSelectTextInput = campfireSelectTextInput;
    this.campfireSelectTextInputLayout = campfireSelectTextInputLayout;
    this.campfireSelectTextInputLayoutBackground = campfireSelectTextInputLayoutBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampfireSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root comes back detached, and the inflater has no
    // parent from which to build layout params for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CampfireSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here even when attaching, so the returned view is the layout root and not
    // parent; the addView below does the attaching.
    View root = inflater.inflate(R.layout.view_campfire_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampfireSelectBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failure can name the missing one.
    int id;
    // Lookups run in field order, and the first null one breaks out with id naming it, so later
    // views are never searched. A missing campfireSelectTextInputLayout, say, ends with id equal
    // to R.id.campfireSelectTextInputLayout.
    missingId: {
      id = R.id.campfireSelectTextInput;
      AutoCompleteTextView campfireSelectTextInput = ViewBindings.findChildViewById(rootView, id);
      if (campfireSelectTextInput == null) {
        break missingId;
      }

      id = R.id.campfireSelectTextInputLayout;
      TextInputLayout campfireSelectTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (campfireSelectTextInputLayout == null) {
        break missingId;
      }

      id = R.id.campfireSelectTextInputLayoutBackground;
      View campfireSelectTextInputLayoutBackground = ViewBindings.findChildViewById(rootView, id);
      if (campfireSelectTextInputLayoutBackground == null) {
        break missingId;
      }

      return new CampfireSelectBinding((ConstraintLayout) rootView, campfireSelectTextInput,
          campfireSelectTextInputLayout, campfireSelectTextInputLayoutBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Despite the NullPointerException type, this signals a view absent from the layout, not a
    // null argument. Its message is the prefix joined with the full resource name from
    // getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
