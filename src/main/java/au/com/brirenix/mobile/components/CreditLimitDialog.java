/*
 * Shows an AlertDialog where a credit limit is picked in steps of 100, using one NumberPicker for
 * thousands and one for hundreds, plus a third picker that marks where the selection sits against
 * currentLimit and targetLimit. onCreate attaches listeners and then calls populatePickers, which
 * builds a table of allowed hundreds digits for each thousand. That table is read again whenever
 * the thousands value changes, so the hundreds range always matches the chosen thousand. The
 * indicator and the two value pickers update each other, and the positive button reports the
 * chosen limit to the listener.
 */
package au.com.brirenix.mobile.components;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import au.com.brirenix.mobile.R;

import accounts.LimitRange;

import java.lang.reflect.Field;

/**
 * An AlertDialog with pickers for selecting a credit limit
 */
public class CreditLimitDialog extends AlertDialog implements DialogInterface.OnClickListener
{
    public interface LimitSelectionListener
    {
        /**
         * Receives the whole limit together with the two picker digits it was built from, e.g.
         * 4500 with 4 and 5.
         */
        void onNewLimitSelected(int newLimit, int thousands, int hundreds);
    }

    /**
     * Shown by the indicator picker, whose values start at 1, so value 1 shows index 0 and value 3
     * shows index 2. The blank entries are positions 2 and 4, which lie below and above
     * targetLimit.
     */
    private static final String[] LIMIT_LABELS = {"lowest limit", " ", "current limit", " "};
    private static final String TAG = CreditLimitDialog.class.getCanonicalName();
    /**
     * Keyed by thousands digit, from currentLimit/1000 up to maxLimit/1000. Each entry holds the
     * lowest and highest hundreds digit allowed under that thousand. Only populatePickers fills
     * it, so every method that reads it needs onCreate to have run first.
     */
    private SparseArray<LimitRange> limitRanges;
    private NumberPicker thousandsPicker;
    private NumberPicker hundredsPicker;
    private NumberPicker indicatorPicker;

    private int currentLimit;
    private int targetLimit;
    private int maxLimit;
    /**
     * True while the indicator wheel is moving, so value changes fired mid-scroll don't move the
     * other pickers; it is cleared when scrolling goes idle.
     */
    private boolean isScrolling;
    private LimitSelectionListener listener;

