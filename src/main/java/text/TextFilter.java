/*
 * A contract to test a text and to return a filtered form of it.
 */
package text;

public interface TextFilter {

    boolean matches(CharSequence charSequence);

    CharSequence filter(CharSequence charSequence);

}
