/*
 * Holds typed references to the views of one confirm screen layout so callers do not repeat id
 * lookups. Both inflate overloads build the view tree and hand it to bind. bind looks up four
 * required children in a fixed order. It either returns a binding or throws a NullPointerException
 * naming the first id it could not find. bind casts the root to ScrollViewRootView without
 * checking it first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.roots.ScrollViewRootView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EasyInstalmentOfferConfirmBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
   * the concrete root class.
   */
  @NonNull
  private final ScrollViewRootView rootView;

  @NonNull
  public final CampfireOutlineTextField appOfferNameField;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView offerNote;

  @NonNull
  public final CampfireTile selectedTranTile;

  /**
   * Private, so instances come only from bind, which has already confirmed every argument was
   * found.
   */
  private EasyInstalmentOfferConfirmBinding(@NonNull ScrollViewRootView rootView,
      @NonNull CampfireOutlineTextField appOfferNameField, @NonNull Button confirmButton,
      @NonNull TextView offerNote, @NonNull CampfireTile selectedTranTile) {
    this.rootView = rootView;
    this.appOfferNameField = appOfferNameField;
    this.confirmButton = confirmButton;
    this.offerNote = offerNote;
    this.selectedTranTile = selectedTranTile;
  }

  @Override
  @NonNull
  public ScrollViewRootView getRoot() {
    return rootView;
  }

  @NonNull
  public static EasyInstalmentOfferConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree: no parent supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EasyInstalmentOfferConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the addView below attaches only when asked,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_easy_instalment_always_on_offer_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EasyInstalmentOfferConfirmBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // The lookup order decides which id the exception names when several views are absent,
      // because the first one missing stops the search.
      id = R.id.appOfferNameField;
      CampfireOutlineTextField appOfferNameField = ViewBindings.findChildViewById(rootView, id);
      if (appOfferNameField == null) {
        break missingId;
      }

      id = R.id.btnEIAOConfirmContinue;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.offerConfirmPlanNote;
      TextView offerNote = ViewBindings.findChildViewById(rootView, id);
      if (offerNote == null) {
        break missingId;
      }

      id = R.id.selectedTranTile;
      CampfireTile selectedTranTile = ViewBindings.findChildViewById(rootView, id);
      if (selectedTranTile == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root of the wrong type fails with
      // ClassCastException rather than with the missing-view message.
      return new EasyInstalmentOfferConfirmBinding((ScrollViewRootView) rootView, appOfferNameField,
          confirmButton, offerNote, selectedTranTile);
    }
    // Only a break reaches this point, and id still holds the value from the failed lookup, which
    // getResourceName turns into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
