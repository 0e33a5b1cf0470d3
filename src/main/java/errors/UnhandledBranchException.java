package errors;

/**
 * Thrown where a switch meets a value that it has no branch for.
 */
public class UnhandledBranchException extends IllegalStateException {
    public UnhandledBranchException() {
        super("Unhandled branch");
    }
}
