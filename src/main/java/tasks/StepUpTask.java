package tasks;

import android.os.Handler;
import android.os.Looper;

import accounts.Response2;
import accounts.VerifyRollingKeyRequest;
import app.network.VerifyRollingKeyServiceClient;
import app.util.SystemHelper;
import au.com.brirenix.mobile.domain.BrirenixApplication;

/**
 * Checks the device's rolling key with the bank (the step-up by rolling key) off the main thread,
 * and hands the reply to the callback on the main thread.
 */
public class StepUpTask {

    private final ApiCallback callback;

    private final VerifyRollingKeyRequest request;

    public StepUpTask(ApiCallback callback, VerifyRollingKeyRequest request) {
        this.callback = callback;
        this.request = request;
    }

    public void execute() {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Response2 response = new VerifyRollingKeyServiceClient(
                        new SystemHelper(BrirenixApplication.getAppContext())).execute(request);
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(response);
                    }
                });
            }
        }, "StepUpTask").start();
    }
}
