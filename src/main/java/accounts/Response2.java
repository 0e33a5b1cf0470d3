/*
 * Contract for a parsed response: parseResponse fills the object from a JSON object, and the other
 * accessors expose display flags, message and title text, and a reference string.
 */
package accounts;

import org.json.JSONObject;

public interface Response2 {

    String getMessage();
    void parseResponse(JSONObject response);
    boolean isEnabled();
    void setTitle(String title);
    String getReference();
    boolean isDismissable();
    void setReference(String reference);
    String getTitle();
    void setDismissable(boolean dismissable);
    void setEnabled(boolean enabled);
    void setRetryable(boolean retryable);
    void setMessage(String message);
    boolean isRetryable();
    void setProcessed(boolean processed);
}
