/*
 * Holds typed references to six child views of one layout whose root is a CoordinatorLayout: an
 * image view, two Buttons, a tile row, a header row and a TextView. The one-argument inflate
 * forwards to the three-argument form with no parent, which builds the tree and passes it to bind.
 * bind resolves each child by id in a fixed order and either builds the holder or throws naming
 * the first view it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;
import au.com.brirenix.mobile.components.TopAlignedImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EmailPayIdIntroBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TopAlignedImageView backgroundImage;

  @NonNull
  public final Button btnAddAPayId;

  @NonNull
  public final Button btnLearnMore;

  @NonNull
  public final CampfireTileRow noThanksRow;

  @NonNull
  public final CampfireTileHeaderRow payIdSplashHeader;

  @NonNull
  public final TextView txtPayIdSplashSubtext;

  private EmailPayIdIntroBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TopAlignedImageView backgroundImage, @NonNull Button btnAddAPayId,
      @NonNull Button btnLearnMore, @NonNull CampfireTileRow noThanksRow,
      @NonNull CampfireTileHeaderRow payIdSplashHeader, @NonNull TextView txtPayIdSplashSubtext) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.btnAddAPayId = btnAddAPayId;
    this.btnLearnMore = btnLearnMore;
    this.noThanksRow = noThanksRow;
    this.payIdSplashHeader = payIdSplashHeader;
    this.txtPayIdSplashSubtext = txtPayIdSplashSubtext;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * For callers with no parent: the tree is built without parent layout parameters and left
   * unattached, for example to be used as a screen's whole content through getRoot.
   */
  @NonNull
  public static EmailPayIdIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailPayIdIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters only; attachToParent true with a null parent fails at
    // addView below.
    View root = inflater.inflate(R.layout.email_payid_intro_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailPayIdIntroBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the missing view.
    int id;
    // A null lookup breaks out with id naming that view; if both btnAddAPayId and btnLearnMore are
    // absent, only btnAddAPayId is reported since it is checked first.
    missingId: {
      id = R.id.backgroundImage;
      TopAlignedImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.btnAddAPayId;
      Button btnAddAPayId = ViewBindings.findChildViewById(rootView, id);
      if (btnAddAPayId == null) {
        break missingId;
      }

      id = R.id.btnLearnMore;
      Button btnLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnLearnMore == null) {
        break missingId;
      }

      id = R.id.noThanksRow;
      CampfireTileRow noThanksRow = ViewBindings.findChildViewById(rootView, id);
      if (noThanksRow == null) {
        break missingId;
      }

      id = R.id.payIdSplashHeader;
      CampfireTileHeaderRow payIdSplashHeader = ViewBindings.findChildViewById(rootView, id);
      if (payIdSplashHeader == null) {
        break missingId;
      }

      id = R.id.txtPayIdSplashSubtext;
      TextView txtPayIdSplashSubtext = ViewBindings.findChildViewById(rootView, id);
      if (txtPayIdSplashSubtext == null) {
        break missingId;
      }

      // The root is cast only here, after all six lookups, so a root of another type yields
      // ClassCastException only when every child was found.
      return new EmailPayIdIntroBinding((CoordinatorLayout) rootView, backgroundImage,
          btnAddAPayId, btnLearnMore, noThanksRow, payIdSplashHeader, txtPayIdSplashSubtext);
    }
    // Reached only through a break; the id is resolved to its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
