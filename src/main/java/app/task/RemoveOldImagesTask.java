package app.task;

import core.TaskTracer;

import messaging.ConversationSdkManager;

/**
 * Removes older files from the given directory through the conversation manager, tracing the work
 * and then reporting success. An exception from the removal propagates without any listener call.
 */
public class RemoveOldImagesTask extends ConnectionTask {

    public RemoveOldImagesTask(String directory) {
        this.directory = directory;
    }

    @Override
    public void execute() {
        TaskTracer.startRemoveOlderImages();
        ConversationSdkManager.getInstance().getManager().removeOlderFiles(directory);
        TaskTracer.endRemoveOlderImages();
        listener.onSuccess();
    }

    @Override
    public String getTaskName() {
        return "RemoveOlderImagesTask";
    }

    private String directory;
}