    public CreditLimitDialog(Context context, LimitSelectionListener selectionListener,
                             final int currentLimit, final int targetLimit, final int maxLimit)
    {
        super(context);
        listener = selectionListener;
        this.currentLimit = currentLimit;
        this.targetLimit = targetLimit;
        this.maxLimit = maxLimit;

        setTitle(R.string.increase_limit_dialog_title);
        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.credit_success_done), this);

        // Inflating through a themed wrapper applies the picker style to the pickers in the
        // inflated layout.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(getContext(), R.style.change_limit_picker));
        View contentView = inflater.inflate(R.layout.credit_limit_picker_dialog, null);
        setView(contentView);

        thousandsPicker = (NumberPicker) contentView.findViewById(R.id.thousands_limit_picker);
        hundredsPicker = (NumberPicker) contentView.findViewById(R.id.hundreds_limit_picker);
        indicatorPicker = (NumberPicker) contentView.findViewById(R.id.limit_indicator_picker);
    }

    /**
     * Digits come from integer division, so any amount below 100 is dropped: 2350 gives 2
     * thousands and 3 hundreds. Example with current 2300, target 4000 and max 5500: thousand 2
     * gets hundreds 3..9, thousands 3 and 4 get 0..9, and thousand 5 gets 0..5. The thousands
     * picker then spans 2..5 and sits at 4, and the hundreds picker spans 0..9 and sits at 0.
     */
    private void populatePickers(int currentLimit, int targetLimit, int maxLimit)
    {
        int currentThousands = currentLimit / 1000;
        int targetThousands = targetLimit / 1000;
        int maxThousands = maxLimit / 1000;
        int currentHundreds = (currentLimit % 1000) / 100;
        int targetHundreds = (targetLimit % 1000) / 100;
        int maxHundreds = (maxLimit %1000) / 100;
        limitRanges = new SparseArray<>();
        LimitRange limitRange;

        for (int i = currentThousands; i <= maxThousands; i++) {
            limitRange = new LimitRange(i);
            // When current and max share a thousand, both bounds apply: current 2300 with max 2700
            // allows hundreds 3..7 only.
            if (i == currentThousands && i == maxThousands) {
                limitRange.setMin(currentHundreds);
                limitRange.setMax(maxHundreds);
            } else if ( i == maxThousands) {
                limitRange.setMin(0);
                limitRange.setMax(maxHundreds);
            } else if ( i == currentThousands) {
                limitRange.setMin(currentHundreds);
                limitRange.setMax(9);
            } else {
                limitRange.setMin(0);
                limitRange.setMax(9);
            }
            limitRanges.put(i, limitRange);
        }

        // thousands
            thousandsPicker.setMinValue(currentThousands);
            thousandsPicker.setMaxValue(maxThousands);
            thousandsPicker.setValue(targetThousands);
            removeInputFilter(thousandsPicker);

            // hundreds
            limitRange = limitRanges.get(targetThousands);

            // The bounds are set before setValue because NumberPicker clamps a value into its
            // current range.
            hundredsPicker.setMinValue(limitRange.getMin());
            hundredsPicker.setMaxValue(limitRange.getMax());
            hundredsPicker.setValue(targetHundreds);
            removeInputFilter(hundredsPicker);

            // Runs last so the indicator reflects the pickers' final values.
            updateIndicator();
    }

    /**
     * Reaches NumberPicker's private text field by reflection and replaces its input filters with
     * an empty set, so typed text is no longer limited by them. If the field is missing or can't
     * be accessed, the error is logged and the picker keeps its filters.
     */
    private void removeInputFilter(NumberPicker picker)
    {
        // Get a reference to the picker's input text field
        try {
            Field inputTextField = NumberPicker.class.getDeclaredField("mInputText");
            inputTextField.setAccessible(true);
            EditText et = (EditText)inputTextField.get(picker);
            InputFilter inputFilter[] = new InputFilter[0];
            et.setFilters(inputFilter);
        } catch (NoSuchFieldException ex) {
            Log.e(TAG, ex.getMessage());
        } catch (IllegalAccessException ex) {
            Log.e(TAG, ex.getMessage());
        }
    }

    private int selectedLimit() {
        // The hundreds picker holds a single digit, so thousands 4 and hundreds 5 give 4500.
        return thousandsPicker.getValue()*1000 + hundredsPicker.getValue()*100;
    }

    private void onThousandsChanged(NumberPicker numberPicker, int oldVal, int newVal) {
        updateHundredsRange(newVal);
        updateIndicator();
    }

    /**
     * Value changes that arrive mid-scroll are ignored through isScrolling. The one sync at idle
     * moves the pickers after the wheel has settled.
     */
    private void onIndicatorScrollStateChanged(NumberPicker numberPicker, int scrollState) {
        if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
            isScrolling = false;
            syncPickersToIndicator();
        } else {
            isScrolling = true;
        }
    }

    private void syncPickersToIndicator() {
        if (isScrolling)
            return;

        int currentThousands = currentLimit /1000;
        int targetThousands = targetLimit / 1000;
        int currentHundreds = (currentLimit %1000) / 100;
        int targetHundreds = (targetLimit %1000) / 100;
        LimitRange limitRange;
        // Value 1 jumps the pickers to currentLimit and value 3 to targetLimit, setting the
        // hundreds range for the new thousand before the hundreds value so it isn't clamped.
        // Values 2 and 4 stand for no fixed amount, so the indicator is recomputed from the
        // pickers, which snaps it back to the position that matches them.
        switch (indicatorPicker.getValue()) {
            case 1: // lowest limit
                limitRange = limitRanges.get(currentThousands);
                thousandsPicker.setValue(currentThousands);
                hundredsPicker.setMinValue(limitRange.getMin());
                hundredsPicker.setMaxValue(limitRange.getMax());
                hundredsPicker.setValue(currentHundreds);
                break;
            case 2:
            case 4:
                updateIndicator();
                break;
            case 3: // current limit
                limitRange = limitRanges.get(targetThousands);
                thousandsPicker.setValue(targetThousands);
                hundredsPicker.setMinValue(limitRange.getMin());
                hundredsPicker.setMaxValue(limitRange.getMax());
                hundredsPicker.setValue(targetHundreds);
                break;
            default:
                break;
        }
    }

    /**
     * Fewer positions are offered when limits coincide: only 1 and 2 when target equals current,
     * and 1 to 3 when target equals max, since nothing can exceed the target. Otherwise all four
     * positions are offered.
     */
    private void setupIndicatorPicker() {
        indicatorPicker.setWrapSelectorWheel(false);
        indicatorPicker.setMinValue(1);
        if (targetLimit == currentLimit)
            indicatorPicker.setMaxValue(2);
        else if (targetLimit == maxLimit)
            indicatorPicker.setMaxValue(3);
        else
            indicatorPicker.setMaxValue(LIMIT_LABELS.length);
        indicatorPicker.setDisplayedValues(LIMIT_LABELS);
        indicatorPicker.setOnValueChangedListener((numberPicker, oldVal, newVal) -> onIndicatorChanged(numberPicker, oldVal, newVal));
        indicatorPicker.setOnScrollListener((numberPicker, scrollState) -> onIndicatorScrollStateChanged(numberPicker, scrollState));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing happens when no listener was given. Focus is cleared first so the thousands
        // picker takes in any text still being typed before its value is read.
        if (listener != null) {
            thousandsPicker.clearFocus();
            int newLimit = selectedLimit();
            listener.onNewLimitSelected(newLimit, thousandsPicker.getValue(), hundredsPicker.getValue());
            dialog.dismiss();
        }
    }

    /**
     * setupIndicatorPicker runs before populatePickers because populatePickers ends in
     * updateIndicator. Without a range already set on the indicator, that setValue would be
     * clamped to the picker's default range.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thousandsPicker.setWrapSelectorWheel(false);
        thousandsPicker.setOnValueChangedListener((numberPicker, oldVal, newVal) -> onThousandsChanged(numberPicker, oldVal, newVal));
        thousandsPicker.setFormatter(thousands -> {
            return formatThousands(thousands);
        });
        hundredsPicker.setWrapSelectorWheel(false);
        hundredsPicker.setOnValueChangedListener((numberPicker, oldVal, newVal) -> onHundredsChanged(numberPicker, oldVal, newVal));
        hundredsPicker.setFormatter(hundreds -> {
            return formatHundreds(hundreds);
        });

        setupIndicatorPicker();

        populatePickers(currentLimit, targetLimit, maxLimit);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keys match onSaveInstanceState. Hundreds are restored after recomputing their range.
        int hundredsPosition = savedInstanceState.getInt("hundredsPosition");
        int thousandsPosition = savedInstanceState.getInt("thousandsPosition");
        thousandsPicker.setValue(thousandsPosition);
        updateHundredsRange(thousandsPosition);
        hundredsPicker.setValue(hundredsPosition);
        updateIndicator();
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle savedInstanceState = super.onSaveInstanceState();
        savedInstanceState.putInt("hundredsPosition", hundredsPicker.getValue());
        savedInstanceState.putInt("thousandsPosition", thousandsPicker.getValue());
        return savedInstanceState;
    }


    /**
     * thousandsValue must be a key of limitRanges. The old hundreds value is read before the new
     * bounds are applied, since changing the bounds may clamp it. It is kept if it fits the new
     * range and otherwise reset to the minimum: 8, moving to a thousand limited to 0..5, becomes
     * 0.
     */
    protected void updateHundredsRange(int thousandsValue) {
        LimitRange limitRange;
        int hundredsValue = hundredsPicker.getValue();
        limitRange = limitRanges.get(thousandsValue);
        hundredsPicker.setMinValue(limitRange.getMin());
        hundredsPicker.setMaxValue(limitRange.getMax());
        if (hundredsValue > limitRange.getMax() || hundredsValue < limitRange.getMin())
            hundredsValue = hundredsPicker.getMinValue();
        hundredsPicker.setValue(hundredsValue);
    }

    /**
     * currentLimit is checked first, so when current and target are equal an exact match shows 1.
     * Example with current 2300 and target 4000: 2300 gives 1, 3000 gives 2, 4000 gives 3 and 4500
     * gives 4.
     */
    protected void updateIndicator() {
        int selectedLimit = selectedLimit();
        if (selectedLimit == currentLimit) {
            indicatorPicker.setValue(1);
        } else {
            if (selectedLimit < targetLimit) {
                indicatorPicker.setValue(2);
            } else if (selectedLimit == targetLimit) {
                indicatorPicker.setValue(3);
            } else {
                indicatorPicker.setValue(4);
            }
        }
    }


    /**
     * Follows the same order as state restore: thousands, then that thousand's hundreds range,
     * then hundreds, so a hundreds value valid only under the new thousand isn't clamped. Requires
     * populatePickers to have run.
     */
    public void setLimits(int thousands, int hundreds)
    {
        thousandsPicker.setValue(thousands);
        updateHundredsRange(thousands);
        hundredsPicker.setValue(hundreds);
        updateIndicator();
    }

    /**
     * A zero thousand shows as blank, so a limit under 1000 reads as just the hundreds column.
     */
    private static String formatThousands(int thousands) {
        if (thousands == 0) {
            return "";
        }
        return String.valueOf(thousands);
    }

    private void onHundredsChanged(NumberPicker numberPicker, int oldVal, int newVal) {
        updateIndicator();
    }

    /**
     * Shows the hundreds digit as an amount: 0 as 000 and 3 as 300.
     */
    private static String formatHundreds(int hundreds) {
        if (hundreds == 0) {
            return "000";
        }
        return String.valueOf(hundreds*100);
    }

    private void onIndicatorChanged(NumberPicker numberPicker, int oldVal, int newVal) {
        syncPickersToIndicator();
    }
}
