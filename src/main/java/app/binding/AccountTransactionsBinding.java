/*
 * Wraps an inflated transactions layout whose root is a LinearLayout and exposes its
 * infinity-scroll child as a typed field. inflate builds the view tree and hands it to bind. bind
 * checks that the required child exists, then either returns a binding or throws an exception
 * naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireInfinityScroll;

/**
 * A ViewBinding for 'fragment_account_transactions.xml'.
 */
public final class AccountTransactionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final CampfireInfinityScroll transactionsInfinityScroll;

  private AccountTransactionsBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout rootLayout, @NonNull CampfireInfinityScroll transactionsInfinityScroll) {
    this.root = root;
    // rootLayout is the very object stored in root, so both fields point at the layout's outer
    // LinearLayout.
    this.rootLayout = rootLayout;
    this.transactionsInfinityScroll = transactionsInfinityScroll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AccountTransactionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters from it; attaching is done by
    // hand below, so a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_account_transactions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountTransactionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view is reported by name below.
    int id;
    missingId: {
      // This cast runs before any child lookup, so a root that is not a LinearLayout throws
      // ClassCastException first.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.transactionsInfinityScroll;
      CampfireInfinityScroll transactionsInfinityScroll = ViewBindings.findChildViewById(rootView, id);
      if (transactionsInfinityScroll == null) {
        break missingId;
      }

      return new AccountTransactionsBinding((LinearLayout) rootView, rootLayout,
          transactionsInfinityScroll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
