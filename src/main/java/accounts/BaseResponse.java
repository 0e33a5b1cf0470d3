/*
 * Holds the state shared by API responses: a success flag, title and message text, and display
 * flags that subclasses and callers set through plain accessors. Construction fixes the defaults:
 * not successful, enabled, and confirmed only when the user context reports a pending refresh.
 * Subclasses that implement Response2 inherit most of that interface's accessors from here.
 */
package accounts;

public class BaseResponse {

    private boolean success;
    private String title;
    private String message;
    private boolean visible;
    private boolean enabled;
    private boolean locked;
    private boolean confirmed;
    private boolean retryable;
    private boolean dismissable;

    /**
     * Uses UserContext.getInstance(), so confirmed reflects that context's pending-refresh state
     * at construction time only, not later changes.
     */
    public BaseResponse() {
        this(UserContext.getInstance());
    }

    /**
     * Package-private, so code in this package can supply the context itself; success starts false
     * until a subclass's parse sets it.
     */
    BaseResponse(final UserContext userContext) {
        setSuccess(false);
        setEnabled(true);
        setConfirmed(userContext.isPendingRefresh());
    }

    public String getMessage() {
        return message;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isDismissable() {
        return dismissable;
    }

    public String getTitle() {
        return title;
    }

    public void setDismissable(boolean dismissable) {
        this.dismissable = dismissable;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
