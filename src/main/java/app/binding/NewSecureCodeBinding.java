/*
 * Binds a layout with a ScrollViewRootView root. It exposes a save button, two TextInputEditText
 * fields (only one wrapped by a bound TextInputLayout), heading and footer text, and six numbered
 * guideline groups. Each group n has a LinearLayout plus a TextView field and an ImageView field
 * whose names carry Bad and Good. inflate creates the tree and delegates to bind. bind resolves
 * all twenty-four children before constructing, so a caller never receives a partly filled
 * binding. Any layout id removed without updating bind makes every bind call throw
 * NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.roots.ScrollViewRootView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NewSecureCodeBinding implements ViewBinding {
  private final ScrollViewRootView rootView;

  public final MaterialButton btnNewSecureCodeSave;

  /**
   * Despite the img prefix, the six Bad fields are TextView while the six Good fields below are
   * ImageView. Code using them must go by these declared types, not by the names.
   */
  public final TextView imgNewSecureCodeGuidelineBad1;

  public final TextView imgNewSecureCodeGuidelineBad2;

  public final TextView imgNewSecureCodeGuidelineBad3;

  public final TextView imgNewSecureCodeGuidelineBad4;

  public final TextView imgNewSecureCodeGuidelineBad5;

  public final TextView imgNewSecureCodeGuidelineBad6;

  public final ImageView imgNewSecureCodeGuidelineGood1;

  public final ImageView imgNewSecureCodeGuidelineGood2;

  public final ImageView imgNewSecureCodeGuidelineGood3;

  public final ImageView imgNewSecureCodeGuidelineGood4;

  public final ImageView imgNewSecureCodeGuidelineGood5;

  public final ImageView imgNewSecureCodeGuidelineGood6;

  /**
   * The six guideline layouts are bound separately. Nothing here ties newSecureCodeGuidelineN to
   * the Bad and Good views with the same number except the shared digit in the names.
   */
  public final LinearLayout newSecureCodeGuideline1;

  public final LinearLayout newSecureCodeGuideline2;

  public final LinearLayout newSecureCodeGuideline3;

  public final LinearLayout newSecureCodeGuideline4;

  public final LinearLayout newSecureCodeGuideline5;

  public final LinearLayout newSecureCodeGuideline6;

  /**
   * Only the confirm input has its TextInputLayout bound. The other input,
   * txtResetSecureCodeNewSecureCode, can be reached only as its TextInputEditText.
   */
  public final TextInputLayout resetSecureCodeConfirmCode;

  public final TextView txtNewSecureCodeHeading;

  public final TextInputEditText txtResetSecureCodeConfirmCode;

  public final TextInputEditText txtResetSecureCodeNewSecureCode;

  public final TextView txtSecureGuidelineFooter;

  /**
   * There are twenty-five positional parameters in long runs of the same type. bind passes them in
   * exactly this order, so adding or moving a parameter means editing both lists together.
   * Otherwise values land in the wrong fields with no compile error.
   */
  private NewSecureCodeBinding(ScrollViewRootView rootView, MaterialButton btnNewSecureCodeSave,
      TextView imgNewSecureCodeGuidelineBad1, TextView imgNewSecureCodeGuidelineBad2, TextView imgNewSecureCodeGuidelineBad3, TextView imgNewSecureCodeGuidelineBad4,
      TextView imgNewSecureCodeGuidelineBad5, TextView imgNewSecureCodeGuidelineBad6, ImageView imgNewSecureCodeGuidelineGood1,
      ImageView imgNewSecureCodeGuidelineGood2, ImageView imgNewSecureCodeGuidelineGood3, ImageView imgNewSecureCodeGuidelineGood4,
      ImageView imgNewSecureCodeGuidelineGood5, ImageView imgNewSecureCodeGuidelineGood6, LinearLayout newSecureCodeGuideline1,
      LinearLayout newSecureCodeGuideline2, LinearLayout newSecureCodeGuideline3,
      LinearLayout newSecureCodeGuideline4, LinearLayout newSecureCodeGuideline5,
      LinearLayout newSecureCodeGuideline6, TextInputLayout resetSecureCodeConfirmCode,
      TextView txtNewSecureCodeHeading, TextInputEditText txtResetSecureCodeConfirmCode,
      TextInputEditText txtResetSecureCodeNewSecureCode, TextView txtSecureGuidelineFooter) {
    this.rootView = rootView;
    this.btnNewSecureCodeSave = btnNewSecureCodeSave;
    this.imgNewSecureCodeGuidelineBad1 = imgNewSecureCodeGuidelineBad1;
    this.imgNewSecureCodeGuidelineBad2 = imgNewSecureCodeGuidelineBad2;
    this.imgNewSecureCodeGuidelineBad3 = imgNewSecureCodeGuidelineBad3;
    this.imgNewSecureCodeGuidelineBad4 = imgNewSecureCodeGuidelineBad4;
    this.imgNewSecureCodeGuidelineBad5 = imgNewSecureCodeGuidelineBad5;
    this.imgNewSecureCodeGuidelineBad6 = imgNewSecureCodeGuidelineBad6;
    this.imgNewSecureCodeGuidelineGood1 = imgNewSecureCodeGuidelineGood1;
    this.imgNewSecureCodeGuidelineGood2 = imgNewSecureCodeGuidelineGood2;
    this.imgNewSecureCodeGuidelineGood3 = imgNewSecureCodeGuidelineGood3;
    this.imgNewSecureCodeGuidelineGood4 = imgNewSecureCodeGuidelineGood4;
    this.imgNewSecureCodeGuidelineGood5 = imgNewSecureCodeGuidelineGood5;
    this.imgNewSecureCodeGuidelineGood6 = imgNewSecureCodeGuidelineGood6;
    this.newSecureCodeGuideline1 = newSecureCodeGuideline1;
    this.newSecureCodeGuideline2 = newSecureCodeGuideline2;
    this.newSecureCodeGuideline3 = newSecureCodeGuideline3;
    this.newSecureCodeGuideline4 = newSecureCodeGuideline4;
    this.newSecureCodeGuideline5 = newSecureCodeGuideline5;
    this.newSecureCodeGuideline6 = newSecureCodeGuideline6;
    this.resetSecureCodeConfirmCode = resetSecureCodeConfirmCode;
    this.txtNewSecureCodeHeading = txtNewSecureCodeHeading;
    this.txtResetSecureCodeConfirmCode = txtResetSecureCodeConfirmCode;
    this.txtResetSecureCodeNewSecureCode = txtResetSecureCodeNewSecureCode;
    this.txtSecureGuidelineFooter = txtSecureGuidelineFooter;
  }

  @Override
  public ScrollViewRootView getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated unattached so LayoutInflater returns its own root, which bind needs.
   * The root is added to parent afterwards only when attachToParent is true. That flag with a null
   * parent throws NullPointerException at addView before bind runs.
   */
  public static NewSecureCodeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_new_secure_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Uses no parent, so the root gets no layout params from a container, and attaching it to a
   * hierarchy is left to the caller.
   */
  public static NewSecureCodeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Lookup order is the save button, Bad 1 to 6, Good 1 to 6, guideline rows 1 to 6, then the
   * input layout, heading, confirm field, new-code field and footer. Only the first missing id in
   * that order is reported, so fixing it may reveal the next one on a later run.
   */
  public static NewSecureCodeBinding bind(View rootView) {
    // Looks up every required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.btnNewSecureCodeSave;
      MaterialButton btnNewSecureCodeSave = ViewBindings.findChildViewById(rootView, id);
      if (btnNewSecureCodeSave == null) {
        break missingId;
      }

      id = R.id.imgNewSecureCodeGuidelineBad1;
      // Cast to TextView at assignment. If the layout puts an ImageView under this id,
      // ClassCastException is thrown here instead of the missing-view error. The same applies to
      // the other Bad lookups.
      TextView imgNewSecureCodeGuidelineBad1 = ViewBindings.findChildViewById(rootView, id);
      if (imgNewSecureCodeGuidelineBad1 == null) {
        break missingId;
      }

      id = R.id.imgNewSecureCodeGuidelineBad2;
      TextView imgNewSecureCodeGuidelineBad2 = ViewBindings.findChildViewById(rootView, id);
      if (imgNewSecureCodeGuidelineBad2 == null) {
        break missingId;
      }

      id = R.id.imgNewSecureCodeGuidelineBad3;
      TextView imgNewSecureCodeGuidelineBad3 = ViewBindings.findChildViewById(rootView, id);
      if (imgNewSecureCodeGuidelineBad3 == null) {
        break missingId;
      }

      id = R.id.imgNewSecureCodeGuidelineBad4;
      TextView imgNewSecureCodeGuidelineBad4 = ViewBindings.findChildViewById(rootView, id);
      if (imgNewSecureCodeGuidelineBad4 == null) {
        break missingId;
      }

      id = R.id.imgNewSecureCodeGuidelineBad5;
      TextView imgNewSecureCodeGuidelineBad5 = ViewBindings.findChildViewById(rootView, id);
      if (imgNewSecureCodeGuidelineBad5 == null) {
        break missingId;
      }

      id = R.id.imgNewSecureCodeGuidelineBad6;
      TextView imgNewSecureCodeGuidelineBad6 = ViewBindings.findChildViewById(rootView, id);
      if (imgNewSecureCodeGuidelineBad6 == null) {
        break missingId;
      }

      id = R.id.imgNewSecureCodeGuidelineGood1;
      // Here and in the next five lookups the result is cast to ImageView, the opposite of the Bad
      // views above.
      ImageView imgNewSecureCodeGuidelineGood1 = ViewBindings.findChildViewById(rootView, id);
      if (imgNewSecureCodeGuidelineGood1 == null) {
        break missingId;
      }

      id = R.id.imgNewSecureCodeGuidelineGood2;
      ImageView imgNewSecureCodeGuidelineGood2 = ViewBindings.findChildViewById(rootView, id);
      if (imgNewSecureCodeGuidelineGood2 == null) {
        break missingId;
      }

      id = R.id.imgNewSecureCodeGuidelineGood3;
      ImageView imgNewSecureCodeGuidelineGood3 = ViewBindings.findChildViewById(rootView, id);
      if (imgNewSecureCodeGuidelineGood3 == null) {
        break missingId;
      }

      id = R.id.imgNewSecureCodeGuidelineGood4;
      ImageView imgNewSecureCodeGuidelineGood4 = ViewBindings.findChildViewById(rootView, id);
      if (imgNewSecureCodeGuidelineGood4 == null) {
        break missingId;
      }

      id = R.id.imgNewSecureCodeGuidelineGood5;
      ImageView imgNewSecureCodeGuidelineGood5 = ViewBindings.findChildViewById(rootView, id);
      if (imgNewSecureCodeGuidelineGood5 == null) {
        break missingId;
      }

      id = R.id.imgNewSecureCodeGuidelineGood6;
      ImageView imgNewSecureCodeGuidelineGood6 = ViewBindings.findChildViewById(rootView, id);
      if (imgNewSecureCodeGuidelineGood6 == null) {
        break missingId;
      }

      id = R.id.newSecureCodeGuideline1;
      LinearLayout newSecureCodeGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (newSecureCodeGuideline1 == null) {
        break missingId;
      }

      id = R.id.newSecureCodeGuideline2;
      LinearLayout newSecureCodeGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (newSecureCodeGuideline2 == null) {
        break missingId;
      }

      id = R.id.newSecureCodeGuideline3;
      LinearLayout newSecureCodeGuideline3 = ViewBindings.findChildViewById(rootView, id);
      if (newSecureCodeGuideline3 == null) {
        break missingId;
      }

      id = R.id.newSecureCodeGuideline4;
      LinearLayout newSecureCodeGuideline4 = ViewBindings.findChildViewById(rootView, id);
      if (newSecureCodeGuideline4 == null) {
        break missingId;
      }

      id = R.id.newSecureCodeGuideline5;
      LinearLayout newSecureCodeGuideline5 = ViewBindings.findChildViewById(rootView, id);
      if (newSecureCodeGuideline5 == null) {
        break missingId;
      }

      id = R.id.newSecureCodeGuideline6;
      LinearLayout newSecureCodeGuideline6 = ViewBindings.findChildViewById(rootView, id);
      if (newSecureCodeGuideline6 == null) {
        break missingId;
      }

      id = R.id.resetSecureCodeConfirmCode;
      // Bound as TextInputLayout, while the lookup for txtResetSecureCodeConfirmCode returns the
      // TextInputEditText. Both must be present as separate ids.
      TextInputLayout resetSecureCodeConfirmCode = ViewBindings.findChildViewById(rootView, id);
      if (resetSecureCodeConfirmCode == null) {
        break missingId;
      }

      id = R.id.txtNewSecureCodeHeading;
      TextView txtNewSecureCodeHeading = ViewBindings.findChildViewById(rootView, id);
      if (txtNewSecureCodeHeading == null) {
        break missingId;
      }

      id = R.id.txtResetSecureCodeConfirmCode;
      TextInputEditText txtResetSecureCodeConfirmCode = ViewBindings.findChildViewById(rootView, id);
      if (txtResetSecureCodeConfirmCode == null) {
        break missingId;
      }

      id = R.id.txtResetSecureCodeNewSecureCode;
      // Example: if only this id is absent, the twenty-two lookups before it succeed and the block
      // is left here. The message then names txtResetSecureCodeNewSecureCode, and the footer
      // lookup never runs.
      TextInputEditText txtResetSecureCodeNewSecureCode = ViewBindings.findChildViewById(rootView, id);
      if (txtResetSecureCodeNewSecureCode == null) {
        break missingId;
      }

      id = R.id.txtSecureGuidelineFooter;
      TextView txtSecureGuidelineFooter = ViewBindings.findChildViewById(rootView, id);
      if (txtSecureGuidelineFooter == null) {
        break missingId;
      }

      // The root is cast to ScrollViewRootView only after every child lookup succeeds. A different
      // root type throws ClassCastException here, even though all children were found.
      return new NewSecureCodeBinding((ScrollViewRootView) rootView, btnNewSecureCodeSave,
          imgNewSecureCodeGuidelineBad1, imgNewSecureCodeGuidelineBad2, imgNewSecureCodeGuidelineBad3, imgNewSecureCodeGuidelineBad4, imgNewSecureCodeGuidelineBad5,
          imgNewSecureCodeGuidelineBad6, imgNewSecureCodeGuidelineGood1, imgNewSecureCodeGuidelineGood2, imgNewSecureCodeGuidelineGood3, imgNewSecureCodeGuidelineGood4,
          imgNewSecureCodeGuidelineGood5, imgNewSecureCodeGuidelineGood6, newSecureCodeGuideline1, newSecureCodeGuideline2,
          newSecureCodeGuideline3, newSecureCodeGuideline4, newSecureCodeGuideline5,
          newSecureCodeGuideline6, resetSecureCodeConfirmCode, txtNewSecureCodeHeading,
          txtResetSecureCodeConfirmCode, txtResetSecureCodeNewSecureCode, txtSecureGuidelineFooter);
    }
    // Reached only by a break, with id set by the lookup that failed. getResourceName gives its
    // readable resource name so the error points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
