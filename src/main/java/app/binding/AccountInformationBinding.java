/*
 * Gives typed access to the views of the fragment_account_information layout, whose root is a
 * ScrollView. inflate builds that layout and passes the new root to bind. bind looks each required
 * child up by id in a fixed order. It either constructs the binding with all of them or throws on
 * the first one it cannot find. The object keeps no state beyond these references, which are fixed
 * at construction and point into the one inflated view tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.brirenix.mobile.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Each public field is a view from the inflated tree, set once in the constructor. The root stays
 * private and is exposed through getRoot, as ViewBinding requires.
 */
public final class AccountInformationBinding implements ViewBinding {
  
  @NonNull
  private final ScrollView root;
  
  @NonNull
  public final TableLayout closeAccountTable;
  
  @NonNull
  public final ImageView closeArrow;
  
  @NonNull
  public final TextView closeHeader;
  
  @NonNull
  public final LinearLayout closeItemView;
  
  @NonNull
  public final TextView closeNumberView;
  
  @NonNull
  public final LinearLayout closeView;
  
  @NonNull
  public final LinearLayout accessList;
  
  @NonNull
  public final LinearLayout accountDetails;
  
  @NonNull
  public final LinearLayout closeAccountLayout;
  
  @NonNull
  public final LinearLayout managePayIdRow;
  
  @NonNull
  public final LinearLayout pageWrapper;
  
  @NonNull
  public final LinearLayout payIdBanner;
  
  @NonNull
  public final LinearLayout payIdConfirmInfoRow;
  
  @NonNull
  public final LinearLayout payIdDetailsLayout;
  
  @NonNull
  public final ImageView payIdManageChevron;
  
  /**
   * Same object as root: bind fills it with the root view itself, cast to ScrollView, not with a
   * child found by id.
   */
  @NonNull
  public final ScrollView scrollView;
  
  @NonNull
  public final TextView payIdConfirmInfo;
  
  @NonNull
  public final TextView payIdType;
  
