/*
 * Binds a LinearLayout-rooted layout holding two text views and one tile row. inflate builds the
 * tree, and bind finds the three children by id and keeps them in public final fields, or throws
 * naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ManageMyCardTempLockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * From the id accessHoldBlurb. Field names differ from their ids throughout, so when editing the
   * layout, match fields by the ids used in bind, not by field name.
   */
  @NonNull
  public final TextView holdBlurbText;

  @NonNull
  public final TextView linkedRingBlurbText;

  @NonNull
  public final CampfireTileRow tempLockRow;

  private ManageMyCardTempLockBinding(@NonNull LinearLayout rootView,
      @NonNull TextView holdBlurbText, @NonNull TextView linkedRingBlurbText,
      @NonNull CampfireTileRow tempLockRow) {
    this.rootView = rootView;
    this.holdBlurbText = holdBlurbText;
    this.linkedRingBlurbText = linkedRingBlurbText;
    this.tempLockRow = tempLockRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageMyCardTempLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root comes back for bind; a true attachToParent then
    // needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_managemycard_templock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageMyCardTempLockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked in the order hold blurb, linked ring blurb, then temp-lock row, and only the first
      // one missing reaches the message.
      id = R.id.accessHoldBlurb;
      TextView holdBlurbText = ViewBindings.findChildViewById(rootView, id);
      if (holdBlurbText == null) {
        break missingId;
      }

      id = R.id.accessLinkedRingBlurb;
      TextView linkedRingBlurbText = ViewBindings.findChildViewById(rootView, id);
      if (linkedRingBlurbText == null) {
        break missingId;
      }

      id = R.id.accessTempLockRow;
      CampfireTileRow tempLockRow = ViewBindings.findChildViewById(rootView, id);
      if (tempLockRow == null) {
        break missingId;
      }

      // The LinearLayout cast follows all three lookups, so a root of another type throws
      // ClassCastException instead of the missing-view message.
      return new ManageMyCardTempLockBinding((LinearLayout) rootView, holdBlurbText,
          linkedRingBlurbText, tempLockRow);
    }
    // id holds accessHoldBlurb, accessLinkedRingBlurb or accessTempLockRow, whichever lookup came
    // back null first.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
