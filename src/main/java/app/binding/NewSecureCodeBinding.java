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

/**
 * Holds the children of activity_new_secure_code: six numbered guideline containers with matching
 * Bad and Good views, the two code edit texts, one TextInputLayout, a heading, a footer and the
 * save button. All twenty-four are required, so no field is ever null.
 */
public final class NewSecureCodeBinding implements ViewBinding {
  private final ScrollViewRootView rootView;

  public final MaterialButton btnNewSecureCodeSave;

  public final TextView guidelineBad1;

  public final TextView guidelineBad2;

  public final TextView guidelineBad3;

  public final TextView guidelineBad4;

  public final TextView guidelineBad5;

  public final TextView guidelineBad6;

  public final ImageView guidelineGood1;

  public final ImageView guidelineGood2;

  public final ImageView guidelineGood3;

  public final ImageView guidelineGood4;

  public final ImageView guidelineGood5;

  public final ImageView guidelineGood6;

  public final LinearLayout newSecureCodeGuideline1;

  public final LinearLayout newSecureCodeGuideline2;

  public final LinearLayout newSecureCodeGuideline3;

  public final LinearLayout newSecureCodeGuideline4;

  public final LinearLayout newSecureCodeGuideline5;

  public final LinearLayout newSecureCodeGuideline6;

  public final TextInputLayout resetSecureCodeConfirmCode;

  public final TextView txtNewSecureCodeHeading;

  public final TextInputEditText txtResetSecureCodeConfirmCode;

  public final TextInputEditText txtResetSecureCodeNewSecureCode;

  public final TextView txtSecureGuidelineFooter;

  private NewSecureCodeBinding(ScrollViewRootView rootView, MaterialButton btnNewSecureCodeSave,
      TextView guidelineBad1, TextView guidelineBad2, TextView guidelineBad3, TextView guidelineBad4,
      TextView guidelineBad5, TextView guidelineBad6, ImageView guidelineGood1,
      ImageView guidelineGood2, ImageView guidelineGood3, ImageView guidelineGood4,
      ImageView guidelineGood5, ImageView guidelineGood6, LinearLayout newSecureCodeGuideline1,
      LinearLayout newSecureCodeGuideline2, LinearLayout newSecureCodeGuideline3,
      LinearLayout newSecureCodeGuideline4, LinearLayout newSecureCodeGuideline5,
      LinearLayout newSecureCodeGuideline6, TextInputLayout resetSecureCodeConfirmCode,
      TextView txtNewSecureCodeHeading, TextInputEditText txtResetSecureCodeConfirmCode,
      TextInputEditText txtResetSecureCodeNewSecureCode, TextView txtSecureGuidelineFooter) {
    this.rootView = rootView;
    this.btnNewSecureCodeSave = btnNewSecureCodeSave;
    this.guidelineBad1 = guidelineBad1;
    this.guidelineBad2 = guidelineBad2;
    this.guidelineBad3 = guidelineBad3;
    this.guidelineBad4 = guidelineBad4;
    this.guidelineBad5 = guidelineBad5;
    this.guidelineBad6 = guidelineBad6;
    this.guidelineGood1 = guidelineGood1;
    this.guidelineGood2 = guidelineGood2;
    this.guidelineGood3 = guidelineGood3;
    this.guidelineGood4 = guidelineGood4;
    this.guidelineGood5 = guidelineGood5;
    this.guidelineGood6 = guidelineGood6;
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

  public static NewSecureCodeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params. Attachment happens in the explicit addView below,
    // so with attachToParent false the root is returned detached.
    View root = inflater.inflate(R.layout.activity_new_secure_code, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static NewSecureCodeBinding inflate(LayoutInflater inflater) {
    // Gives a root with no container layout params that is never attached, so the caller has to
    // add it.
    return inflate(inflater, null, false);
  }

  public static NewSecureCodeBinding bind(View rootView) {
    // Looks up every required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.btnNewSecureCodeSave;
      MaterialButton btnNewSecureCodeSave = ViewBindings.findChildViewById(rootView, id);
      if (btnNewSecureCodeSave == null) {
        break missingId;
      }

      // Each guidelineBadN field is filled from the id imgNewSecureCodeGuidelineBadN. Despite the
      // prefix, each of these must be a TextView; any other view class under these ids throws
      // ClassCastException at this assignment. Renaming a field or an id alone breaks the pairing.
      id = R.id.imgNewSecureCodeGuidelineBad1;
      TextView guidelineBad1 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBad1 == null) {
        break missingId;
      }

      id = R.id.imgNewSecureCodeGuidelineBad2;
      TextView guidelineBad2 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBad2 == null) {
        break missingId;
      }

      id = R.id.imgNewSecureCodeGuidelineBad3;
      TextView guidelineBad3 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBad3 == null) {
        break missingId;
      }

