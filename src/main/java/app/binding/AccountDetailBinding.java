/*
 * Holds typed references to the views of the activity_account_detail layout, so callers can reach
 * them without repeated lookups. Callers get an instance from inflate, which builds the view tree
 * and passes its root to bind, or they call bind on a tree that already exists. bind finds each
 * required child by ID in a fixed order and builds the binding only after every lookup succeeds,
 * so a returned instance has every field set. The first ID that cannot be found is reported by
 * resource name in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.components.LockableViewPager;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code activity_account_detail}.
 */
public final class AccountDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the supplied view to CoordinatorLayout, so a root of any other
   * class fails with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LockableViewPager accountsTabViewPager;

  @NonNull
  public final ExtendedFloatingActionButton btnAccountDetailsPayFab;

  @NonNull
  public final LinearLayout onboardingAccountDetail;

  @NonNull
  public final TextView onboardingAccountDetailDismiss;

  @NonNull
  public final LinearLayout transactionsLayout;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. The parameter
   * order must match the argument list at the end of bind.
   */
  private AccountDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LockableViewPager accountsTabViewPager,
      @NonNull ExtendedFloatingActionButton btnAccountDetailsPayFab,
      @NonNull LinearLayout onboardingAccountDetail,
      @NonNull TextView onboardingAccountDetailDismiss,
      @NonNull LinearLayout transactionsLayout) {
    this.rootView = rootView;
    this.accountsTabViewPager = accountsTabViewPager;
    this.btnAccountDetailsPayFab = btnAccountDetailsPayFab;
    this.onboardingAccountDetail = onboardingAccountDetail;
    this.onboardingAccountDetailDismiss = onboardingAccountDetailDismiss;
    this.transactionsLayout = transactionsLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. A given parent still shapes the root's layout
    // parameters, and attaching is done separately below. When attachToParent is true, parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_account_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before searching, so after a break, id names the first missing view.
    // For example, if only the pay button is absent, id still holds R.id.btnAccountDetailsPayFab
    // when control leaves the block.
    missingId: {
      id = R.id.accountsTabViewPager;
      LockableViewPager accountsTabViewPager = ViewBindings.findChildViewById(rootView, id);
      if (accountsTabViewPager == null) {
        break missingId;
      }

      id = R.id.btnAccountDetailsPayFab;
      ExtendedFloatingActionButton btnAccountDetailsPayFab = ViewBindings.findChildViewById(rootView, id);
      if (btnAccountDetailsPayFab == null) {
        break missingId;
      }

      id = R.id.onboardingAccountDetail;
      LinearLayout onboardingAccountDetail = ViewBindings.findChildViewById(rootView, id);
      if (onboardingAccountDetail == null) {
        break missingId;
      }

      id = R.id.onboardingAccountDetailDismiss;
      TextView onboardingAccountDetailDismiss = ViewBindings.findChildViewById(rootView, id);
      if (onboardingAccountDetailDismiss == null) {
        break missingId;
      }

      id = R.id.transactionsLayout;
      LinearLayout transactionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (transactionsLayout == null) {
        break missingId;
      }

      return new AccountDetailBinding((CoordinatorLayout) rootView, accountsTabViewPager,
          btnAccountDetailsPayFab, onboardingAccountDetail, onboardingAccountDetailDismiss,
          transactionsLayout);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