  /**
   * Private, so instances come only from bind, which has already checked every looked-up argument
   * against null.
   */
  private AccountInformationBinding(@NonNull ScrollView root, @NonNull TableLayout closeAccountTable,
      @NonNull ImageView closeArrow, @NonNull TextView closeHeader,
      @NonNull LinearLayout closeItemView, @NonNull TextView closeNumberView,
      @NonNull LinearLayout closeView, @NonNull LinearLayout accessList,
      @NonNull LinearLayout accountDetails, @NonNull LinearLayout closeAccountLayout,
      @NonNull LinearLayout managePayIdRow, @NonNull LinearLayout pageWrapper,
      @NonNull LinearLayout payIdBanner, @NonNull LinearLayout payIdConfirmInfoRow,
      @NonNull LinearLayout payIdDetailsLayout, @NonNull ImageView payIdManageChevron,
      @NonNull ScrollView scrollView, @NonNull TextView payIdConfirmInfo,
      @NonNull TextView payIdType) {
    this.root = root;
    this.closeAccountTable = closeAccountTable;
    this.closeArrow = closeArrow;
    this.closeHeader = closeHeader;
    this.closeItemView = closeItemView;
    this.closeNumberView = closeNumberView;
    this.closeView = closeView;
    this.accessList = accessList;
    this.accountDetails = accountDetails;
    this.closeAccountLayout = closeAccountLayout;
    this.managePayIdRow = managePayIdRow;
    this.pageWrapper = pageWrapper;
    this.payIdBanner = payIdBanner;
    this.payIdConfirmInfoRow = payIdConfirmInfoRow;
    this.payIdDetailsLayout = payIdDetailsLayout;
    this.payIdManageChevron = payIdManageChevron;
    this.scrollView = scrollView;
    this.payIdConfirmInfo = payIdConfirmInfo;
    this.payIdType = payIdType;
  }
  
  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }
  
  /**
   * Also works on a tree inflated elsewhere, as long as its root is a ScrollView and it contains
   * every required id. Each lookup searches the root's descendants, not the root itself.
   */
  @NonNull
  public static AccountInformationBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Every failed lookup breaks out of this labeled block to the throw below, with id still
    // holding the value that failed; only the all-found path reaches the return. The label and the
    // String declared after the block share a name, which Java allows because labels and variables
    // live in separate namespaces.
    missingId: {
      id = R.id.closeAccount;
      // findChildViewById returns null when no descendant has the id. The generic result is cast
      // on assignment, so a view of another class under this id fails here with ClassCastException
      // rather than with the NullPointerException below.
      TableLayout closeAccountTable = ViewBindings.findChildViewById(rootView, id);
      if (closeAccountTable == null) {
        break missingId;
      }

      id = R.id.creditCardCloseArrowNext;
      ImageView closeArrow = ViewBindings.findChildViewById(rootView, id);
      if (closeArrow == null) {
        break missingId;
      }

      id = R.id.creditCardCloseHeader;
      TextView closeHeader = ViewBindings.findChildViewById(rootView, id);
      if (closeHeader == null) {
        break missingId;
      }

      id = R.id.creditCardCloseItemView;
      LinearLayout closeItemView = ViewBindings.findChildViewById(rootView, id);
      if (closeItemView == null) {
        break missingId;
      }

      id = R.id.creditCardCloseNumberView;
      TextView closeNumberView = ViewBindings.findChildViewById(rootView, id);
      if (closeNumberView == null) {
        break missingId;
      }

      id = R.id.creditCardCloseView;
      LinearLayout closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.fragmentAccessList;
      LinearLayout accessList = ViewBindings.findChildViewById(rootView, id);
      if (accessList == null) {
        break missingId;
      }

      id = R.id.fragmentAccountDetails;
      LinearLayout accountDetails = ViewBindings.findChildViewById(rootView, id);
      if (accountDetails == null) {
        break missingId;
      }

      id = R.id.layoutCloseAccount;
      LinearLayout closeAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (closeAccountLayout == null) {
        break missingId;
      }

      id = R.id.managePayIdRow;
      LinearLayout managePayIdRow = ViewBindings.findChildViewById(rootView, id);
      if (managePayIdRow == null) {
        break missingId;
      }

      id = R.id.pageWrapper;
      LinearLayout pageWrapper = ViewBindings.findChildViewById(rootView, id);
      if (pageWrapper == null) {
        break missingId;
      }

      id = R.id.payIdBanner;
      LinearLayout payIdBanner = ViewBindings.findChildViewById(rootView, id);
      if (payIdBanner == null) {
        break missingId;
      }

      id = R.id.payIdConfirmInfoRow;
      LinearLayout payIdConfirmInfoRow = ViewBindings.findChildViewById(rootView, id);
      if (payIdConfirmInfoRow == null) {
        break missingId;
      }

      id = R.id.payIdDetailsLayout;
      LinearLayout payIdDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (payIdDetailsLayout == null) {
        break missingId;
      }

      id = R.id.payIdManageChevron;
      ImageView payIdManageChevron = ViewBindings.findChildViewById(rootView, id);
      if (payIdManageChevron == null) {
        break missingId;
      }

      // The root itself is cast rather than looked up. A root of another type throws
      // ClassCastException here, after the earlier lookups have already passed.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.txtPayIdConfirmInfo;
      TextView payIdConfirmInfo = ViewBindings.findChildViewById(rootView, id);
      if (payIdConfirmInfo == null) {
        break missingId;
      }

      id = R.id.txtPayIdType;
      TextView payIdType = ViewBindings.findChildViewById(rootView, id);
      if (payIdType == null) {
        break missingId;
      }

      // The root is passed twice, once as root and once as scrollView, so both fields refer to one
      // view.
      return new AccountInformationBinding((ScrollView) rootView, closeAccountTable, closeArrow,
          closeHeader, closeItemView, closeNumberView, closeView, accessList, accountDetails,
          closeAccountLayout, managePayIdRow, pageWrapper, payIdBanner, payIdConfirmInfoRow,
          payIdDetailsLayout, payIdManageChevron, scrollView, payIdConfirmInfo, payIdType);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. For example, if
    // the first lookup fails, the message ends in id/closeAccount.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent view in lookup order is reported; the later ones are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  
  /**
   * Precondition: parent must be non-null when attachToParent is true, because addView is called
   * on it directly.
   */
  @NonNull
  public static AccountInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, while a
    // non-null parent still supplies layout parameters for it. Attaching is left to the explicit
    // addView below.
    View root = inflater.inflate(au.com.brirenix.mobile.R.layout.fragment_account_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so an exception for an absent view can leave the root
    // already added to parent.
    return bind(root);
  }
}
