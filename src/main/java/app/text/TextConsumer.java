/*
 * Single-method callback that receives a CharSequence.
 */
package app.text;

public interface TextConsumer {
    void accept(CharSequence charSequence);
}
