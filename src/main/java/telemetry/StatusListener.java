package telemetry;

/**
 * One callback per outcome: a received value or a failure reason.
 */
public interface StatusListener {
    void onReceived(String value);

    void onFailed(String reason);
}
