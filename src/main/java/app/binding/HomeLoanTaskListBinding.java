/*
 * Binds the fragment_home_loan_task_list layout, rooted at a NestedScrollView, into six typed view
 * fields plus the root. Both inflate overloads build the tree and hand its root to bind. bind
 * finds each child by id in order and throws a NullPointerException naming the first id it cannot
 * find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.appnav.home.homeLoanOnboarding.SkeletonLayout;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;

public final class HomeLoanTaskListBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Found under id homeLoanTaskListHeader, not under a name matching the field.
   */
  @NonNull
  public final CampfireModalPageHeader pageHeader;

  /**
   * Found under homeLoanTaskListSkeletonLoader. The three skeleton fields below use ids without
   * the homeLoanTaskList prefix, and bind requires them all.
   */
  @NonNull
  public final SkeletonLayout skeletonLoader;

  @NonNull
  public final CampfireTile taskListTile;

  @NonNull
  public final CardView skeletonHeading;

  @NonNull
  public final CardView skeletonSubheading;

  @NonNull
  public final CampfireTile skeletonTaskListTile;

  /**
   * Reached only from bind, after every argument is known to be non-null.
   */
  private HomeLoanTaskListBinding(@NonNull NestedScrollView rootView,
      @NonNull CampfireModalPageHeader pageHeader, @NonNull SkeletonLayout skeletonLoader,
      @NonNull CampfireTile taskListTile, @NonNull CardView skeletonHeading,
      @NonNull CardView skeletonSubheading, @NonNull CampfireTile skeletonTaskListTile) {
    this.rootView = rootView;
    this.pageHeader = pageHeader;
    this.skeletonLoader = skeletonLoader;
    this.taskListTile = taskListTile;
    this.skeletonHeading = skeletonHeading;
    this.skeletonSubheading = skeletonSubheading;
    this.skeletonTaskListTile = skeletonTaskListTile;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand with no parent and no attaching. The root gets no layout params from a parent, and
   * the caller must add it to a view tree.
   */
  @NonNull
  public static HomeLoanTaskListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToRoot false lets LayoutInflater derive the root's layout params,
   * while bind still receives the new root rather than parent. parent must be non-null when
   * attachToParent is true, or addView throws.
   */
  @NonNull
  public static HomeLoanTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_loan_task_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeLoanTaskListBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the throw can report the last id assigned before a failed
    // lookup.
    int id;
    missingId:
    {
      id = R.id.homeLoanTaskListHeader;
      CampfireModalPageHeader pageHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageHeader == null) {
        break missingId;
      }

      id = R.id.homeLoanTaskListSkeletonLoader;
      SkeletonLayout skeletonLoader = ViewBindings.findChildViewById(rootView, id);
      if (skeletonLoader == null) {
        break missingId;
      }

      id = R.id.homeLoanTaskListTile;
      CampfireTile taskListTile = ViewBindings.findChildViewById(rootView, id);
      if (taskListTile == null) {
        break missingId;
      }

      id = R.id.skeletonHeading;
      CardView skeletonHeading = ViewBindings.findChildViewById(rootView, id);
      if (skeletonHeading == null) {
        break missingId;
      }

      id = R.id.skeletonSubheading;
      CardView skeletonSubheading = ViewBindings.findChildViewById(rootView, id);
      if (skeletonSubheading == null) {
        break missingId;
      }

      id = R.id.skeletonTaskListTile;
      CampfireTile skeletonTaskListTile = ViewBindings.findChildViewById(rootView, id);
      if (skeletonTaskListTile == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a NestedScrollView. It runs only
      // after all six lookups succeed.
      return new HomeLoanTaskListBinding((NestedScrollView) rootView, pageHeader, skeletonLoader,
          taskListTile, skeletonHeading, skeletonSubheading, skeletonTaskListTile);
    }
    // For example, if skeletonHeading is absent, the first three lookups succeed and id holds
    // R.id.skeletonHeading. The message then ends with that id's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
