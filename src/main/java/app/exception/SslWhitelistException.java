package app.exception;

/**
 * The SSL whitelist could not be had or did not verify, or a server is not on it.
 */
public class SslWhitelistException extends RuntimeException {

    public SslWhitelistException(String message) {
        super(message);
    }

    public SslWhitelistException(String message, Throwable cause) {
        super(message, cause);
    }
}
