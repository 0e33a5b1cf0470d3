/*
 * Inflates or binds the "can't continue online" fragment layout and exposes its contact button,
 * scroll view, modal page header and root container as typed fields. inflate produces a detached
 * tree, attaches it if asked, and delegates to bind. bind resolves three child ids in order and
 * fails on the first missing one. The container field is not looked up: it is the root view
 * itself.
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

import com.google.android.material.button.MaterialButton;

public final class QaoCantContinueOnlineBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final MaterialButton contactUsButton;

  /**
   * The root of this layout, but with a less ambiguous name.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final CampfireModalPageHeader modalPageHeader;

  /**
   * Bound from R.id.qacCantContinueOnlineNestedScrollView, whose prefix differs from the other ids
   * in this layout.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Parameters do not follow the field declaration order; nestedScrollView comes before container
   * and modalPageHeader.
   */
  private QaoCantContinueOnlineBinding(@NonNull CoordinatorLayout root,
      @NonNull MaterialButton contactUsButton, @NonNull NestedScrollView nestedScrollView,
      @NonNull CoordinatorLayout container, @NonNull CampfireModalPageHeader modalPageHeader) {
    this.root = root;
    this.contactUsButton = contactUsButton;
    this.nestedScrollView = nestedScrollView;
    this.container = container;
    this.modalPageHeader = modalPageHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static QaoCantContinueOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always created detached and, when attachToParent is true, added explicitly;
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_qao_cant_continue_online, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QaoCantContinueOnlineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnContactUs;
      MaterialButton contactUsButton = ViewBindings.findChildViewById(rootView, id);
      if (contactUsButton == null) {
        break missingId;
      }

      id = R.id.qacCantContinueOnlineNestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // No lookup or null check applies here, since container is the root itself. It and getRoot()
      // return the same instance. The cast runs after the first two lookups, so a missing child is
      // reported before a wrong root type.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.qaoOffsetCantContinueOnlineHeading;
      CampfireModalPageHeader modalPageHeader = ViewBindings.findChildViewById(rootView, id);
      if (modalPageHeader == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field. Both casts yield the same object
      // already held in container.
      return new QaoCantContinueOnlineBinding((CoordinatorLayout) rootView, contactUsButton,
          nestedScrollView, container, modalPageHeader);
    }
    // For example, if btnContactUs is found but the scroll view is not, the message ends
    // ":id/qacCantContinueOnlineNestedScrollView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
