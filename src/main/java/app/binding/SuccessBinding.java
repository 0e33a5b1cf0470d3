/*
 * Maps the views of R.layout.fragment_success to typed fields: a continue button, a done image,
 * three LinearLayouts for the success message, blurb and call to action, and five text views.
 * inflate creates the layout detached, adds it to the parent only when asked, and passes it to
 * bind. bind searches for ten children by id in turn and builds the binding only if each one is
 * found. The first gap ends the search with a NullPointerException naming that id.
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

import com.google.android.material.button.MaterialButton;

public final class SuccessBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts the root to LinearLayout, so the layout's top element must
   * be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final ImageView doneImage;

  @NonNull
  public final LinearLayout blurbLayout;

  @NonNull
  public final LinearLayout callToActionLayout;

  /**
   * Found by id like the other children, so it comes from its own lookup rather than from
   * rootView, even though both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout successLayout;

  @NonNull
  public final TextView blurbBody;

  @NonNull
  public final TextView blurbHeader;

  @NonNull
  public final TextView doneText;

  @NonNull
  public final TextView callToActionText;

  @NonNull
  public final TextView successText;

  /**
   * Only bind calls this, after each view has been found, so all fields are non-null for the life
   * of the binding.
   */
  private SuccessBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton continueButton,
      @NonNull ImageView doneImage, @NonNull LinearLayout blurbLayout,
      @NonNull LinearLayout callToActionLayout, @NonNull LinearLayout successLayout,
      @NonNull TextView blurbBody, @NonNull TextView blurbHeader, @NonNull TextView doneText,
      @NonNull TextView callToActionText, @NonNull TextView successText) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.doneImage = doneImage;
    this.blurbLayout = blurbLayout;
    this.callToActionLayout = callToActionLayout;
    this.successLayout = successLayout;
    this.blurbBody = blurbBody;
    this.blurbHeader = blurbHeader;
    this.doneText = doneText;
    this.callToActionText = callToActionText;
    this.successText = successText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only for layout params; the root stays detached until the addView
    // below.
    View root = inflater.inflate(R.layout.fragment_success, parent, false);
    // addView is called on parent directly, so a true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuccessBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // id holds each lookup's id before the search, so a break leaves it pointing at the failed
      // view; if btnContinue and imageDone exist but successBlurb does not, id is
      // R.id.successBlurb at exit.
      id = R.id.btnContinue;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.imageDone;
      ImageView doneImage = ViewBindings.findChildViewById(rootView, id);
      if (doneImage == null) {
        break missingId;
      }

      id = R.id.successBlurb;
      LinearLayout blurbLayout = ViewBindings.findChildViewById(rootView, id);
      if (blurbLayout == null) {
        break missingId;
      }

      id = R.id.successCallToAction;
      LinearLayout callToActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (callToActionLayout == null) {
        break missingId;
      }

      id = R.id.successLayout;
      LinearLayout successLayout = ViewBindings.findChildViewById(rootView, id);
      if (successLayout == null) {
        break missingId;
      }

      id = R.id.txtBlurbBody;
      TextView blurbBody = ViewBindings.findChildViewById(rootView, id);
      if (blurbBody == null) {
        break missingId;
      }

      id = R.id.txtBlurbHeader;
      TextView blurbHeader = ViewBindings.findChildViewById(rootView, id);
      if (blurbHeader == null) {
        break missingId;
      }

      id = R.id.txtDone;
      TextView doneText = ViewBindings.findChildViewById(rootView, id);
      if (doneText == null) {
        break missingId;
      }

      id = R.id.txtSuccessCallToAction;
      TextView callToActionText = ViewBindings.findChildViewById(rootView, id);
      if (callToActionText == null) {
        break missingId;
      }

      id = R.id.txtSuccessText;
      TextView successText = ViewBindings.findChildViewById(rootView, id);
      if (successText == null) {
        break missingId;
      }

      return new SuccessBinding((LinearLayout) rootView, continueButton, doneImage, blurbLayout,
          callToActionLayout, successLayout, blurbBody, blurbHeader, doneText, callToActionText,
          successText);
    }
    // Reached only through a break; the id's resource name goes into the message, and views after
    // the missing one were never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
