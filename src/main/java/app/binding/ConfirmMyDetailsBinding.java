/*
 * Binds the fragment_confirm_my_details layout, rooted at a CoordinatorLayout, into typed fields
 * for two buttons, a page header, a FrameLayout and a NestedScrollView. inflate builds the layout
 * without attaching it, adds it to the parent only if asked, then calls bind. bind resolves each
 * child in a fixed order and stops at the first one missing, throwing a NullPointerException that
 * names its id. Only a complete set of views reaches the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ConfirmMyDetailsBinding implements ViewBinding {
  /**
   * Root of the built layout and the same object as rootLayout; getRoot returns it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnConfirmMyDetails;

  @NonNull
  public final MaterialButton btnPrivacyStatement;

  /**
   * Not looked up by id: bind fills it by casting the root, so it always equals rootView.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final FrameLayout confirmMyDetailsMyDetailsFragment;

  @NonNull
  public final CampfirePageHeader confirmMyDetailsPageHeader;

  @NonNull
  public final NestedScrollView confirmMyDetailsScrollViewRootView;

  /**
   * Private: its only caller is bind, which passes only views it has already checked for null.
   */
  private ConfirmMyDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnConfirmMyDetails,
      @NonNull MaterialButton btnPrivacyStatement, @NonNull CoordinatorLayout rootLayout,
      @NonNull FrameLayout confirmMyDetailsMyDetailsFragment,
      @NonNull CampfirePageHeader confirmMyDetailsPageHeader,
      @NonNull NestedScrollView confirmMyDetailsScrollViewRootView) {
    this.rootView = rootView;
    this.btnConfirmMyDetails = btnConfirmMyDetails;
    this.btnPrivacyStatement = btnPrivacyStatement;
    this.rootLayout = rootLayout;
    this.confirmMyDetailsMyDetailsFragment = confirmMyDetailsMyDetailsFragment;
    this.confirmMyDetailsPageHeader = confirmMyDetailsPageHeader;
    this.confirmMyDetailsScrollViewRootView = confirmMyDetailsScrollViewRootView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Requires a non-null parent when attachToParent is true, because the parent is used directly to
   * add the root.
   */
  @NonNull
  public static ConfirmMyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater derive layout params from the
    // parent. It still returns the layout root that bind needs.
    View root = inflater.inflate(R.layout.fragment_confirm_my_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmMyDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnConfirmMyDetails;
      // The lookup scans only the descendants of rootView. A match of the wrong class fails with
      // ClassCastException at this assignment.
      MaterialButton btnConfirmMyDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmMyDetails == null) {
        break missingId;
      }

      id = R.id.btnPrivacyStatement;
      MaterialButton btnPrivacyStatement = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyStatement == null) {
        break missingId;
      }

      // Set between lookups without updating id. If the root is not a CoordinatorLayout, this
      // throws ClassCastException instead of the missing-view error.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.confirmMyDetailsMyDetailsFragment;
      FrameLayout confirmMyDetailsMyDetailsFragment = ViewBindings.findChildViewById(rootView, id);
      if (confirmMyDetailsMyDetailsFragment == null) {
        break missingId;
      }

      id = R.id.confirmMyDetailsPageHeader;
      CampfirePageHeader confirmMyDetailsPageHeader = ViewBindings.findChildViewById(rootView, id);
      if (confirmMyDetailsPageHeader == null) {
        break missingId;
      }

      id = R.id.confirmMyDetailsScrollViewRootView;
      NestedScrollView confirmMyDetailsScrollViewRootView = ViewBindings.findChildViewById(rootView, id);
      if (confirmMyDetailsScrollViewRootView == null) {
        break missingId;
      }

      return new ConfirmMyDetailsBinding((CoordinatorLayout) rootView, btnConfirmMyDetails,
          btnPrivacyStatement, rootLayout, confirmMyDetailsMyDetailsFragment,
          confirmMyDetailsPageHeader, confirmMyDetailsScrollViewRootView);
    }
    // Reached only by break, with id still set to the lookup that failed. For example, if
    // btnPrivacyStatement is absent, the message names that id and the views after it are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
