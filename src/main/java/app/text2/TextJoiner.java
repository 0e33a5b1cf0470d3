package app.text2;

import kotlin.jvm.functions.Function1;

import java.io.IOException;
import java.util.List;

/**
 * The type Text joiner.
 */
public final class TextJoiner {
  /**
   * A non-null transform always wins. Without one, a null element goes through
   * append(CharSequence), which per the Appendable contract writes "null". Any other CharSequence
   * is written as is, a Character as one char, and anything else via String.valueOf.
   */
  private static final <T> void appendElement(Appendable appendable, T element, Function1<? super T, ? extends CharSequence> transform) throws IOException {
    if (transform != null) {
      appendable.append(transform.invoke(element));
    } else {
      boolean isText;
      if (element == null) {
        isText = true;
      } else {
        isText = element instanceof CharSequence;
      }

      if (isText) {
        appendable.append((CharSequence)element);
      } else if (element instanceof Character) {
        appendable.append(((Character)element).charValue());
      } else {
        appendable.append(String.valueOf(element));
      }
    }

  }

  /**
   * Append all to a.
   *
   * @param <T>       the type parameter
   * @param <A>       the type parameter
   * @param list      the list
   * @param buffer    the appendable to write to
   * @param separator the separator
   * @param prefix    the prefix
   * @param postfix   the postfix
   * @param limit     the limit
   * @param truncated the truncated
   * @param transform the transform
   * @return the a
   */
  private static final <T, A extends Appendable> A appendAllTo(List<? extends T> list, A buffer, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1<? super T, ? extends CharSequence> transform) {
    // Any Throwable, including an IOException from the Appendable, is rethrown unchanged but
    // undeclared by sneakyThrow.
    try {
      buffer.append(prefix);
      int count = 0;
      int size = list.size();

      for(int i = 0; i < size; ++i) {
        T element = list.get(i);
        // count is raised before the limit check, so the element past the limit still gets a
        // separator before the truncation text. For [a, b, c] with limit 2, ", " and "..." the
        // result is "a, b, ...".
        if (++count > 1) {
          buffer.append(separator);
        }

        // A negative limit means no limit. With limit 0 and a non-empty list, only the truncation
        // text appears between prefix and postfix.
        if (limit >= 0 && count > limit) {
          break;
        }

        appendElement(buffer, element, transform);
      }

      // count passes the limit only after the loop broke early. An empty list never gets the
      // truncation text, only prefix and postfix.
      if (limit >= 0 && count > limit) {
        buffer.append(truncated);
      }

      buffer.append(postfix);
      return buffer;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Join to string.
   *
   * @param <T>       the type parameter
   * @param list      the list
   * @param separator the separator
   * @param prefix    the prefix
   * @param postfix   the postfix
   * @param limit     the limit
   * @param truncated the truncated
   * @param transform the transform
   * @return the string
   */
  public static final <T> String joinToString(List<? extends T> list, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1<? super T, ? extends CharSequence> transform) {
    // appendAllTo returns the buffer it was handed, so this cast gets back the new StringBuilder.
    StringBuilder builder = (StringBuilder)appendAllTo(list, (Appendable)(new StringBuilder()), separator, prefix, postfix, limit, truncated, transform);
    return builder.toString();
  }


  /**
   * Join to string, using the default for every argument whose bit is set in the mask.
   *
   * @param list      the list
   * @param separator the separator
   * @param prefix    the prefix
   * @param postfix   the postfix
   * @param limit     the limit
   * @param truncated the truncated
   * @param transform the transform
   * @param mask      bits of the arguments to replace with their defaults
   * @param marker    unused
   * @return the string
   */
  public static String joinToStringWithDefaults(List list, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
    // Defaults are ", ", "", "", -1 for no limit, "..." and no transform. The list has no bit, and
    // the marker is ignored.
    if ((mask & 1) != 0) {
      separator = (CharSequence)", ";
    }

    if ((mask & 2) != 0) {
      prefix = (CharSequence)"";
    }

    if ((mask & 4) != 0) {
      postfix = (CharSequence)"";
    }

    if ((mask & 8) != 0) {
      limit = -1;
    }

    if ((mask & 16) != 0) {
      truncated = (CharSequence)"...";
    }

    if ((mask & 32) != 0) {
      transform = (Function1)null;
    }

    return joinToString(list, separator, prefix, postfix, limit, truncated, transform);
  }

  /**
   * Rethrows the given throwable without declaring it.
   */
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    // The cast is unchecked after erasure, so the original throwable propagates as is. The
    // RuntimeException return type lets callers write "throw sneakyThrow(...)", but no value is
    // ever returned.
    throw (E) thrown;
  }
}
