/*
 * Binds the fragment_temporary_cards_splash layout: a LinearLayout root with two buttons, a body
 * text and a header text. inflate creates the root and passes it to bind, which resolves the four
 * children by id and throws on the first missing one. A returned binding has every public field
 * non-null, and getRoot gives the LinearLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

import com.google.android.material.button.MaterialButton;

public final class TemporaryCardsSplashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both buttons share the MaterialButton type, so only their ids keep them apart.
   */
  @NonNull
  public final MaterialButton ignoreTemporaryCardsSplashButton;

  @NonNull
  public final MaterialButton setUpTemporaryCardsFromSplashButton;

  @NonNull
  public final TextView temporaryCardsSplashBody;

  @NonNull
  public final TextView temporaryCardsSplashHeader;

  /**
   * Private; bind calls it with the four views in the same order as the fields.
   */
  private TemporaryCardsSplashBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton ignoreTemporaryCardsSplashButton,
      @NonNull MaterialButton setUpTemporaryCardsFromSplashButton,
      @NonNull TextView temporaryCardsSplashBody, @NonNull TextView temporaryCardsSplashHeader) {
    this.rootView = rootView;
    this.ignoreTemporaryCardsSplashButton = ignoreTemporaryCardsSplashButton;
    this.setUpTemporaryCardsFromSplashButton = setUpTemporaryCardsFromSplashButton;
    this.temporaryCardsSplashBody = temporaryCardsSplashBody;
    this.temporaryCardsSplashHeader = temporaryCardsSplashHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemporaryCardsSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent sets layout params only; addView below attaches when
    // asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_temporary_cards_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemporaryCardsSplashBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view to report it below.
    int id;
    missingId: {
      // Ids are tried in field order, so if both buttons are absent the error names
      // ignoreTemporaryCardsSplashButton.
      id = R.id.ignoreTemporaryCardsSplashButton;
      MaterialButton ignoreTemporaryCardsSplashButton = ViewBindings.findChildViewById(rootView, id);
      if (ignoreTemporaryCardsSplashButton == null) {
        break missingId;
      }

      id = R.id.setUpTemporaryCardsFromSplashButton;
      MaterialButton setUpTemporaryCardsFromSplashButton = ViewBindings.findChildViewById(rootView, id);
      if (setUpTemporaryCardsFromSplashButton == null) {
        break missingId;
      }

      id = R.id.temporaryCardsSplashBody;
      TextView temporaryCardsSplashBody = ViewBindings.findChildViewById(rootView, id);
      if (temporaryCardsSplashBody == null) {
        break missingId;
      }

      id = R.id.temporaryCardsSplashHeader;
      TextView temporaryCardsSplashHeader = ViewBindings.findChildViewById(rootView, id);
      if (temporaryCardsSplashHeader == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all four lookups
      // have passed.
      return new TemporaryCardsSplashBinding((LinearLayout) rootView,
          ignoreTemporaryCardsSplashButton, setUpTemporaryCardsFromSplashButton,
          temporaryCardsSplashBody, temporaryCardsSplashHeader);
    }
    // id holds the failed lookup; a missing header, for example, gives a message ending in
    // id/temporaryCardsSplashHeader.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
