/*
 * Binds the joint request sent layout, whose root must be a CoordinatorLayout. inflate creates the
 * tree and passes its root to bind. bind fetches the three tile label rows, the share button, the
 * page header and the scroll view beneath that root. It checks them one at a time in a fixed order
 * and, at the first null, leaves the labelled block and throws a NullPointerException naming that
 * id, so a layout missing several views reports only the earliest. The root appears twice: as the
 * private root returned by getRoot and as the public container field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;

import com.google.android.material.button.MaterialButton;

public final class OldQaoJointRequestSentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CampfireTileLabelRow accountTypeRow;

  /**
   * Read from R.id.btnShare, not from an id matching this field name.
   */
  @NonNull
  public final MaterialButton shareButton;

  @NonNull
  public final CampfireTileLabelRow linkedAccountRow;

  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final CampfireModalPageHeader requestSentHeader;

  /**
   * A scroll view found beneath the root, distinct from the root itself.
   */
  @NonNull
  public final NestedScrollView requestSentScrollView;

  @NonNull
  public final CampfireTileLabelRow requestDescriptionRow;

  private OldQaoJointRequestSentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CampfireTileLabelRow accountTypeRow, @NonNull MaterialButton shareButton,
      @NonNull CampfireTileLabelRow linkedAccountRow, @NonNull CoordinatorLayout container,
      @NonNull CampfireModalPageHeader requestSentHeader,
      @NonNull NestedScrollView requestSentScrollView,
      @NonNull CampfireTileLabelRow requestDescriptionRow) {
    this.rootView = rootView;
    this.accountTypeRow = accountTypeRow;
    this.shareButton = shareButton;
    this.linkedAccountRow = linkedAccountRow;
    this.container = container;
    this.requestSentHeader = requestSentHeader;
    this.requestSentScrollView = requestSentScrollView;
    this.requestDescriptionRow = requestDescriptionRow;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OldQaoJointRequestSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, with parent used only for its layout params, and is added
    // afterwards when attachToParent is true; a null parent with true fails in addView.
    View root = inflater.inflate(R.layout.fragment_old_qao_joint_request_sent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OldQaoJointRequestSentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.accountTypeRow;
      // findChildViewById infers its return type from this variable, so a view of another class
      // under this id throws ClassCastException instead of yielding null.
      CampfireTileLabelRow accountTypeRow = ViewBindings.findChildViewById(rootView, id);
      if (accountTypeRow == null) {
        break missingId;
      }

      id = R.id.btnShare;
      MaterialButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.linkedAccountRow;
      CampfireTileLabelRow linkedAccountRow = ViewBindings.findChildViewById(rootView, id);
      if (linkedAccountRow == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById never matches rootView
      // itself; a root that is not a CoordinatorLayout throws ClassCastException after the first
      // three lookups have passed.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.qaoJointRequestSentHeader;
      CampfireModalPageHeader requestSentHeader = ViewBindings.findChildViewById(rootView, id);
      if (requestSentHeader == null) {
        break missingId;
      }

      id = R.id.qaoJointRequestSentScrollView;
      NestedScrollView requestSentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (requestSentScrollView == null) {
        break missingId;
      }

      id = R.id.requestDescriptionRow;
      CampfireTileLabelRow requestDescriptionRow = ViewBindings.findChildViewById(rootView, id);
      if (requestDescriptionRow == null) {
        break missingId;
      }

      return new OldQaoJointRequestSentBinding((CoordinatorLayout) rootView, accountTypeRow,
          shareButton, linkedAccountRow, container, requestSentHeader, requestSentScrollView,
          requestDescriptionRow);
    }
    // Reached only through a break; getResourceName turns the int id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
