/*
 * Binds a layout whose NestedScrollView root holds a MaterialButton and two
 * CampfireOutlineTextField inputs. inflate creates the tree and passes it to bind. bind casts the
 * root first, then looks up the three children by ID. It constructs the binding with the root
 * supplied both as rootView and as scrollView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;

import com.google.android.material.button.MaterialButton;

public final class NewBillerRecipientBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton newBillerRecipientContinueButton;

  @NonNull
  public final CampfireOutlineTextField newRecipientBillerCodeText;

  @NonNull
  public final CampfireOutlineTextField newRecipientReferenceNumberText;

  /**
   * The same object as the root that getRoot returns, taken by cast in bind rather than by an ID
   * lookup.
   */
  @NonNull
  public final NestedScrollView scrollView;

  private NewBillerRecipientBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton newBillerRecipientContinueButton,
      @NonNull CampfireOutlineTextField newRecipientBillerCodeText,
      @NonNull CampfireOutlineTextField newRecipientReferenceNumberText,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.newBillerRecipientContinueButton = newBillerRecipientContinueButton;
    this.newRecipientBillerCodeText = newRecipientBillerCodeText;
    this.newRecipientReferenceNumberText = newRecipientReferenceNumberText;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewBillerRecipientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the scroll view itself. With attachToParent true,
    // the addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_new_biller_recipient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewBillerRecipientBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    NestedScrollView scrollView = (NestedScrollView) rootView;
    // The cast above runs before any lookup, unlike the casts in the other bindings here. A root
    // that is not a NestedScrollView therefore throws ClassCastException before any child is
    // checked.
    int id;
    missingId: {
      id = R.id.newBillerRecipientContinueButton;
      MaterialButton newBillerRecipientContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (newBillerRecipientContinueButton == null) {
        break missingId;
      }

      // Both text fields share the CampfireOutlineTextField type, so only their IDs tell them
      // apart, and the type check cannot catch the two being swapped in the layout.
      id = R.id.newRecipientBillerCodeText;
      CampfireOutlineTextField newRecipientBillerCodeText = ViewBindings.findChildViewById(rootView, id);
      if (newRecipientBillerCodeText == null) {
        break missingId;
      }

      id = R.id.newRecipientReferenceNumberText;
      CampfireOutlineTextField newRecipientReferenceNumberText = ViewBindings.findChildViewById(rootView, id);
      if (newRecipientReferenceNumberText == null) {
        break missingId;
      }

      // scrollView fills both the first and the last arguments, so rootView and scrollView refer
      // to one view.
      return new NewBillerRecipientBinding(scrollView,
          newBillerRecipientContinueButton, newRecipientBillerCodeText,
          newRecipientReferenceNumberText, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
