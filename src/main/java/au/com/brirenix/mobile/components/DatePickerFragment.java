/*
 * Builds a DatePickerDialog whose initial, earliest and latest dates all come from fragment
 * arguments, and reports the chosen date to the hosting activity. onAttach takes the activity as
 * the OnDateSetListener and onDetach drops it. The positive button is the only path that calls the
 * listener.
 */
package au.com.brirenix.mobile.components;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import au.com.brirenix.mobile.R;

import java.util.Calendar;

import app.util.DateRange;
import app.util.DateUtils;

@Deprecated
@SuppressWarnings("deprecation")
public class DatePickerFragment extends DialogFragment {

    private DatePickerDialog.OnDateSetListener dateSetListener;

    /**
     * Tags the DatePicker with this fragment's tag before forwarding, so a host showing several
     * pickers can tell which one answered.
     */
    private void onDatePicked(DatePickerDialog dialog, DialogInterface dialogInterface, int i) {
        DatePicker datePicker = dialog.getDatePicker();
        datePicker.setTag(getTag());
        dateSetListener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        int year = arguments.getInt("Year");
        int month = arguments.getInt("Month");
        int day = arguments.getInt("Day");
        
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.YEAR, arguments.getInt("RangeStartYear"));
        startDate.set(Calendar.MONTH, arguments.getInt("RangeStartMonth"));
        startDate.set(Calendar.DAY_OF_MONTH, arguments.getInt("RangeStartDay"));
        int length = arguments.getInt("Range");

        Calendar minDate = Calendar.getInstance();
        minDate.set(Calendar.YEAR, arguments.getInt("MinYear"));
        minDate.set(Calendar.MONTH, arguments.getInt("MinMonth"));
        minDate.set(Calendar.DAY_OF_MONTH, arguments.getInt("MinDay"));
          
        // The latest selectable date is the endDate of the range that DateUtils builds by adding
        // Range years to the range start.
        DateRange dateRange = DateUtils.INSTANCE.addYears(startDate, length);
        // No date listener is passed here; the positive button set below delivers the date
        // instead.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.BrirenixTheme_DatePicker, null, year, month, day);

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getActivity().getString(R.string.generic_message_oktext),
                (DialogInterface.OnClickListener) (dialogInterface, i) -> onDatePicked(dialog, dialogInterface, i));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getActivity().getString(R.string.generic_message_canceltext),
                (DialogInterface.OnClickListener) (dialogInterface, i) -> ignoreCancel(dialogInterface, i));
        dialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(dateRange.endDate.getTimeInMillis());
        return dialog;
    }

    /**
     * The negative button does nothing beyond the dialog closing itself.
     */
    private static void ignoreCancel(DialogInterface dialogInterface, int i) { }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity must implement OnDateSetListener, or this cast throws ClassCastException.
        dateSetListener = (DatePickerDialog.OnDateSetListener) activity;
    }

    @Override
    public void onDetach() {
        dateSetListener = null;
        super.onDetach();
    }
}
