/*
 * Stand-in for the library exception that app/errors/ThrowHelper throws (the library is not
 * served): an unchecked exception with its message.
 */
package app.errors;

public class ThrowHelperException extends RuntimeException {
    public ThrowHelperException(String message) {
        super(message);
    }
}
