/*
 * Gives typed access to the views of the fragment_account_transactions_old layout, so callers need
 * no findViewById calls of their own. inflate builds the view tree without attaching it, adds it
 * to the parent if asked, and passes the new root to bind. bind looks up nine children in a fixed
 * order and builds the binding only when every one is found. The floatingSectionHeader child is
 * not stored as a view; it is wrapped in its own TextViewRootBinding. Every field is final and is
 * set once by the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

public final class AccountTransactionsOldBinding implements ViewBinding {
  /**
   * Holds the View that was passed to bind, cast to RelativeLayout when the binding is
   * constructed.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar firstLoadSpinner;

  /**
   * Holds a nested binding built from the view found under R.id.floatingSectionHeader, not that
   * view itself, so the header's own views are reached through this object.
   */
  @NonNull
  public final TextViewRootBinding floatingSectionHeader;

  @NonNull
  public final TextView transactionFilterLoadingText;

  @NonNull
  public final FrameLayout transactionListWrapper;

  @NonNull
  public final ListView transactionsList;

  @NonNull
  public final LinearLayout transactionsListLayout;

  @NonNull
  public final TextView txtNoTransactionMessage;

  @NonNull
  public final LinearLayout updateTransactionsBar;

  @NonNull
  public final ProgressBar updatingProgressBar;

  private AccountTransactionsOldBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar firstLoadSpinner, @NonNull TextViewRootBinding floatingSectionHeader,
      @NonNull TextView transactionFilterLoadingText,
      @NonNull FrameLayout transactionListWrapper, @NonNull ListView transactionsList,
      @NonNull LinearLayout transactionsListLayout, @NonNull TextView txtNoTransactionMessage,
      @NonNull LinearLayout updateTransactionsBar, @NonNull ProgressBar updatingProgressBar) {
    this.rootView = rootView;
    this.firstLoadSpinner = firstLoadSpinner;
    this.floatingSectionHeader = floatingSectionHeader;
    this.transactionFilterLoadingText = transactionFilterLoadingText;
    this.transactionListWrapper = transactionListWrapper;
    this.transactionsList = transactionsList;
    this.transactionsListLayout = transactionsListLayout;
    this.txtNoTransactionMessage = txtNoTransactionMessage;
    this.updateTransactionsBar = updateTransactionsBar;
    this.updatingProgressBar = updatingProgressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountTransactionsOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater return the layout's own root; with true it would return
    // parent, and bind would search the wrong view. When attachToParent is true, parent must be
    // non-null, because parent.addView would otherwise throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_account_transactions_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountTransactionsOldBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // A break anywhere in this block skips the constructor call and goes straight to the throw
    // below, with id still holding the lookup that failed. Because the lookups run from top to
    // bottom, if firstLoadSpinner and updatingProgressBar are both absent, only firstLoadSpinner
    // is reported.
    missingId: {
      id = R.id.firstLoadSpinner;
      ProgressBar firstLoadSpinner = ViewBindings.findChildViewById(rootView, id);
      if (firstLoadSpinner == null) {
        break missingId;
      }

      id = R.id.floatingSectionHeader;
      View floatingSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (floatingSectionHeader == null) {
        break missingId;
      }
      // The nested bind runs only after the header view has been found, so a missing header is
      // reported here under floatingSectionHeader's id.
      TextViewRootBinding binding_floatingSectionHeader = TextViewRootBinding.bind(floatingSectionHeader);

      id = R.id.transactionFilterLoadingText;
      TextView transactionFilterLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (transactionFilterLoadingText == null) {
        break missingId;
      }

      id = R.id.transactionListWrapper;
      FrameLayout transactionListWrapper = ViewBindings.findChildViewById(rootView, id);
      if (transactionListWrapper == null) {
        break missingId;
      }

      id = R.id.transactionsList;
      ListView transactionsList = ViewBindings.findChildViewById(rootView, id);
      if (transactionsList == null) {
        break missingId;
      }

      id = R.id.transactionsListLayout;
      LinearLayout transactionsListLayout = ViewBindings.findChildViewById(rootView, id);
      if (transactionsListLayout == null) {
        break missingId;
      }

      id = R.id.txtNoTransactionMessage;
      TextView txtNoTransactionMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtNoTransactionMessage == null) {
        break missingId;
      }

      id = R.id.updateTransactionsBar;
      LinearLayout updateTransactionsBar = ViewBindings.findChildViewById(rootView, id);
      if (updateTransactionsBar == null) {
        break missingId;
      }

      id = R.id.updatingProgressBar;
      ProgressBar updatingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (updatingProgressBar == null) {
        break missingId;
      }

      // This line is reached only when all nine lookups have succeeded. The RelativeLayout cast
      // throws ClassCastException if the root has a different type, and that check comes after the
      // lookups, not before them.
      return new AccountTransactionsOldBinding((RelativeLayout) rootView, firstLoadSpinner,
          binding_floatingSectionHeader, transactionFilterLoadingText, transactionListWrapper,
          transactionsList, transactionsListLayout, txtNoTransactionMessage, updateTransactionsBar,
          updatingProgressBar);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows a readable name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a plain NullPointerException for a layout that lacks any required child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
