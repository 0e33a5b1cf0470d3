/*
 * Gives typed access to the views of the fragment_notification_detail layout, whose root is a
 * CoordinatorLayout. inflate builds the tree and passes it to bind. bind checks six child IDs in
 * turn and throws on the first missing one. The root is stored twice, as the private rootView and
 * as the public coordinator, and both refer to the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;

import com.google.android.material.button.MaterialButton;

public final class NotificationDetailBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final MaterialButton actionButton;

  public final NestedScrollView scrollView;

  public final CampfireTileLabelRow categoryRow;

  public final CampfireTileLabelRow messageRow;

  public final CampfirePageHeader pageHeader;

  public final CampfireTileLabelRow subjectRow;

  /**
   * Always the same object as rootView, because bind takes both from the one root argument.
   * getRoot() and coordinator are interchangeable.
   */
  public final CoordinatorLayout coordinator;

  /**
   * Private, so instances exist only through bind. Every child has been checked as non-null before
   * this runs.
   */
  private NotificationDetailBinding(CoordinatorLayout rootView,
      MaterialButton actionButton, NestedScrollView scrollView,
      CampfireTileLabelRow categoryRow, CampfireTileLabelRow messageRow,
      CampfirePageHeader pageHeader, CampfireTileLabelRow subjectRow,
      CoordinatorLayout coordinator) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.scrollView = scrollView;
    this.categoryRow = categoryRow;
    this.messageRow = messageRow;
    this.pageHeader = pageHeader;
    this.subjectRow = subjectRow;
    this.coordinator = coordinator;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching and then adds the root itself when attachToParent is true. That
   * case needs a non-null parent. bind then validates the result.
   */
  public static NotificationDetailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_notification_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order matters for which error a faulty layout produces. The action button is checked
   * first, then the root is cast, then the remaining five children are looked up.
   */
  public static NotificationDetailBinding bind(View rootView) {
    // Any missing child view breaks out to the error thrown below.
    int id;
    missingId: {
      id = R.id.btnReadNotificationActionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // This cast runs after the button lookup. With a missing button the NullPointerException
      // below comes first; with the button present, a non-CoordinatorLayout root fails here with
      // ClassCastException before the other children are checked.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.campfireNotificationDetailScrollViewRootView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.notificationDetailCategoryRow;
      CampfireTileLabelRow categoryRow = ViewBindings.findChildViewById(rootView, id);
      if (categoryRow == null) {
        break missingId;
      }

      id = R.id.notificationDetailMessageRow;
      CampfireTileLabelRow messageRow = ViewBindings.findChildViewById(rootView, id);
      if (messageRow == null) {
        break missingId;
      }

      id = R.id.notificationDetailPageHeader;
      CampfirePageHeader pageHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageHeader == null) {
        break missingId;
      }

      id = R.id.notificationDetailSubjectRow;
      CampfireTileLabelRow subjectRow = ViewBindings.findChildViewById(rootView, id);
      if (subjectRow == null) {
        break missingId;
      }

      // The root is cast again here for rootView, so both fields receive the same reference.
      return new NotificationDetailBinding((CoordinatorLayout) rootView, actionButton, scrollView,
          categoryRow, messageRow, pageHeader, subjectRow, coordinator);
    }
    // Converts the failing integer ID, still held in id, to its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
