package tasks;

import accounts.Response2;

/**
 * The state of one service kept by UserContext: whether a call is in progress, and its last
 * response.
 */
public class ServiceState {

    private boolean inProgress;

    private Response2 response;

    public ServiceState(boolean inProgress, Response2 response) {
        this.inProgress = inProgress;
        this.response = response;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    public Response2 getResponse() {
        return response;
    }

    public void setResponse(Response2 response) {
        this.response = response;
    }
}
