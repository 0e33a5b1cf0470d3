/*
 * Gives final, typed references to the widgets of the payment frequency layout. inflate builds the
 * tree without letting the inflater attach it, adds it to a parent when asked, and passes it to
 * bind. bind checks eight child ids in order and stops at the first absent one. It turns that id
 * into a resource name for a NullPointerException. The root is also stored as contentView, so both
 * fields point to one NestedScrollView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FrequencyAmountBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * This is the same object as rootView, because bind casts the root once and passes that result
   * in both slots, with no separate child lookup.
   */
  @NonNull
  public final NestedScrollView contentView;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final CampfireOutlineTextField numberOfTimesField;

  @NonNull
  public final LinearLayout numberOfTimesLayout;

  @NonNull
  public final CampfireTileRow numberOfTimesRow;

  @NonNull
  public final LinearLayout untilDateCalendarLayout;

  @NonNull
  public final CalendarView untilDateCalendar;

  @NonNull
  public final LinearLayout untilDateLayout;

  @NonNull
  public final CampfireTileRow untilDateRow;

  @NonNull
  public final CampfireTileRow untilFurtherNoticeRow;

  /**
   * Private, so instances come only from bind, which guarantees every argument was found. Nothing
   * here checks them again.
   */
  private FrequencyAmountBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView contentView, @NonNull MaterialButton confirmButton,
      @NonNull CampfireOutlineTextField numberOfTimesField,
      @NonNull LinearLayout numberOfTimesLayout, @NonNull CampfireTileRow numberOfTimesRow,
      @NonNull LinearLayout untilDateCalendarLayout, @NonNull CalendarView untilDateCalendar,
      @NonNull LinearLayout untilDateLayout, @NonNull CampfireTileRow untilDateRow,
      @NonNull CampfireTileRow untilFurtherNoticeRow) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.confirmButton = confirmButton;
    this.numberOfTimesField = numberOfTimesField;
    this.numberOfTimesLayout = numberOfTimesLayout;
    this.numberOfTimesRow = numberOfTimesRow;
    this.untilDateCalendarLayout = untilDateCalendarLayout;
    this.untilDateCalendar = untilDateCalendar;
    this.untilDateLayout = untilDateLayout;
    this.untilDateRow = untilDateRow;
    this.untilFurtherNoticeRow = untilFurtherNoticeRow;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FrequencyAmountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, and the addView below does it instead. With
    // attachToParent true, a null parent fails at that addView.
    View root = inflater.inflate(R.layout.fragment_make_a_payment_frequency_amount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrequencyAmountBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a NestedScrollView throws
      // ClassCastException even when every child exists.
      NestedScrollView contentView = (NestedScrollView) rootView;

      // Each step sets id before searching, so a break leaves the labelled block with id naming
      // the view that was not found. Example: if the confirm button is present but the
      // number-of-times input is absent, id ends as frequencyNumberOfTimesInput and the six later
      // ids are never looked up.
      id = R.id.frequencyConfirmButton;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.frequencyNumberOfTimesInput;
      CampfireOutlineTextField numberOfTimesField = ViewBindings.findChildViewById(rootView, id);
      if (numberOfTimesField == null) {
        break missingId;
      }

      id = R.id.frequencyNumberOfTimesLayout;
      LinearLayout numberOfTimesLayout = ViewBindings.findChildViewById(rootView, id);
      if (numberOfTimesLayout == null) {
        break missingId;
      }

      id = R.id.frequencyNumberOfTimesRow;
      CampfireTileRow numberOfTimesRow = ViewBindings.findChildViewById(rootView, id);
      if (numberOfTimesRow == null) {
        break missingId;
      }

      id = R.id.frequencyUntilDateCalendarLayout;
      LinearLayout untilDateCalendarLayout = ViewBindings.findChildViewById(rootView, id);
      if (untilDateCalendarLayout == null) {
        break missingId;
      }

      // The calendar is searched from the root rather than from untilDateCalendarLayout, so the
      // binding only needs it somewhere under the root.
      id = R.id.frequencyUntilDateCalendarView;
      CalendarView untilDateCalendar = ViewBindings.findChildViewById(rootView, id);
      if (untilDateCalendar == null) {
        break missingId;
      }

      // The until-date layout and its row are separate ids, and each must exist even if the screen
      // shows only one of them.
      id = R.id.frequencyUntilDateLayout;
      LinearLayout untilDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (untilDateLayout == null) {
        break missingId;
      }

      id = R.id.frequencyUntilDateRow;
      CampfireTileRow untilDateRow = ViewBindings.findChildViewById(rootView, id);
      if (untilDateRow == null) {
        break missingId;
      }

      id = R.id.frequencyUntilFurtherNoticeRow;
      CampfireTileRow untilFurtherNoticeRow = ViewBindings.findChildViewById(rootView, id);
      if (untilFurtherNoticeRow == null) {
        break missingId;
      }

      // This cast repeats the one above and cannot fail here, because the same root already passed
      // it.
      return new FrequencyAmountBinding((NestedScrollView) rootView, contentView, confirmButton,
          numberOfTimesField, numberOfTimesLayout, numberOfTimesRow, untilDateCalendarLayout,
          untilDateCalendar, untilDateLayout, untilDateRow, untilFurtherNoticeRow);
    }
    // Reached only through a break, since a successful run returns inside the labelled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
