/*
 * Input filter that drops every inserted character not found in the allowed string.
 */
package html;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * A Filter that allows only the provided chars.
 */
public class AllowedCharsFilter implements InputFilter {
  private String allowedChars;

  public AllowedCharsFilter(String allowedChars) {
    this.allowedChars = allowedChars;
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
      int dend) {
    boolean keepOriginal = true;
    StringBuilder sb = new StringBuilder();
    for (int i = start; i < end; i++) {
      char c = source.charAt(i);
      if (allowedChars.indexOf(c) != -1) {
        sb.append(c);
      } else {
        keepOriginal = false;
      }
    }
    // Returning null makes the framework accept the original text unchanged; otherwise only the
    // kept characters are inserted, e.g. allowed "0123456789" and typed "a1b2" insert "12".
    if (keepOriginal) {
      return null;
    } else {
      return sb.toString();
    }
  }
}
