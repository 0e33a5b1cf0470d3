/*
 * Runs a fixed chain of session setup tasks one at a time. Each execute call hands the next queued
 * task to ExecutorHelper, and the task's listener calls execute again when it completes, so tasks
 * run in the order they were queued. Once the queue is empty, the callback gets onSuccess with
 * null, while a failing task stops the chain through onError. With no network, execute does
 * nothing and the chain waits until execute is called again.
 */
package chat.commands;

import app.preview.ExecutorHelper;

import app.task.ListenerTask;
import app.task.MarkPendingFailedTask;
import app.task.RefreshConversationsTask;
import app.task.SessionCleanupTask;
import app.task.SessionReadyTask;
import app.task.SessionSetupTask;
import app.task.SessionSyncTask;
import app.task.ThreadUtils;

import java.util.LinkedList;

import core.Callback2;
import core.Command;
import core.NetworkUtils;

import messaging.MessagingManager;

/**
 * This command runs the session initialization tasks one after another.
 */
public class InitAmsSessionCommand implements Command {

    protected final MessagingManager session;
    protected String sessionId;
    protected Callback2<Object, Throwable> callback;


    /**
     * Filled by the constructor and drained one head at a time by executeNextStep.
     */
    protected LinkedList<ListenerTask> stepQueue = new LinkedList<>();

    public InitAmsSessionCommand(MessagingManager paramSession, String paramSessionId, Callback2<Object, Throwable> callback) {
        this.session = paramSession;
        this.sessionId = paramSessionId;
        this.callback = callback;
        fillStepQueue();
    }

    private void executeNextStep() {

        ListenerTask task = stepQueue.removeFirst();
        task.setBrandId(sessionId);
        task.setListener(new InitAmsSessionListener(this));
        task.execute();
    }

    protected void fillStepQueue() {
        stepQueue.add(new SessionSetupTask(session));
        stepQueue.add(new ThreadUtils(session));
        stepQueue.add(new SessionSyncTask(session));
        stepQueue.add(new MarkPendingFailedTask(session));
        stepQueue.add(new RefreshConversationsTask(session));
        stepQueue.add(new SessionCleanupTask(session));
        stepQueue.add(new SessionReadyTask(session));
    }

    @Override
    public void execute() {
        if (this.stepQueue.size() != 0) {
            if (NetworkUtils.isNetworkAvailable()) {
                ExecutorHelper.execute(() -> InitAmsSessionCommand.this.executeNextStep());
            }
        } else {
            this.callback.onSuccess(null);
        }
    }
}
