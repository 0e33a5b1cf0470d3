/*
 * Binds the joint request sent layout, whose root is a CoordinatorLayout, to its views: a close
 * button, a modal header, an image, a nested scroll view, a header row and two tile rows. inflate
 * creates the tree and passes it to bind. bind checks each id in order and throws naming the first
 * one missing; otherwise it builds the object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QaoJointRequestSentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final CampfireTileRow qaoJointRequestOpenAnotherRow;

  /**
   * Filled from R.id.qaoJointRequestOtherOptionsHeaderRow. The field drops the id's prefix, so
   * search by the id when editing the layout.
   */
  @NonNull
  public final CampfireTileHeaderRow otherOptionsHeaderRow;

  @NonNull
  public final CoordinatorLayout contentLayout;

  @NonNull
  public final CampfireModalPageHeader sentHeader;

  @NonNull
  public final ImageView sentImage;

  @NonNull
  public final NestedScrollView sentScrollView;

  @NonNull
  public final CampfireTileRow qaoJointRequestShareRow;

  /**
   * The constructor is private, so bind is the only way to get an instance, and every field is
   * non-null once built.
   */
  private QaoJointRequestSentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnClose, @NonNull CampfireTileRow qaoJointRequestOpenAnotherRow,
      @NonNull CampfireTileHeaderRow otherOptionsHeaderRow,
      @NonNull CoordinatorLayout contentLayout, @NonNull CampfireModalPageHeader sentHeader,
      @NonNull ImageView sentImage, @NonNull NestedScrollView sentScrollView,
      @NonNull CampfireTileRow qaoJointRequestShareRow) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.qaoJointRequestOpenAnotherRow = qaoJointRequestOpenAnotherRow;
    this.otherOptionsHeaderRow = otherOptionsHeaderRow;
    this.contentLayout = contentLayout;
    this.sentHeader = sentHeader;
    this.sentImage = sentImage;
    this.sentScrollView = sentScrollView;
    this.qaoJointRequestShareRow = qaoJointRequestShareRow;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QaoJointRequestSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the CoordinatorLayout root rather than parent. Attaching is
    // left to addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_qao_joint_request_sent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QaoJointRequestSentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // btnClose is checked first, so a layout missing every view reports btnClose.
      id = R.id.btnClose;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.qaoJointRequestOpenAnotherRow;
      CampfireTileRow qaoJointRequestOpenAnotherRow = ViewBindings.findChildViewById(rootView, id);
      if (qaoJointRequestOpenAnotherRow == null) {
        break missingId;
      }

      id = R.id.qaoJointRequestOtherOptionsHeaderRow;
      CampfireTileHeaderRow otherOptionsHeaderRow = ViewBindings.findChildViewById(rootView, id);
      if (otherOptionsHeaderRow == null) {
        break missingId;
      }

      // The root is cast rather than looked up, since findChildViewById searches only the root's
      // descendants. A root of another type fails here with ClassCastException after the first
      // three lookups have passed.
      CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

      id = R.id.qaoJointRequestSentHeader;
      CampfireModalPageHeader sentHeader = ViewBindings.findChildViewById(rootView, id);
      if (sentHeader == null) {
        break missingId;
      }

      id = R.id.qaoJointRequestSentImage;
      ImageView sentImage = ViewBindings.findChildViewById(rootView, id);
      if (sentImage == null) {
        break missingId;
      }

      // sentScrollView is a child NestedScrollView found by id, distinct from the root.
      id = R.id.qaoJointRequestSentScrollView;
      NestedScrollView sentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (sentScrollView == null) {
        break missingId;
      }

      id = R.id.qaoJointRequestShareRow;
      CampfireTileRow qaoJointRequestShareRow = ViewBindings.findChildViewById(rootView, id);
      if (qaoJointRequestShareRow == null) {
        break missingId;
      }

      // qaoJointRequestOpenAnotherRow and qaoJointRequestShareRow share a type, so swapping them would still compile. The root
      // is passed twice, as rootView and contentLayout.
      return new QaoJointRequestSentBinding((CoordinatorLayout) rootView, btnClose,
          qaoJointRequestOpenAnotherRow, otherOptionsHeaderRow, contentLayout, sentHeader, sentImage,
          sentScrollView, qaoJointRequestShareRow);
    }
    // Reached only through a break, so id holds the lookup that returned null. The thrown
    // NullPointerException carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
