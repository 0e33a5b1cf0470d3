/*
 * Inflates or binds the payment limit update fragment layout and exposes six children as typed,
 * non-null fields. These are an alert, a help row, a limits tile, a save button, a subheading and
 * a tertiary button. inflate creates the tree detached, optionally adds it to the parent, and
 * passes the root to bind. bind resolves each id in order and throws on the first one that is
 * missing. Only after all six are found does it cast the root to ScrollView and construct the
 * binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireAlert;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

public final class PaymentLimitUpdateBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ScrollView; getRoot returns it.
   */
  @NonNull
  private final ScrollView root;

  /**
   * Bound from R.id.paymentLimitUpdateAlert. Apart from the help row, each field drops the
   * "paymentLimitUpdate" prefix that its id carries.
   */
  @NonNull
  public final CampfireAlert alert;

  @NonNull
  public final CampfireTileRow paymentLimitUpdateHelpRow;

  @NonNull
  public final CampfireTile limitsTile;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final TextView subHeading;

  /**
   * The save and tertiary buttons share a type, so only the ids in bind keep them from being
   * swapped.
   */
  @NonNull
  public final MaterialButton tertiaryButton;

  /**
   * saveButton and tertiaryButton are both MaterialButton. Exchanging their argument positions
   * would compile and bind each to the other's view.
   */
  private PaymentLimitUpdateBinding(@NonNull ScrollView root, @NonNull CampfireAlert alert,
      @NonNull CampfireTileRow paymentLimitUpdateHelpRow, @NonNull CampfireTile limitsTile,
      @NonNull MaterialButton saveButton, @NonNull TextView subHeading,
      @NonNull MaterialButton tertiaryButton) {
    this.root = root;
    this.alert = alert;
    this.paymentLimitUpdateHelpRow = paymentLimitUpdateHelpRow;
    this.limitsTile = limitsTile;
    this.saveButton = saveButton;
    this.subHeading = subHeading;
    this.tertiaryButton = tertiaryButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  /**
   * Unlike the card replacement binding, there is no one-argument overload. A null parent is
   * allowed only with attachToParent false; otherwise addView throws NullPointerException.
   */
  @NonNull
  public static PaymentLimitUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here so the returned view is the layout root; attaching
    // happens just below when requested.
    View root = inflater.inflate(R.layout.fragment_payment_limit_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentLimitUpdateBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it names the view that failed.
    int id;
    missingId: {
      id = R.id.paymentLimitUpdateAlert;
      CampfireAlert alert = ViewBindings.findChildViewById(rootView, id);
      if (alert == null) {
        break missingId;
      }

      id = R.id.paymentLimitUpdateHelpRow;
      CampfireTileRow paymentLimitUpdateHelpRow = ViewBindings.findChildViewById(rootView, id);
      if (paymentLimitUpdateHelpRow == null) {
        break missingId;
      }

      id = R.id.paymentLimitUpdateLimitsTile;
      CampfireTile limitsTile = ViewBindings.findChildViewById(rootView, id);
      if (limitsTile == null) {
        break missingId;
      }

      id = R.id.paymentLimitUpdateSaveButton;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.paymentLimitUpdateSubHeading;
      TextView subHeading = ViewBindings.findChildViewById(rootView, id);
      if (subHeading == null) {
        break missingId;
      }

      id = R.id.paymentLimitUpdateTertiaryButton;
      MaterialButton tertiaryButton = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a ScrollView. This happens only after
      // all six lookups have succeeded.
      return new PaymentLimitUpdateBinding((ScrollView) rootView, alert, paymentLimitUpdateHelpRow, limitsTile,
          saveButton, subHeading, tertiaryButton);
    }
    // For example, if the sub heading is absent, the first four lookups pass and the message ends
    // ":id/paymentLimitUpdateSubHeading".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
