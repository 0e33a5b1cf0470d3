/*
 * A contract that turns any CharSequence into a formatted String.
 */
package text;

public interface TextFormatter {

    String format(CharSequence charSequence);
}
