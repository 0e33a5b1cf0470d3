/*
 * Binds the fragment_qao_pending_accounts layout: a list tile, a modal page header, a list view,
 * an empty-state text and a progress bar, plus the root itself exposed again as container. inflate
 * builds the tree and passes its root to bind. bind runs the lookups in order and builds the
 * binding only when all are found. The first missing ID is named in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireListTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code fragment_qao_pending_accounts}.
 */
public final class QaoPendingAccountsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CampfireListTile qaoPendingAccounts;

  /**
   * Refers to the same CoordinatorLayout as rootView. No separate view is looked up for it, so
   * getRoot() and container return one object.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final TextView qaoPendingAccountsEmptyStateText;

  @NonNull
  public final CampfireModalPageHeader qaoPendingAccountsHeader;

  @NonNull
  public final ListView qaoPendingAccountsList;

  @NonNull
  public final ProgressBar qaoPendingAccountsProgress;

  /**
   * Parameter order must match the call at the end of bind. rootView and container both arrive as
   * the root, so passing them in either order gives the same result.
   */
  private QaoPendingAccountsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CampfireListTile qaoPendingAccounts, @NonNull CoordinatorLayout container,
      @NonNull TextView qaoPendingAccountsEmptyStateText,
      @NonNull CampfireModalPageHeader qaoPendingAccountsHeader,
      @NonNull ListView qaoPendingAccountsList,
      @NonNull ProgressBar qaoPendingAccountsProgress) {
    this.rootView = rootView;
    this.qaoPendingAccounts = qaoPendingAccounts;
    this.container = container;
    this.qaoPendingAccountsEmptyStateText = qaoPendingAccountsEmptyStateText;
    this.qaoPendingAccountsHeader = qaoPendingAccountsHeader;
    this.qaoPendingAccountsList = qaoPendingAccountsList;
    this.qaoPendingAccountsProgress = qaoPendingAccountsProgress;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QaoPendingAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. With attachToParent true and a null parent, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_qao_pending_accounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QaoPendingAccountsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the first view that was
    // not found.
    missingId: {
      id = R.id.qaoPendingAccounts;
      CampfireListTile qaoPendingAccounts = ViewBindings.findChildViewById(rootView, id);
      if (qaoPendingAccounts == null) {
        break missingId;
      }

      // The root is cast here, after only the first lookup. A root that is not a CoordinatorLayout
      // throws ClassCastException before the remaining IDs are checked, though a missing list tile
      // is still reported first.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.qaoPendingAccountsEmptyStateText;
      TextView qaoPendingAccountsEmptyStateText = ViewBindings.findChildViewById(rootView, id);
      if (qaoPendingAccountsEmptyStateText == null) {
        break missingId;
      }

      id = R.id.qaoPendingAccountsHeader;
      CampfireModalPageHeader qaoPendingAccountsHeader = ViewBindings.findChildViewById(rootView, id);
      if (qaoPendingAccountsHeader == null) {
        break missingId;
      }

      id = R.id.qaoPendingAccountsList;
      ListView qaoPendingAccountsList = ViewBindings.findChildViewById(rootView, id);
      if (qaoPendingAccountsList == null) {
        break missingId;
      }

      id = R.id.qaoPendingAccountsProgress;
      ProgressBar qaoPendingAccountsProgress = ViewBindings.findChildViewById(rootView, id);
      if (qaoPendingAccountsProgress == null) {
        break missingId;
      }

      // rootView is cast a second time here. Both casts yield the same object, which is passed as
      // both root and container.
      return new QaoPendingAccountsBinding((CoordinatorLayout) rootView, qaoPendingAccounts,
          container, qaoPendingAccountsEmptyStateText, qaoPendingAccountsHeader,
          qaoPendingAccountsList, qaoPendingAccountsProgress);
    }
    // Reached only by a break. getResourceName turns id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
