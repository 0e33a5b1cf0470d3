/*
 * Binds the data-sharing management screen. inflate creates the view tree from
 * fragment_manage_data_sharing and hands the root to bind. bind resolves seventeen child views by
 * id: buttons, tiles with their header and body rows, a scroll view, a progress bar and text
 * views. It keeps them in public final fields beside the CoordinatorLayout root. Each lookup is
 * checked in a fixed order and bind quits at the first miss, so either every field is set or a
 * NullPointerException names the absent id. Callers reach the widgets through the fields and the
 * tree through getRoot.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;


public final class ManageDataSharingBinding implements ViewBinding {
  /**
   * Unlike the other fields, the root is not looked up by id: bind casts the view it receives, and
   * that cast happens only at the final step.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton learnMoreButton;

  @NonNull
  public final MaterialButton manageButton;

  @NonNull
  public final MaterialButton viewApprovalRequestsButton;

  @NonNull
  public final CampfireTile delegatesTile;

  @NonNull
  public final CampfireTileHeaderRow delegatesTileHeader;

  @NonNull
  public final CampfireTileRow delegatesTileBody;

  @NonNull
  public final CampfireTileRow delegatesTilePreferencesRow;

  /**
   * A ScrollView found by id inside the root, not the root itself; the root is the
   * CoordinatorLayout held in rootView.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final CampfireTileHeaderRow dataSharingHeader;

  @NonNull
  public final CampfireTile jointAccountsTile;

  @NonNull
  public final CampfireTileHeaderRow jointAccountsTileHeader;

  @NonNull
  public final CampfireTileRow jointAccountsTileBody;

  @NonNull
  public final CampfireTileRow jointAccountsNotificationsRow;

  @NonNull
  public final CampfireTileRow jointAccountsPreferencesRow;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final TextView dataSharingText1;

  @NonNull
  public final TextView viewApprovalRequestsText;

  /**
   * Private, so instances come only from bind. Arguments are matched by position, and many share a
   * type, such as five CampfireTileRow, three CampfireTileHeaderRow and three MaterialButton. A
   * swapped pair still compiles but binds the wrong widget to a field.
   */
  private ManageDataSharingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton learnMoreButton, @NonNull MaterialButton manageButton,
      @NonNull MaterialButton viewApprovalRequestsButton, @NonNull CampfireTile delegatesTile,
      @NonNull CampfireTileHeaderRow delegatesTileHeader, @NonNull CampfireTileRow delegatesTileBody,
      @NonNull CampfireTileRow delegatesTilePreferencesRow, @NonNull ScrollView scrollView,
      @NonNull CampfireTileHeaderRow dataSharingHeader, @NonNull CampfireTile jointAccountsTile,
      @NonNull CampfireTileHeaderRow jointAccountsTileHeader,
      @NonNull CampfireTileRow jointAccountsTileBody,
      @NonNull CampfireTileRow jointAccountsNotificationsRow,
      @NonNull CampfireTileRow jointAccountsPreferencesRow, @NonNull ProgressBar loadingIndicator,
      @NonNull TextView dataSharingText1, @NonNull TextView viewApprovalRequestsText) {
    this.rootView = rootView;
    this.learnMoreButton = learnMoreButton;
    this.manageButton = manageButton;
    this.viewApprovalRequestsButton = viewApprovalRequestsButton;
    this.delegatesTile = delegatesTile;
    this.delegatesTileHeader = delegatesTileHeader;
    this.delegatesTileBody = delegatesTileBody;
    this.delegatesTilePreferencesRow = delegatesTilePreferencesRow;
    this.scrollView = scrollView;
    this.dataSharingHeader = dataSharingHeader;
    this.jointAccountsTile = jointAccountsTile;
    this.jointAccountsTileHeader = jointAccountsTileHeader;
    this.jointAccountsTileBody = jointAccountsTileBody;
    this.jointAccountsNotificationsRow = jointAccountsNotificationsRow;
    this.jointAccountsPreferencesRow = jointAccountsPreferencesRow;
    this.loadingIndicator = loadingIndicator;
    this.dataSharingText1 = dataSharingText1;
    this.viewApprovalRequestsText = viewApprovalRequestsText;
  }

  /**
   * Returns the concrete CoordinatorLayout type, so callers need no cast to use it as one.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageDataSharingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with the parent used only for layout parameters; attaching happens by
    // hand below.
    View root = inflater.inflate(R.layout.fragment_manage_data_sharing, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it before
    // bind runs. A later bind failure therefore leaves the view attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageDataSharingBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that the id of the failed lookup survives the break and
    // can be turned into a resource name.
    int id;
    // Leaves the block with the id of the first view not found.
    missingId: {
      // The order of these lookups decides which id is reported when several views are missing.
      // With both btnManageDataSharing and txtDataSharing1 absent, the break comes at the button
      // and the message names it.
      id = R.id.btnLearnMoreDataSharing;
      MaterialButton learnMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreButton == null) {
        break missingId;
      }

      id = R.id.btnManageDataSharing;
      MaterialButton manageButton = ViewBindings.findChildViewById(rootView, id);
      if (manageButton == null) {
        break missingId;
      }

      id = R.id.btnViewApprovalRequests;
      MaterialButton viewApprovalRequestsButton = ViewBindings.findChildViewById(rootView, id);
      if (viewApprovalRequestsButton == null) {
        break missingId;
      }

      id = R.id.delegatesTile;
      CampfireTile delegatesTile = ViewBindings.findChildViewById(rootView, id);
      if (delegatesTile == null) {
        break missingId;
      }

      id = R.id.delegatesTileHeader;
      CampfireTileHeaderRow delegatesTileHeader = ViewBindings.findChildViewById(rootView, id);
      if (delegatesTileHeader == null) {
        break missingId;
      }

      id = R.id.delegatesTileRowBody;
      CampfireTileRow delegatesTileBody = ViewBindings.findChildViewById(rootView, id);
      if (delegatesTileBody == null) {
        break missingId;
      }

      id = R.id.delegatesTileRowPreferences;
      CampfireTileRow delegatesTilePreferencesRow = ViewBindings.findChildViewById(rootView, id);
      if (delegatesTilePreferencesRow == null) {
        break missingId;
      }

      // Looked up like any other child; the scroll view sits inside the CoordinatorLayout root
      // rather than being the root.
      id = R.id.fragmentManageDataSharingScrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.headerDataSharing;
      CampfireTileHeaderRow dataSharingHeader = ViewBindings.findChildViewById(rootView, id);
      if (dataSharingHeader == null) {
        break missingId;
      }

      id = R.id.jointAccountsTile;
      CampfireTile jointAccountsTile = ViewBindings.findChildViewById(rootView, id);
      if (jointAccountsTile == null) {
        break missingId;
      }

      id = R.id.jointAccountsTileHeader;
      CampfireTileHeaderRow jointAccountsTileHeader = ViewBindings.findChildViewById(rootView, id);
      if (jointAccountsTileHeader == null) {
        break missingId;
      }

      id = R.id.jointAccountsTileRowBody;
      CampfireTileRow jointAccountsTileBody = ViewBindings.findChildViewById(rootView, id);
      if (jointAccountsTileBody == null) {
        break missingId;
      }

      id = R.id.jointAccountsTileRowNotifications;
      CampfireTileRow jointAccountsNotificationsRow = ViewBindings.findChildViewById(rootView, id);
      if (jointAccountsNotificationsRow == null) {
        break missingId;
      }

      id = R.id.jointAccountsTileRowPreferences;
      CampfireTileRow jointAccountsPreferencesRow = ViewBindings.findChildViewById(rootView, id);
      if (jointAccountsPreferencesRow == null) {
        break missingId;
      }

      // The progress bar is required like every other view, so a layout without it makes the whole
      // bind fail.
      id = R.id.manageDataSharingLoading;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.txtDataSharing1;
      TextView dataSharingText1 = ViewBindings.findChildViewById(rootView, id);
      if (dataSharingText1 == null) {
        break missingId;
      }

      id = R.id.txtViewApprovalRequests;
      TextView viewApprovalRequestsText = ViewBindings.findChildViewById(rootView, id);
      if (viewApprovalRequestsText == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed. The root cast sits here, after the
      // lookups, so a missing view is reported before a wrong root type could raise
      // ClassCastException.
      return new ManageDataSharingBinding((CoordinatorLayout) rootView, learnMoreButton,
          manageButton, viewApprovalRequestsButton, delegatesTile, delegatesTileHeader,
          delegatesTileBody, delegatesTilePreferencesRow, scrollView, dataSharingHeader,
          jointAccountsTile, jointAccountsTileHeader, jointAccountsTileBody,
          jointAccountsNotificationsRow, jointAccountsPreferencesRow, loadingIndicator,
          dataSharingText1, viewApprovalRequestsText);
    }
    // bind throws instead of returning null, so the @NonNull return holds on every path that
    // returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
