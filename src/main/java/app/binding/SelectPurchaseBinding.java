/*
 * Binds the select-a-purchase layout: a CoordinatorLayout root holding a list, paging loading
 * views, a layout container and two included sub-layouts. inflate builds the tree from the layout
 * resource and calls bind, which looks up seven children by id. For the two included sub-layouts,
 * bind passes the found view on to CreditCardItemBinding.bind and EmptyViewBinding.bind and stores
 * the nested binding objects rather than the views. If any lookup returns null, bind throws a
 * NullPointerException naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import au.com.brirenix.mobile.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SelectPurchaseBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A nested binding object rather than a view, built by passing the view found under this id to
   * CreditCardItemBinding.bind. Callers reach the included layout's views through it.
   */
  @NonNull
  public final CreditCardItemBinding purchaseActivityCardHeader;

  @NonNull
  public final EmptyViewBinding purchaseEmptyList;

  @NonNull
  public final ListView purchaseList;

  @NonNull
  public final LinearLayout purchasePagingLoading;

  @NonNull
  public final ProgressBar purchasePagingLoadingProgressBar;

  @NonNull
  public final TextView purchasePagingLoadingText;

  @NonNull
  public final LinearLayout selectPurchaseLayout;

  private SelectPurchaseBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CreditCardItemBinding purchaseActivityCardHeader,
      @NonNull EmptyViewBinding purchaseEmptyList, @NonNull ListView purchaseList,
      @NonNull LinearLayout purchasePagingLoading,
      @NonNull ProgressBar purchasePagingLoadingProgressBar,
      @NonNull TextView purchasePagingLoadingText, @NonNull LinearLayout selectPurchaseLayout) {
    this.rootView = rootView;
    this.purchaseActivityCardHeader = purchaseActivityCardHeader;
    this.purchaseEmptyList = purchaseEmptyList;
    this.purchaseList = purchaseList;
    this.purchasePagingLoading = purchasePagingLoading;
    this.purchasePagingLoadingProgressBar = purchasePagingLoadingProgressBar;
    this.purchasePagingLoadingText = purchasePagingLoadingText;
    this.selectPurchaseLayout = selectPurchaseLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached view: parent is null and nothing is added, so the caller must attach the
    // root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root itself. When attachToParent is
    // true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.activity_select_a_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPurchaseBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below, with its id.
    int id;
    missingId: {
      id = R.id.purchaseActivityCardHeader;
      View purchaseActivityCardHeader = ViewBindings.findChildViewById(rootView, id);
      if (purchaseActivityCardHeader == null) {
        break missingId;
      }
      // The nested bind runs right after the null check and before the later lookups, so the
      // included layout is resolved against the found view. The outer check only proves that the
      // include's root exists.
      CreditCardItemBinding binding_purchaseActivityCardHeader = CreditCardItemBinding.bind(purchaseActivityCardHeader);

      id = R.id.purchaseEmptyList;
      View purchaseEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (purchaseEmptyList == null) {
        break missingId;
      }
      EmptyViewBinding binding_purchaseEmptyList = EmptyViewBinding.bind(purchaseEmptyList);

      id = R.id.purchaseList;
      ListView purchaseList = ViewBindings.findChildViewById(rootView, id);
      if (purchaseList == null) {
        break missingId;
      }

      id = R.id.purchasePagingLoading;
      LinearLayout purchasePagingLoading = ViewBindings.findChildViewById(rootView, id);
      if (purchasePagingLoading == null) {
        break missingId;
      }

      id = R.id.purchasePagingLoadingProgressBar;
      ProgressBar purchasePagingLoadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (purchasePagingLoadingProgressBar == null) {
        break missingId;
      }

      id = R.id.purchasePagingLoadingText;
      TextView purchasePagingLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (purchasePagingLoadingText == null) {
        break missingId;
      }

      id = R.id.selectPurchaseLayout;
      LinearLayout selectPurchaseLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectPurchaseLayout == null) {
        break missingId;
      }

      // The root cast assumes a CoordinatorLayout top view. The two nested bindings are passed in
      // place of the raw views found for their ids.
      return new SelectPurchaseBinding((CoordinatorLayout) rootView, binding_purchaseActivityCardHeader, binding_purchaseEmptyList, purchaseList, purchasePagingLoading, purchasePagingLoadingProgressBar, purchasePagingLoadingText, selectPurchaseLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