      id = R.id.imgNewSecureCodeGuidelineBad4;
      TextView guidelineBad4 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBad4 == null) {
        break missingId;
      }

      id = R.id.imgNewSecureCodeGuidelineBad5;
      TextView guidelineBad5 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBad5 == null) {
        break missingId;
      }

      id = R.id.imgNewSecureCodeGuidelineBad6;
      TextView guidelineBad6 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBad6 == null) {
        break missingId;
      }

      // Each guidelineGoodN field reads the id imgNewSecureCodeGuidelineGoodN, and these views
      // must be ImageViews, unlike the Bad ones.
      id = R.id.imgNewSecureCodeGuidelineGood1;
      ImageView guidelineGood1 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineGood1 == null) {
        break missingId;
      }

      id = R.id.imgNewSecureCodeGuidelineGood2;
      ImageView guidelineGood2 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineGood2 == null) {
        break missingId;
      }

      id = R.id.imgNewSecureCodeGuidelineGood3;
      ImageView guidelineGood3 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineGood3 == null) {
        break missingId;
      }

      id = R.id.imgNewSecureCodeGuidelineGood4;
      ImageView guidelineGood4 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineGood4 == null) {
        break missingId;
      }

      id = R.id.imgNewSecureCodeGuidelineGood5;
      ImageView guidelineGood5 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineGood5 == null) {
        break missingId;
      }

      id = R.id.imgNewSecureCodeGuidelineGood6;
      ImageView guidelineGood6 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineGood6 == null) {
        break missingId;
      }

      // The newSecureCodeGuidelineN containers keep their own id names, so the numbers 1 to 6 are
      // the only thing tying them to the Bad and Good views.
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

      // resetSecureCodeConfirmCode is the TextInputLayout and txtResetSecureCodeConfirmCode is the
      // edit text; they are distinct views with distinct ids. The new-code edit text is bound
      // without a matching layout.
      id = R.id.resetSecureCodeConfirmCode;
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
      TextInputEditText txtResetSecureCodeNewSecureCode = ViewBindings.findChildViewById(rootView, id);
      if (txtResetSecureCodeNewSecureCode == null) {
        break missingId;
      }

      id = R.id.txtSecureGuidelineFooter;
      TextView txtSecureGuidelineFooter = ViewBindings.findChildViewById(rootView, id);
      if (txtSecureGuidelineFooter == null) {
        break missingId;
      }

      // The root cast is reached only after all twenty-four lookups succeed. A root that is not a
      // ScrollViewRootView throws ClassCastException here instead of the missing-view message.
      return new NewSecureCodeBinding((ScrollViewRootView) rootView, btnNewSecureCodeSave,
          guidelineBad1, guidelineBad2, guidelineBad3, guidelineBad4, guidelineBad5,
          guidelineBad6, guidelineGood1, guidelineGood2, guidelineGood3, guidelineGood4,
          guidelineGood5, guidelineGood6, newSecureCodeGuideline1, newSecureCodeGuideline2,
          newSecureCodeGuideline3, newSecureCodeGuideline4, newSecureCodeGuideline5,
          newSecureCodeGuideline6, resetSecureCodeConfirmCode, txtNewSecureCodeHeading,
          txtResetSecureCodeConfirmCode, txtResetSecureCodeNewSecureCode, txtSecureGuidelineFooter);
    }
    // id still holds the first lookup that returned null. When several views are absent, only the
    // earliest in this order appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
