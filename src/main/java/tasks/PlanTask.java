package tasks;

import android.os.Handler;
import android.os.Looper;

import accounts.InstalmentLoanProgressRequest;
import accounts.Response2;
import app.network.InstalmentLoanProgressServiceClient;
import app.util.SystemHelper;
import au.com.brirenix.mobile.domain.BrirenixApplication;

/**
 * Loads a card account's instalment plans (InstalmentLoanProgressRequest) off the
 * main thread, the way StepUpTask checks a rolling key, and keeps the reply until its screen can
 * take it: InstalmentLoanProgressActivity registers the task with UserContext while it is paused
 * and takes the reply back (deliverResponse, deliverResult) when it resumes.
 */
public class PlanTask implements ServiceListener {

    private ApiCallback listener;

    private final InstalmentLoanProgressRequest request;

    /** The reply not yet handed to the listener. */
    private Response2 pending;

    private boolean inProgress;

    private boolean finished;

    private boolean cancelled;

    public PlanTask(ApiCallback listener, InstalmentLoanProgressRequest request) {
        this.listener = listener;
        this.request = request;
    }

    public void execute() {
        inProgress = true;
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Response2 response = new InstalmentLoanProgressServiceClient(
                        new SystemHelper(BrirenixApplication.getAppContext())).execute(request);
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        inProgress = false;
                        finished = true;
                        if (!cancelled) {
                            pending = response;
                            deliverResult();
                        }
                    }
                });
            }
        }, "PlanTask").start();
    }

    /** Hands a waiting reply to the listener, once. */
    public void deliverResult() {
        if (listener != null && pending != null) {
            Response2 response = pending;
            pending = null;
            listener.onResponse(response);
        }
    }

    @Override
    public void onResponse(ApiCallback callback) {
        listener = callback;
        deliverResult();
    }

    @Override
    public void onStateChanged() {
        deliverResult();
    }

    public void detachListener() {
        listener = null;
    }

    public void clearPending() {
        pending = null;
    }

    public void cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        inProgress = false;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isInProgress() {
        return inProgress;
    }
}
