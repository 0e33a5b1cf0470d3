/*
 * Wraps an already inflated empty-state layout whose root is a LinearLayout and resolves its
 * required child views once, in bind, so callers read them as final fields. Three of the children
 * are included layouts. For each of those, bind passes the found view to FooterBinding,
 * CreditCardItemBinding or OfferHeaderBinding and stores the nested binding it returns. The other
 * children are stored as the views themselves. If any required view is absent, binding stops with
 * a NullPointerException that names that view's resource.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.brirenix.mobile.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EmptyViewBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final FooterBinding cardFooter;

  public final CreditCardItemBinding cardHeader;

  public final OfferHeaderBinding offerHeader;

  public final LinearLayout emptyContainer;

  public final TextView descText;

  public final TextView text;

  /**
   * Holds the same LinearLayout object that getRoot() returns, because bind passes the cast root
   * for both fields.
   */
  public final LinearLayout rootLayout;

  private EmptyViewBinding(LinearLayout rootView, FooterBinding cardFooter,
      CreditCardItemBinding cardHeader, OfferHeaderBinding offerHeader,
      LinearLayout emptyContainer, TextView descText, TextView text,
      LinearLayout rootLayout) {
    this.rootView = rootView;
    this.cardFooter = cardFooter;
    this.cardHeader = cardHeader;
    this.offerHeader = offerHeader;
    this.emptyContainer = emptyContainer;
    this.descText = descText;
    this.text = text;
    this.rootLayout = rootLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static EmptyViewBinding bind(View rootView) {
    int id;
    // Any lookup that finds nothing breaks out of this block to the throw below. At that point id
    // still holds the resource just tried, so the message names the first missing view in lookup
    // order.
    missingId: {
      id = R.id.emptyViewCardFooter;
      View cardFooter = ViewBindings.findChildViewById(rootView, id);
      if (cardFooter == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups run. If a later view turns out to
      // be missing, this binding is simply dropped when the exception is thrown.
      FooterBinding binding_cardFooter = FooterBinding.bind(cardFooter);

      id = R.id.emptyViewCardHeader;
      View cardHeader = ViewBindings.findChildViewById(rootView, id);
      if (cardHeader == null) {
        break missingId;
      }
      CreditCardItemBinding binding_cardHeader = CreditCardItemBinding.bind(cardHeader);

      id = R.id.emptyViewOfferHeader;
      View offerHeader = ViewBindings.findChildViewById(rootView, id);
      if (offerHeader == null) {
        break missingId;
      }
      OfferHeaderBinding binding_offerHeader = OfferHeaderBinding.bind(offerHeader);

      id = R.id.purchaseEmpty;
      LinearLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.purchaseEmptyDescText;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.purchaseEmptyText;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout. It only runs after
      // all six lookups have succeeded.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new EmptyViewBinding((LinearLayout) rootView, binding_cardFooter, binding_cardHeader,
          binding_offerHeader, emptyContainer, descText, text, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
