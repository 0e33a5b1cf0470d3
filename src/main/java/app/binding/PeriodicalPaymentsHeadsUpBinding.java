/*
 * Binds the periodical payments heads-up screen, a NestedScrollView of tiles, rows, an alert and a
 * confirm button, to typed public fields. inflate creates the layout and passes its root to bind.
 * bind searches eleven children in a fixed order and builds the binding only when all of them are
 * present. Otherwise it throws on the first missing one, and the later ones are not looked up.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireAlert;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.buttons.CampfireButtonPrimaryLarge;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileScrollHeaderRow;

public final class PeriodicalPaymentsHeadsUpBinding implements ViewBinding {
  private final NestedScrollView rootView;

  public final CampfireTileScrollHeaderRow headsUpCalculationHeaderRow;

  public final CampfireTileRow calculationContentRow;

  public final CampfireTileRow exampleCalculationContentRow;

  public final CampfireTileHeaderRow headsUpHeaderRow;

  public final CampfirePageHeader headsUpHeaders;

  public final CampfireButtonPrimaryLarge understandButton;

  public final CampfireAlert infoAlert;

  public final CampfireTile tile;

  public final CampfireTileRow chatToBrokerContentRow;

  public final CampfireTileRow extraRepaymentContentRow;

  public final CampfireTileRow repaymentContentRow;

  /**
   * Filled by casting the root rather than by an id lookup, so it aliases the private root
   * returned by getRoot.
   */
  public final NestedScrollView scrollView;

  private PeriodicalPaymentsHeadsUpBinding(NestedScrollView rootView,
      CampfireTileScrollHeaderRow headsUpCalculationHeaderRow,
      CampfireTileRow calculationContentRow,
      CampfireTileRow exampleCalculationContentRow,
      CampfireTileHeaderRow headsUpHeaderRow,
      CampfirePageHeader headsUpHeaders,
      CampfireButtonPrimaryLarge understandButton, CampfireAlert infoAlert,
      CampfireTile tile, CampfireTileRow chatToBrokerContentRow,
      CampfireTileRow extraRepaymentContentRow,
      CampfireTileRow repaymentContentRow, NestedScrollView scrollView) {
    this.rootView = rootView;
    this.headsUpCalculationHeaderRow = headsUpCalculationHeaderRow;
    this.calculationContentRow = calculationContentRow;
    this.exampleCalculationContentRow = exampleCalculationContentRow;
    this.headsUpHeaderRow = headsUpHeaderRow;
    this.headsUpHeaders = headsUpHeaders;
    this.understandButton = understandButton;
    this.infoAlert = infoAlert;
    this.tile = tile;
    this.chatToBrokerContentRow = chatToBrokerContentRow;
    this.extraRepaymentContentRow = extraRepaymentContentRow;
    this.repaymentContentRow = repaymentContentRow;
    this.scrollView = scrollView;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflating against parent without attaching lets the parent's layout parameters apply. The root
   * is then added manually when attachToParent is true, which needs a non-null parent. Because
   * addView happens before bind, a bind failure leaves the new view attached.
   */
  public static PeriodicalPaymentsHeadsUpBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_periodical_payments_heads_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a NestedScrollView, and each id must match a descendant of the matching
   * class. A wrong class gives ClassCastException at the assignment instead of the missing-view
   * message.
   */
  public static PeriodicalPaymentsHeadsUpBinding bind(View rootView) {
    // Any missing child view breaks out to the error thrown below.
    int id;
    // Because id is assigned just before each search, the value left on break is the failing one.
    // For example, if periodicalPaymentsHeadsUpTile is absent, the first seven lookups succeed and
    // the eighth breaks with that id.
    missingId: {
      // Cast first; findChildViewById never matches the root itself, so the root can only be
      // reached this way.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.periodicalPaymentsHeadsUpCalculationHeaderRow;
      CampfireTileScrollHeaderRow headsUpCalculationHeaderRow = ViewBindings.findChildViewById(rootView, id);
      if (headsUpCalculationHeaderRow == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsHeadsUpCalculationHeaderRowContent;
      CampfireTileRow calculationContentRow = ViewBindings.findChildViewById(rootView, id);
      if (calculationContentRow == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsHeadsUpExampleCalculationHeaderRowContent;
      CampfireTileRow exampleCalculationContentRow = ViewBindings.findChildViewById(rootView, id);
      if (exampleCalculationContentRow == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsHeadsUpHeaderRow;
      CampfireTileHeaderRow headsUpHeaderRow = ViewBindings.findChildViewById(rootView, id);
      if (headsUpHeaderRow == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsHeadsUpHeaders;
      CampfirePageHeader headsUpHeaders = ViewBindings.findChildViewById(rootView, id);
      if (headsUpHeaders == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsHeadsUpIUnderstandBtn;
      CampfireButtonPrimaryLarge understandButton = ViewBindings.findChildViewById(rootView, id);
      if (understandButton == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsHeadsUpInfoAlert;
      CampfireAlert infoAlert = ViewBindings.findChildViewById(rootView, id);
      if (infoAlert == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsHeadsUpTile;
      CampfireTile tile = ViewBindings.findChildViewById(rootView, id);
      if (tile == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsHeadsUpTileChatToBrokerContent;
      CampfireTileRow chatToBrokerContentRow = ViewBindings.findChildViewById(rootView, id);
      if (chatToBrokerContentRow == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsHeadsUpTileExtraRepaymentContent;
      CampfireTileRow extraRepaymentContentRow = ViewBindings.findChildViewById(rootView, id);
      if (extraRepaymentContentRow == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsHeadsUpTileRepaymentContent;
      CampfireTileRow repaymentContentRow = ViewBindings.findChildViewById(rootView, id);
      if (repaymentContentRow == null) {
        break missingId;
      }

      // scrollView and the first argument are the same view; the constructor stores it in both the
      // private root and the public field.
      return new PeriodicalPaymentsHeadsUpBinding((NestedScrollView) rootView,
          headsUpCalculationHeaderRow, calculationContentRow, exampleCalculationContentRow,
          headsUpHeaderRow, headsUpHeaders, understandButton, infoAlert, tile,
          chatToBrokerContentRow, extraRepaymentContentRow, repaymentContentRow, scrollView);
    }
    // Only reached through a break, when id holds the resource that was not found; the resource
    // name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
