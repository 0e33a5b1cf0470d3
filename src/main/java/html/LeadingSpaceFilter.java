package html;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * A Filter that trims text inserted at the start of the field when it begins with a space.
 */
public class LeadingSpaceFilter implements InputFilter {

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
      int dend) {
    // Applies only to text inserted at the very start of the field. Inserts elsewhere pass through
    // unchanged.
    if (source.length() > 0 && (dstart == 0)) {

      if (Character.isSpaceChar(source.charAt(0))) {
        // trim also strips trailing whitespace, so " ab " becomes "ab".
        return source.toString().trim();
      }
    }
    return null;
  }
}
