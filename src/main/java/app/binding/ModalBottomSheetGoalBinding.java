/*
 * Gives typed access to the modal_bottom_sheet_goal layout: a LinearLayout root holding four
 * TextViews that are named as buttons. It has only the three-argument inflate. inflate builds the
 * tree, optionally attaches it, and passes the root to bind. bind returns a binding only when all
 * four children are found, and otherwise throws naming the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

public final class ModalBottomSheetGoalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as TextView even though the name starts with btn, so the lookup only requires a
   * TextView or a subclass of it under this id.
   */
  @NonNull
  public final TextView btnCreateScheduledPayment;

  @NonNull
  public final TextView btnEdit;

  @NonNull
  public final TextView btnRemove;

  @NonNull
  public final TextView btnViewScheduledPayments;

  private ModalBottomSheetGoalBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCreateScheduledPayment, @NonNull TextView btnEdit,
      @NonNull TextView btnRemove, @NonNull TextView btnViewScheduledPayments) {
    this.rootView = rootView;
    this.btnCreateScheduledPayment = btnCreateScheduledPayment;
    this.btnEdit = btnEdit;
    this.btnRemove = btnRemove;
    this.btnViewScheduledPayments = btnViewScheduledPayments;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalBottomSheetGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, LayoutInflater returns the sheet's own root, which bind needs. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.modal_bottom_sheet_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalBottomSheetGoalBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // The first lookup that fails breaks out with id still set to it. For example, a missing
    // btnRemove is reported even if btnViewScheduledPayments is missing too.
    missingId: {
      id = R.id.btnCreateScheduledPayment;
      TextView btnCreateScheduledPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateScheduledPayment == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      TextView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnRemove;
      TextView btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.btnViewScheduledPayments;
      TextView btnViewScheduledPayments = ViewBindings.findChildViewById(rootView, id);
      if (btnViewScheduledPayments == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout. This
      // check happens only after all four lookups have succeeded.
      return new ModalBottomSheetGoalBinding((LinearLayout) rootView, btnCreateScheduledPayment,
          btnEdit, btnRemove, btnViewScheduledPayments);
    }
    // The numeric id becomes a package:type/entry name here, so the thrown message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
