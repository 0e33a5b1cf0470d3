package app.tracking;

public final class AlreadyShowingException extends ShowFailureReason {
    /**
     * Single shared instance, so callers can compare by identity rather than by message.
     */
    public static final AlreadyShowingException ALREADY_SHOWING = new AlreadyShowingException();

    private AlreadyShowingException() {
        super("Presentable is already being shown.");
    }
}
