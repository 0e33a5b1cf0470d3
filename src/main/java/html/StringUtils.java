package html;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import app.util.AppLogger;

/** General String handling utilities. */
public class StringUtils {
  private static String tag = "StringUtils";

  /**
   * Convert a byte array to a readable hex format.
   *
   * @param bytes The array to convert
   * @return Hex byte array
   */
  public static String toHex(byte[] bytes) {
    StringBuilder sb = new StringBuilder();
    for (byte b : bytes) {
      // Each byte becomes two lowercase hex digits, and negative bytes print unsigned, so (byte)
      // -1 gives "ff". The output is twice the input length.
      sb.append(String.format("%02x", b));
    }
    return sb.toString();
  }

  /**
   * Bulletizes each line
   *
   * @param text Input string to be bulletized
   * @return Formatted string.
   */
  public static SpannableString bulletize(String text) {
    SpannableString spannableString = new SpannableString(text);
    // One span covers the whole text. 30 is the gap in pixels between the bullet and the text.
    spannableString.setSpan(new BulletSpan(30), 0, text.length(), 0);
    return spannableString;
  }

  /**
   * Linkifies a substring within a string. String linking is done with a clickable span.
   *
   * @param text String to be linkified where the link is located
   * @param findSubStringInTextAndLink Text to be found in the main string and made a clickable link
   * @param listener Listener that is called when clicking the generated link
   * @return SpannableString with clickable link, otherwise just returns passed in text string.
   */
  public static SpannableString linkify(String text, String findSubStringInTextAndLink,
      View.OnClickListener listener) {
    HashMap<String, View.OnClickListener> urlSubstringMap = new HashMap<String, View.OnClickListener>();
    urlSubstringMap.put(findSubStringInTextAndLink, listener);

    return linkifyAll(text, urlSubstringMap);
  }

  /**
   * Linkifies substrings within a string. String linking is done with a clickable span.
   *
   * @param text String to be linkified where the links are located
   * @param linksMap Text to be found in the main string and onClickListeners for what to when the
   *          text is clicked
   * @return SpannableString with clickable links, otherwise just returns passed in text string.
   */
  public static SpannableString linkifyAll(String text,
      HashMap<String, View.OnClickListener> linksMap) {

    SpannableString spannableString = new SpannableString(text);

    // HashMap order is unspecified, so when keys overlap, the order in which their spans are added
    // is not fixed.
    for (Map.Entry<String, View.OnClickListener> urlEntry : linksMap.entrySet()) {
      String urlSubstring = urlEntry.getKey();
      final View.OnClickListener listener = urlEntry.getValue();

      ClickableSpan clickableSpan = new ClickableSpan() {

        @Override
        public void updateDrawState(TextPaint ds) { // override updateDrawState
          super.updateDrawState(ds);
          ds.setUnderlineText(true); // set to false to remove underline
        }

        @Override
        public void onClick(View widget) {
          // The listener must be non-null, or a click throws.
          listener.onClick(widget);
        }
      };

      // Only the first occurrence of each key is linked. A key that is not found is skipped.
      int startIndex = spannableString.toString().indexOf(urlSubstring);
      if (startIndex > -1) {
        spannableString.setSpan(clickableSpan, startIndex, startIndex + urlSubstring.length(),
            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      }
    }

    return spannableString;
  }

  private static String hash(String clear, String algo) {
    // Null or empty input returns "" without hashing.
    if (StringUtils.isEmpty(clear)) {
      return "";
    }

    String hash = "";

    try {
      MessageDigest msgDigest = MessageDigest.getInstance(algo);
      msgDigest.update(clear.getBytes("UTF-8"));

      // A SHA-256 digest is 32 bytes, which gives 64 hex characters.
      hash = toHex(msgDigest.digest());
    } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
      // On failure the error is logged and "" is returned, the same as for empty input.
      AppLogger.logErrorWithThrowable(tag,
          String.format("Error creating %s hash", algo), e);
    }

    return hash;
  }

  /**
   * Underlines and colours the first occurrence of a substring with the specified colour.
   */
  public static SpannableString highlight(Integer colour, String target, String subString) {
    int startIndex;
    SpannableString highlighted = new SpannableString(target);
    ForegroundColorSpan colourSpan = new ForegroundColorSpan(colour);
    // Precondition: subString must occur in target. Otherwise indexOf returns -1 and setSpan
    // throws. colour must also be non-null because it is unboxed.
    startIndex = highlighted.toString().indexOf(subString);
    highlighted.setSpan(new UnderlineSpan(), startIndex, (startIndex + subString.length()),
        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    highlighted.setSpan(colourSpan, startIndex, startIndex + subString.length(),
        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    return highlighted;
  }

  /**
   * Extracts all digits and dots from a string.
   *
   * @param input The string to convert
   */
  public static String keepDigitsAndDots(String input) {
    if (isEmpty(input)) {
      return input;
    }

    // Here \d matches only ASCII 0-9, so "$1,234.50" gives "1234.50".
    return input.replaceAll("[^\\d.]", "");
  }

  /**
   * Extracts all ASCII letters and digits from a string.
   *
   * @param input The string to convert
   */
  public static String keepAlphanumeric(String input) {
    if (isEmpty(input)) {
      return input;
    }

    // Letters with accents are removed as well.
    return input.replaceAll("[^a-zA-Z0-9]", "");
  }

  /**
   * Extracts all digits from a string.
   *
   * @param input The string to convert
   */
  public static String keepDigits(String input) {
    if (isEmpty(input)) {
      return input;
    }

    // "+61 (0) 4" gives "6104".
    return input.replaceAll("\\D", "");
  }

  /**
   * Changes a string to title case format (i.e. first char of each word being capitalised)
   *
   * @param input The input string to be changed to title case.
   */
  public static String toTitleCase(String input) {

    if (input == null) {
      return null;
    }

    // Each character maps to one character, so the length is kept. "hELLO   wORLD" gives "Hello
    // World", because runs of whitespace only re-arm capitalisation.
    boolean capitalizeNext = true;
    StringBuilder sb = new StringBuilder(input);
    for (int i = 0, len = sb.length(); i < len; i++) {
      final char c = sb.charAt(i);
      if (capitalizeNext) {
        if (!Character.isWhitespace(c)) {
          // toTitleCase rather than toUpperCase, so digraph letters take their title-case form.
          sb.setCharAt(i, Character.toTitleCase(c));
          capitalizeNext = false;
        }
      } else {
        if (Character.isWhitespace(c)) {
          capitalizeNext = true;
        } else {
          sb.setCharAt(i, Character.toLowerCase(c));
        }
      }
    }
    return sb.toString();
  }

  /**
   * Decodes a base64 string into a byte array.
   *
   * @param input The base64 string
   * @return The byte array
   */
  public static byte[] fromBase64(String input) {
    // Malformed input makes Base64.decode throw IllegalArgumentException.
    return Base64.decode(input, Base64.NO_WRAP);
  }

  /**
   * Converts a byte array to a base64 string.
   *
   * @param input Array to convert
   * @return String representation
   */
  public static String toBase64(byte[] input) {
    // NO_WRAP keeps the output on one line with no line terminators.
    return Base64.encodeToString(input, Base64.NO_WRAP);
  }

  /**
   * Return the sha 256 hex value of the input string.
   */
  public static String sha256(final String base) {
    return hash(base, "SHA-256");
  }

  /**
   * Checks whether a string is null or empty.
   *
   * @param string The input string
   * @return True if empty otherwise false
   */
  public static boolean isEmpty(String string) {
    // A string of only whitespace does not count as empty.
    return string == null || string.equals("");
  }

}
