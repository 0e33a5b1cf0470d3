/*
 * Binds a validation screen laid out under a NestedScrollView: three CampfireButtonPrimaryLarge
 * buttons, a modal header, two LinearLayouts, and a bullet list with header and footer texts.
 * inflate creates the tree and passes it to bind. bind checks nine children, sorted by name, and
 * builds the binding only when all are present. The first missing one is reported by resource name
 * in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.buttons.CampfireButtonPrimaryLarge;
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader;
import au.com.brirenix.mobile.core.views.BulletListView;

public final class CreditCardTypeSwitchValidationBinding implements ViewBinding {
  /**
   * Returned by getRoot. Unlike the children, it is not found by id but taken from the view bind
   * was given.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each of the three buttons is bound by its own id, and all three must exist in the layout for
   * bind to succeed.
   */
  @NonNull
  public final CampfireButtonPrimaryLarge creditCardTypeSwitchButtonEmailColleagueBanking;

  @NonNull
  public final CampfireButtonPrimaryLarge creditCardTypeSwitchButtonMessageUs;

  @NonNull
  public final CampfireButtonPrimaryLarge creditCardTypeSwitchButtonOkGotIt;

  @NonNull
  public final CampfireModalHeader creditCardTypeSwitchPreValidationErrorHeader;

  /**
   * The two LinearLayout fields come from separate ids. bind checks
   * creditCardTypeSwitchPreValidationLayout first, so if both are missing the message names that
   * one.
   */
  @NonNull
  public final LinearLayout creditCardTypeSwitchPreValidationLayout;

  @NonNull
  public final LinearLayout creditCardTypeSwitchPreValidationMultipleErrorLayout;

  /**
   * findChildViewById returns whatever view carries this id, and the assignment casts it. A view
   * of another type under this id fails with a ClassCastException rather than the missing-view
   * message.
   */
  @NonNull
  public final BulletListView multiErrorBody;

  @NonNull
  public final TextView multiErrorFooter;

  @NonNull
  public final TextView multiErrorHeader;

  private CreditCardTypeSwitchValidationBinding(@NonNull NestedScrollView rootView,
      @NonNull CampfireButtonPrimaryLarge creditCardTypeSwitchButtonEmailColleagueBanking,
      @NonNull CampfireButtonPrimaryLarge creditCardTypeSwitchButtonMessageUs,
      @NonNull CampfireButtonPrimaryLarge creditCardTypeSwitchButtonOkGotIt,
      @NonNull CampfireModalHeader creditCardTypeSwitchPreValidationErrorHeader,
      @NonNull LinearLayout creditCardTypeSwitchPreValidationLayout,
      @NonNull LinearLayout creditCardTypeSwitchPreValidationMultipleErrorLayout,
      @NonNull BulletListView multiErrorBody, @NonNull TextView multiErrorFooter,
      @NonNull TextView multiErrorHeader) {
    this.rootView = rootView;
    this.creditCardTypeSwitchButtonEmailColleagueBanking = creditCardTypeSwitchButtonEmailColleagueBanking;
    this.creditCardTypeSwitchButtonMessageUs = creditCardTypeSwitchButtonMessageUs;
    this.creditCardTypeSwitchButtonOkGotIt = creditCardTypeSwitchButtonOkGotIt;
    this.creditCardTypeSwitchPreValidationErrorHeader = creditCardTypeSwitchPreValidationErrorHeader;
    this.creditCardTypeSwitchPreValidationLayout = creditCardTypeSwitchPreValidationLayout;
    this.creditCardTypeSwitchPreValidationMultipleErrorLayout = creditCardTypeSwitchPreValidationMultipleErrorLayout;
    this.multiErrorBody = multiErrorBody;
    this.multiErrorFooter = multiErrorFooter;
    this.multiErrorHeader = multiErrorHeader;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * No one-argument overload exists here, so callers always supply parent and the attach flag.
   */
  @NonNull
  public static CreditCardTypeSwitchValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_credit_card_type_switch_validation, parent, false);
    // Attaching by hand after inflating with false keeps root as the layout's own top view.
    // Inflating with true would return parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCardTypeSwitchValidationBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, which on a break is the missing one.
    int id;
    missingId: {
      id = R.id.creditCardTypeSwitchButtonEmailColleagueBanking;
      CampfireButtonPrimaryLarge creditCardTypeSwitchButtonEmailColleagueBanking = ViewBindings.findChildViewById(rootView, id);
      if (creditCardTypeSwitchButtonEmailColleagueBanking == null) {
        break missingId;
      }

      id = R.id.creditCardTypeSwitchButtonMessageUs;
      CampfireButtonPrimaryLarge creditCardTypeSwitchButtonMessageUs = ViewBindings.findChildViewById(rootView, id);
      if (creditCardTypeSwitchButtonMessageUs == null) {
        break missingId;
      }

      id = R.id.creditCardTypeSwitchButtonOkGotIt;
      CampfireButtonPrimaryLarge creditCardTypeSwitchButtonOkGotIt = ViewBindings.findChildViewById(rootView, id);
      if (creditCardTypeSwitchButtonOkGotIt == null) {
        break missingId;
      }

      id = R.id.creditCardTypeSwitchPreValidationErrorHeader;
      CampfireModalHeader creditCardTypeSwitchPreValidationErrorHeader = ViewBindings.findChildViewById(rootView, id);
      if (creditCardTypeSwitchPreValidationErrorHeader == null) {
        break missingId;
      }

      id = R.id.creditCardTypeSwitchPreValidationLayout;
      LinearLayout creditCardTypeSwitchPreValidationLayout = ViewBindings.findChildViewById(rootView, id);
      if (creditCardTypeSwitchPreValidationLayout == null) {
        break missingId;
      }

      id = R.id.creditCardTypeSwitchPreValidationMultipleErrorLayout;
      LinearLayout creditCardTypeSwitchPreValidationMultipleErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (creditCardTypeSwitchPreValidationMultipleErrorLayout == null) {
        break missingId;
      }

      id = R.id.multiErrorBody;
      BulletListView multiErrorBody = ViewBindings.findChildViewById(rootView, id);
      if (multiErrorBody == null) {
        break missingId;
      }

      id = R.id.multiErrorFooter;
      TextView multiErrorFooter = ViewBindings.findChildViewById(rootView, id);
      if (multiErrorFooter == null) {
        break missingId;
      }

      id = R.id.multiErrorHeader;
      TextView multiErrorHeader = ViewBindings.findChildViewById(rootView, id);
      if (multiErrorHeader == null) {
        break missingId;
      }

      // The root is cast only here, after all nine lookups. A root that is not a NestedScrollView
      // therefore surfaces as a ClassCastException only when every child exists.
      return new CreditCardTypeSwitchValidationBinding((NestedScrollView) rootView,
          creditCardTypeSwitchButtonEmailColleagueBanking, creditCardTypeSwitchButtonMessageUs,
          creditCardTypeSwitchButtonOkGotIt, creditCardTypeSwitchPreValidationErrorHeader,
          creditCardTypeSwitchPreValidationLayout, creditCardTypeSwitchPreValidationMultipleErrorLayout,
          multiErrorBody, multiErrorFooter, multiErrorHeader);
    }
    // Example: in a layout lacking multiErrorFooter, the block breaks right after multiErrorBody
    // succeeds. id then equals R.id.multiErrorFooter, and the message ends with that entry's full
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
