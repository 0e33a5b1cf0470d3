/*
 * Binds the views of an account-selection screen layout so callers can use typed fields instead of
 * looking views up by ID. Either inflate method creates the view tree and passes it to bind, or a
 * caller hands bind an already inflated root. bind looks up each required child in a fixed order
 * and stops at the first one it cannot find, throwing with that view's resource name. On success
 * every public field is non-null and refers into the one tree whose root getRoot returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

public final class ActivityGoalsLinkToAccountBinding implements ViewBinding {
  /**
   * Outermost view of the layout; it is not looked up by ID but cast from the view given to bind,
   * so that view must be a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout accountListSection;

  @NonNull
  public final LinearLayout accountListView;

  @NonNull
  public final Button btnNewAccount;

  @NonNull
  public final LinearLayout linkAccountContainer;

  @NonNull
  public final TextView txtNoAccounts;

  @NonNull
  public final TextView txtSelectAccountBody;

  @NonNull
  public final TextView txtSelectAccountHeading;

  @NonNull
  public final TextView txtSelectAccountInfo;

  private ActivityGoalsLinkToAccountBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout accountListSection, @NonNull LinearLayout accountListView,
      @NonNull Button btnNewAccount, @NonNull LinearLayout linkAccountContainer,
      @NonNull TextView txtNoAccounts, @NonNull TextView txtSelectAccountBody,
      @NonNull TextView txtSelectAccountHeading, @NonNull TextView txtSelectAccountInfo) {
    this.rootView = rootView;
    this.accountListSection = accountListSection;
    this.accountListView = accountListView;
    this.btnNewAccount = btnNewAccount;
    this.linkAccountContainer = linkAccountContainer;
    this.txtNoAccounts = txtNoAccounts;
    this.txtSelectAccountBody = txtSelectAccountBody;
    this.txtSelectAccountHeading = txtSelectAccountHeading;
    this.txtSelectAccountInfo = txtSelectAccountInfo;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoalsLinkToAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoalsLinkToAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout parameters suited to it, but attachToRoot stays
    // false. With true, the inflater would return the parent rather than the inflated root, and
    // bind would then search the wrong view.
    View root = inflater.inflate(R.layout.activity_goals_link_to_account, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoalsLinkToAccountBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this block leaves id
    // holding the ID of the first missing view. Example: if the first three views are found but
    // btn_new_account is absent, id holds R.id.btn_new_account when control reaches the throw.
    missingId: {
      id = R.id.accountListSection;
      // findChildViewById searches the root's descendants, so a view that only exists outside this
      // tree, or only on the root itself, counts as missing.
      LinearLayout accountListSection = ViewBindings.findChildViewById(rootView, id);
      if (accountListSection == null) {
        break missingId;
      }

      id = R.id.accountListView;
      LinearLayout accountListView = ViewBindings.findChildViewById(rootView, id);
      if (accountListView == null) {
        break missingId;
      }

      id = R.id.btn_new_account;
      Button btnNewAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnNewAccount == null) {
        break missingId;
      }

      id = R.id.link_account_container;
      LinearLayout linkAccountContainer = ViewBindings.findChildViewById(rootView, id);
      if (linkAccountContainer == null) {
        break missingId;
      }

      id = R.id.txtNoAccounts;
      TextView txtNoAccounts = ViewBindings.findChildViewById(rootView, id);
      if (txtNoAccounts == null) {
        break missingId;
      }

      id = R.id.txtSelectAccountBody;
      TextView txtSelectAccountBody = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectAccountBody == null) {
        break missingId;
      }

      id = R.id.txtSelectAccountHeading;
      TextView txtSelectAccountHeading = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectAccountHeading == null) {
        break missingId;
      }

      id = R.id.txtSelectAccountInfo;
      TextView txtSelectAccountInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectAccountInfo == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast fails with ClassCastException if
      // the root is some other view type.
      return new ActivityGoalsLinkToAccountBinding((CoordinatorLayout) rootView,
          accountListSection, accountListView, btnNewAccount, linkAccountContainer, txtNoAccounts,
          txtSelectAccountBody, txtSelectAccountHeading, txtSelectAccountInfo);
    }
    // getResourceName gives the full package:id/name form, so the message names the exact view
    // that is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
