/*
 * Checked throwable that carries only a message; since it extends Throwable directly, catch
 * (Exception e) does not catch it.
 */
package exceptions;

public class MessagingException extends Throwable {
    public MessagingException(String message) {
        super(message);
    }
}
