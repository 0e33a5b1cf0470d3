/*
 * Gives typed access to the activity_digital_activiation_splash layout, whose root is the
 * project's ScrollViewRootView. It exposes two MaterialButtons, three CampfireTileRows and five
 * TextViews as final fields. inflate builds the tree and passes its root to bind. bind requires
 * all ten children, checks them in the order the fields are declared, and throws naming the first
 * id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.roots.ScrollViewRootView;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

public final class DigitalActivationSplashBinding implements ViewBinding {
  /**
   * Typed as ScrollViewRootView, so getRoot hands callers that class directly without a cast of
   * their own.
   */
  @NonNull
  private final ScrollViewRootView rootView;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final MaterialButton btnFindOutMore;

  @NonNull
  public final CampfireTileRow digitalActivationDebitTileRow;

  @NonNull
  public final CampfireTileRow linkCardConditionsOfAccess;

  @NonNull
  public final CampfireTileRow linkCardConditionsOfUse;

  @NonNull
  public final TextView txtByContinuing;

  @NonNull
  public final TextView txtDisclaimer;

  @NonNull
  public final TextView txtHeader;

  @NonNull
  public final TextView txtWhenYourPhysicalCardArrives;

  @NonNull
  public final TextView txtWhileYouWait;

  private DigitalActivationSplashBinding(@NonNull ScrollViewRootView rootView,
      @NonNull MaterialButton btnContinue, @NonNull MaterialButton btnFindOutMore,
      @NonNull CampfireTileRow digitalActivationDebitTileRow,
      @NonNull CampfireTileRow linkCardConditionsOfAccess,
      @NonNull CampfireTileRow linkCardConditionsOfUse, @NonNull TextView txtByContinuing,
      @NonNull TextView txtDisclaimer, @NonNull TextView txtHeader,
      @NonNull TextView txtWhenYourPhysicalCardArrives, @NonNull TextView txtWhileYouWait) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnFindOutMore = btnFindOutMore;
    this.digitalActivationDebitTileRow = digitalActivationDebitTileRow;
    this.linkCardConditionsOfAccess = linkCardConditionsOfAccess;
    this.linkCardConditionsOfUse = linkCardConditionsOfUse;
    this.txtByContinuing = txtByContinuing;
    this.txtDisclaimer = txtDisclaimer;
    this.txtHeader = txtHeader;
    this.txtWhenYourPhysicalCardArrives = txtWhenYourPhysicalCardArrives;
    this.txtWhileYouWait = txtWhileYouWait;
  }

  @Override
  @NonNull
  public ScrollViewRootView getRoot() {
    return rootView;
  }

  @NonNull
  public static DigitalActivationSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DigitalActivationSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater return the layout's root; with true it would return
    // parent, and the lookups in bind would run against the wrong view. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_digital_activiation_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DigitalActivationSplashBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Any break jumps past the return to the throw at the end of the method, so no partly filled
    // binding is ever built.
    missingId: {
      id = R.id.btnContinue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnFindOutMore;
      MaterialButton btnFindOutMore = ViewBindings.findChildViewById(rootView, id);
      if (btnFindOutMore == null) {
        break missingId;
      }

      id = R.id.digitalActivationDebitTileRow;
      CampfireTileRow digitalActivationDebitTileRow = ViewBindings.findChildViewById(rootView, id);
      if (digitalActivationDebitTileRow == null) {
        break missingId;
      }

      // The two link rows use separate ids of the same CampfireTileRow type, so each can be
      // missing, and be reported, on its own.
      id = R.id.linkCardConditionsOfAccess;
      CampfireTileRow linkCardConditionsOfAccess = ViewBindings.findChildViewById(rootView, id);
      if (linkCardConditionsOfAccess == null) {
        break missingId;
      }

      id = R.id.linkCardConditionsOfUse;
      CampfireTileRow linkCardConditionsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (linkCardConditionsOfUse == null) {
        break missingId;
      }

      id = R.id.txtByContinuing;
      TextView txtByContinuing = ViewBindings.findChildViewById(rootView, id);
      if (txtByContinuing == null) {
        break missingId;
      }

      id = R.id.txtDisclaimer;
      TextView txtDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (txtDisclaimer == null) {
        break missingId;
      }

      id = R.id.txtHeader;
      TextView txtHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtHeader == null) {
        break missingId;
      }

      id = R.id.txtWhenYourPhysicalCardArrives;
      TextView txtWhenYourPhysicalCardArrives = ViewBindings.findChildViewById(rootView, id);
      if (txtWhenYourPhysicalCardArrives == null) {
        break missingId;
      }

      // This is the final lookup. A failure here means the nine views before it were all found.
      id = R.id.txtWhileYouWait;
      TextView txtWhileYouWait = ViewBindings.findChildViewById(rootView, id);
      if (txtWhileYouWait == null) {
        break missingId;
      }

      // The ScrollViewRootView cast is checked only after all ten lookups have passed, and it
      // throws ClassCastException for a root of any other type.
      return new DigitalActivationSplashBinding((ScrollViewRootView) rootView, btnContinue, btnFindOutMore, digitalActivationDebitTileRow, linkCardConditionsOfAccess, linkCardConditionsOfUse, txtByContinuing, txtDisclaimer, txtHeader, txtWhenYourPhysicalCardArrives, txtWhileYouWait);
    }
    // getResourceName converts the stored id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child shows up as a NullPointerException at bind time, not later when the field is
    // used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
