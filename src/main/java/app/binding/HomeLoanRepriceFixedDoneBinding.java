/*
 * Binds a ScrollView-rooted layout. inflate builds the tree, and bind finds a container, a
 * continue button, a page header and a next-steps tile row by id. Callers reach these views
 * through public final fields, and getRoot returns the ScrollView. The first id that cannot be
 * found makes bind throw, so no binding is ever partly filled.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class HomeLoanRepriceFixedDoneBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Found under homeLoanRepriceFixedDoneContainer as a descendant of the ScrollView, so it is a
   * separate object from the root.
   */
  @NonNull
  public final LinearLayout homeLoanContainer;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final CampfirePageHeader header;

  @NonNull
  public final CampfireTileRow nextStepsContentRow;

  private HomeLoanRepriceFixedDoneBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout homeLoanContainer, @NonNull MaterialButton continueButton,
      @NonNull CampfirePageHeader header, @NonNull CampfireTileRow nextStepsContentRow) {
    this.rootView = rootView;
    this.homeLoanContainer = homeLoanContainer;
    this.continueButton = continueButton;
    this.header = header;
    this.nextStepsContentRow = nextStepsContentRow;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeLoanRepriceFixedDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because attachToRoot is false; attaching is done by
    // hand afterwards and needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_home_loan_reprice_fixed_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeLoanRepriceFixedDoneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.homeLoanRepriceFixedDoneContainer;
      LinearLayout homeLoanContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeLoanContainer == null) {
        break missingId;
      }

      // Lookups run container, button, header, then row. If both the button and header ids are
      // absent, the message names homeLoanRepriceFixedDoneContinueBtn, because it is checked
      // first.
      id = R.id.homeLoanRepriceFixedDoneContinueBtn;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceFixedDoneHeader;
      // The lookup's result is cast to CampfirePageHeader on assignment, so a view of another type
      // under this id throws ClassCastException instead of breaking out.
      CampfirePageHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceFixedDoneNextStepsContent;
      CampfireTileRow nextStepsContentRow = ViewBindings.findChildViewById(rootView, id);
      if (nextStepsContentRow == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all four lookups pass; a different root type then
      // fails with ClassCastException.
      return new HomeLoanRepriceFixedDoneBinding((ScrollView) rootView, homeLoanContainer,
          continueButton, header, nextStepsContentRow);
    }
    // Reached only through a break, with id set to the lookup that returned null; getResourceName
    // turns it into package:id/entry for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
