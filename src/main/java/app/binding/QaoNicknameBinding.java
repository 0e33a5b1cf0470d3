/*
 * Binds a screen with a nickname field. inflate builds fragment_qao_nickname and passes the root
 * to bind. bind finds a continue button, an outline text field and a modal page header by id, and
 * stores them with the CoordinatorLayout root. contentLayout is not a separate view but the root
 * itself, so it and getRoot() return the same object. A missing id ends bind with a
 * NullPointerException naming it.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;

import com.google.android.material.button.MaterialButton;


public final class QaoNicknameBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final CoordinatorLayout contentLayout;

  @NonNull
  public final CampfireOutlineTextField nicknameField;

  @NonNull
  public final CampfireModalPageHeader nicknameHeading;

  private QaoNicknameBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton continueButton, @NonNull CoordinatorLayout contentLayout,
      @NonNull CampfireOutlineTextField nicknameField,
      @NonNull CampfireModalPageHeader nicknameHeading) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.contentLayout = contentLayout;
    this.nicknameField = nicknameField;
    this.nicknameHeading = nicknameHeading;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QaoNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attaching by hand requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_qao_nickname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QaoNicknameBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first view not found.
    missingId: {
      // The button is checked before the root is cast. With the button missing, the missing-view
      // error wins even if the root is not a CoordinatorLayout. With the button present, a wrong
      // root type raises ClassCastException before the text field and header are checked.
      id = R.id.btnQaoNicknameContinue;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;
      id = R.id.qaoNicknameField;
      CampfireOutlineTextField nicknameField = ViewBindings.findChildViewById(rootView, id);
      if (nicknameField == null) {
        break missingId;
      }

      id = R.id.qaoNicknameHeading;
      CampfireModalPageHeader nicknameHeading = ViewBindings.findChildViewById(rootView, id);
      if (nicknameHeading == null) {
        break missingId;
      }

      return new QaoNicknameBinding((CoordinatorLayout) rootView, continueButton, contentLayout,
          nicknameField, nicknameHeading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
