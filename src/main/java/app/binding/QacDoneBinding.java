/*
 * Binds the fragment_qac_done layout, rooted at a CoordinatorLayout, into typed view fields.
 * inflate creates the tree and passes its root to bind. bind resolves each child id in order,
 * takes the root itself by a cast, and throws a NullPointerException naming the first id it cannot
 * find. Only bind calls the private constructor, so rootView and coordinatorLayout always refer to
 * the same object.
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
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;

import com.google.android.material.button.MaterialButton;

public final class QacDoneBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Found under id qacBtnCloseAccountDoneContinue.
   */
  @NonNull
  public final MaterialButton confirmButton;

  /**
   * The same object as rootView, obtained by casting the root, not by an id lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Found under id qacCloseAccountDetailsNestedScrollView.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CampfirePageHeader pageHeader;

  /**
   * The three description rows share a type and map to ids ending in 1, 2 and 3. Swapping two ids
   * in bind would compile but silently swap the rows.
   */
  @NonNull
  public final CampfireTileLabelRow nextStepsDescription1;

  @NonNull
  public final CampfireTileLabelRow nextStepsDescription2;

  @NonNull
  public final CampfireTileLabelRow nextStepsDescription3;

  @NonNull
  public final CampfireTileHeaderRow nextStepsTitle;

  /**
   * Arguments arrive already checked as non-null by bind.
   */
  private QacDoneBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton confirmButton, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull NestedScrollView scrollView, @NonNull CampfirePageHeader pageHeader,
      @NonNull CampfireTileLabelRow nextStepsDescription1,
      @NonNull CampfireTileLabelRow nextStepsDescription2,
      @NonNull CampfireTileLabelRow nextStepsDescription3,
      @NonNull CampfireTileHeaderRow nextStepsTitle) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.coordinatorLayout = coordinatorLayout;
    this.scrollView = scrollView;
    this.pageHeader = pageHeader;
    this.nextStepsDescription1 = nextStepsDescription1;
    this.nextStepsDescription2 = nextStepsDescription2;
    this.nextStepsDescription3 = nextStepsDescription3;
    this.nextStepsTitle = nextStepsTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * parent supplies layout params while attachToRoot is false, so bind always receives the new
   * root. When attachToParent is true, parent must be non-null or addView throws.
   */
  @NonNull
  public static QacDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_qac_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QacDoneBinding bind(@NonNull View rootView) {
    // Assigned before every lookup, so the throw reports the id of the first view not found.
    int id;
    missingId:
    {
      id = R.id.qacBtnCloseAccountDoneContinue;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // The cast comes after only the first lookup. A root that is not a CoordinatorLayout throws
      // ClassCastException here, before the scroll view, header and next-steps rows are checked.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.qacCloseAccountDetailsNestedScrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.qacDonePageHeader;
      CampfirePageHeader pageHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageHeader == null) {
        break missingId;
      }

      id = R.id.qacNextStepsDescription1;
      CampfireTileLabelRow nextStepsDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (nextStepsDescription1 == null) {
        break missingId;
      }

      id = R.id.qacNextStepsDescription2;
      CampfireTileLabelRow nextStepsDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (nextStepsDescription2 == null) {
        break missingId;
      }

      id = R.id.qacNextStepsDescription3;
      CampfireTileLabelRow nextStepsDescription3 = ViewBindings.findChildViewById(rootView, id);
      if (nextStepsDescription3 == null) {
        break missingId;
      }

      id = R.id.qacNextStepsTitle;
      CampfireTileHeaderRow nextStepsTitle = ViewBindings.findChildViewById(rootView, id);
      if (nextStepsTitle == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter. Arguments must follow the constructor's
      // order, which puts the root-derived coordinatorLayout between the button and the scroll
      // view.
      return new QacDoneBinding((CoordinatorLayout) rootView, confirmButton, coordinatorLayout,
          scrollView, pageHeader, nextStepsDescription1, nextStepsDescription2,
          nextStepsDescription3, nextStepsTitle);
    }
    // For example, if qacNextStepsDescription2 is absent, the first description row is found and
    // id holds R.id.qacNextStepsDescription2. The message ends with that id's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
