package app.ui.filter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Accepts an edit only if the whole field would still match the pattern afterwards; "-" never
 * matches, so negative values cannot be typed.
 */
public class DecimalInputFilter implements InputFilter {
    Pattern pattern;

    /**
     * InputFilter to filter the entered value based on certain pattern i.e. used to filter out any
     * non-decimal digits
     *
     * @param leadingNumbers  Max number of digits before decimal point
     * @param trailingNumbers Max number of digits after decimal point
     */
    public DecimalInputFilter(int leadingNumbers, int trailingNumbers) {
        // With leadingNumbers 3 and trailingNumbers 2: "", ".", "12.", "123.45" pass; "1234" and
        // "12.345" fail.
        pattern = Pattern.compile(
                "[0-9]{0," + leadingNumbers + "}+((\\.[0-9]{0," + trailingNumbers + "})?)||(\\.)?"
        );
    }

    @Override
    public CharSequence filter(CharSequence source,
                               int start,
                               int end,
                               Spanned dest,
                               int dstart,
                               int dend) {

        String input = dest.toString();
        // Builds the text as it would read after the edit, so deletions and pastes are checked as
        // well as single key presses.
        String newInput = input.substring(0, dstart) + source.subSequence(start, end) + input.substring(dend);

        Matcher matcher = pattern.matcher(newInput);

        // Returning null keeps the edit unchanged; returning "" drops it and leaves the field as
        // it was.
        return matcher.matches() ? null : "";
    }
}
