package tasks;

import accounts.Response2;

/**
 * Receives the response of a service call that UserContext delivers to its registered listeners.
 */
public interface ApiCallback {
    void onResponse(Response2 response);

    /** Told of a request as it goes out; InstalmentLoanProgressActivity overrides it. */
    default void onRequest(accounts.Request2 request) {
    }
}
