/*
 * Binds a scrolling layout whose root is a ScrollViewRootView and exposes a continue button, one
 * plain TextView and seven CampfireTileContentRow children. Callers either inflate the layout
 * resource through an inflate overload or pass an existing tree to bind. Both paths end in bind,
 * which checks the nine children in declaration order and throws on the first absent one. Every
 * field is final and set once in the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.roots.ScrollViewRootView;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileContentRow;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CreditCardCloseInfoBinding implements ViewBinding {
  private final ScrollViewRootView rootView;

  /**
   * Bound from R.id.btnCreditCardCloseInformationContinue, not an id named btnContinue. Renaming
   * the field or the layout id does not change the other.
   */
  public final MaterialButton btnContinue;

  public final CampfireTileContentRow closingAccountRow;

  public final CampfireTileContentRow creditCardCloseInfoRow1;

  public final CampfireTileContentRow creditCardCloseInfoRow2;

  public final CampfireTileContentRow creditCardCloseInfoRow3;

  public final CampfireTileContentRow creditCardCloseInfoRow4;

  public final CampfireTileContentRow payOffBalanceDetailInfoRow;

  /**
   * Typed as TextView rather than CampfireTileContentRow, so the layout entry with this id must be
   * a TextView or a subclass for the assignment in bind to succeed.
   */
  public final TextView payOffBalanceDetailRow;

  public final CampfireTileContentRow payOffBalanceInvalidDetailRow;

  private CreditCardCloseInfoBinding(ScrollViewRootView rootView, MaterialButton btnContinue,
      CampfireTileContentRow closingAccountRow, CampfireTileContentRow creditCardCloseInfoRow1,
      CampfireTileContentRow creditCardCloseInfoRow2, CampfireTileContentRow creditCardCloseInfoRow3,
      CampfireTileContentRow creditCardCloseInfoRow4, CampfireTileContentRow payOffBalanceDetailInfoRow,
      TextView payOffBalanceDetailRow, CampfireTileContentRow payOffBalanceInvalidDetailRow) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.closingAccountRow = closingAccountRow;
    this.creditCardCloseInfoRow1 = creditCardCloseInfoRow1;
    this.creditCardCloseInfoRow2 = creditCardCloseInfoRow2;
    this.creditCardCloseInfoRow3 = creditCardCloseInfoRow3;
    this.creditCardCloseInfoRow4 = creditCardCloseInfoRow4;
    this.payOffBalanceDetailInfoRow = payOffBalanceDetailInfoRow;
    this.payOffBalanceDetailRow = payOffBalanceDetailRow;
    this.payOffBalanceInvalidDetailRow = payOffBalanceInvalidDetailRow;
  }

  @Override
  public ScrollViewRootView getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching and then adds the view by hand if asked. This keeps the value
   * passed to bind as the layout's own root and not parent. A true flag with a null parent fails
   * at addView.
   */
  public static CreditCardCloseInfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_credit_card_close_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Same as inflate(inflater, null, false). The returned root has no parent until the caller adds
   * it somewhere.
   */
  public static CreditCardCloseInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Lookup order is the button, the closing row, the four numbered rows, then the three pay-off
   * views. When several are missing, only the first in this order appears in the exception.
   */
  public static CreditCardCloseInfoBinding bind(View rootView) {
    // Looks up every required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.btnCreditCardCloseInformationContinue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.closingAccountRow;
      CampfireTileContentRow closingAccountRow = ViewBindings.findChildViewById(rootView, id);
      if (closingAccountRow == null) {
        break missingId;
      }

      id = R.id.creditCardCloseInfoRow1;
      CampfireTileContentRow creditCardCloseInfoRow1 = ViewBindings.findChildViewById(rootView, id);
      if (creditCardCloseInfoRow1 == null) {
        break missingId;
      }

      id = R.id.creditCardCloseInfoRow2;
      CampfireTileContentRow creditCardCloseInfoRow2 = ViewBindings.findChildViewById(rootView, id);
      if (creditCardCloseInfoRow2 == null) {
        break missingId;
      }

      id = R.id.creditCardCloseInfoRow3;
      CampfireTileContentRow creditCardCloseInfoRow3 = ViewBindings.findChildViewById(rootView, id);
      if (creditCardCloseInfoRow3 == null) {
        break missingId;
      }

      id = R.id.creditCardCloseInfoRow4;
      CampfireTileContentRow creditCardCloseInfoRow4 = ViewBindings.findChildViewById(rootView, id);
      if (creditCardCloseInfoRow4 == null) {
        break missingId;
      }

      id = R.id.payOffBalanceDetailInfoRow;
      CampfireTileContentRow payOffBalanceDetailInfoRow = ViewBindings.findChildViewById(rootView, id);
      if (payOffBalanceDetailInfoRow == null) {
        break missingId;
      }

      id = R.id.payOffBalanceDetailRow;
      // Cast to TextView at assignment. A tile row placed under this id would throw
      // ClassCastException here instead of reaching the missing-view path.
      TextView payOffBalanceDetailRow = ViewBindings.findChildViewById(rootView, id);
      if (payOffBalanceDetailRow == null) {
        break missingId;
      }

      id = R.id.payOffBalanceInvalidDetailRow;
      CampfireTileContentRow payOffBalanceInvalidDetailRow = ViewBindings.findChildViewById(rootView, id);
      if (payOffBalanceInvalidDetailRow == null) {
        break missingId;
      }

      // The root is cast to ScrollViewRootView only now, after every child is found, so a layout
      // with a different root type fails here.
      return new CreditCardCloseInfoBinding((ScrollViewRootView) rootView, btnContinue,
          closingAccountRow, creditCardCloseInfoRow1, creditCardCloseInfoRow2,
          creditCardCloseInfoRow3, creditCardCloseInfoRow4, payOffBalanceDetailInfoRow,
          payOffBalanceDetailRow, payOffBalanceInvalidDetailRow);
    }
    // Runs only after a break. id is still the one whose lookup returned null, and getResourceName
    // turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
