/*
 * Abstract base holding the state SDK commands share: the messaging manager, dialog id, name, type
 * and an active flag, all set by the constructor, plus an optional task listener. Subclasses
 * supply execute.
 */
package chat.commands;

import app.task.TaskListener;
import core.Command;
import messaging.MessagingManager;

/**
 * This class represent the commands the SDK supports. Each
 * command has an implementation of the 'execute' method.
 */
public abstract class BaseCommand implements Command {

    protected final MessagingManager session;
    protected final String type;
    protected final String name;
    protected final String dialogId;
    protected boolean active;

    /**
     * Null until setCallback is called, so code reading it must allow for null.
     */
    protected TaskListener callback = null;

    public BaseCommand(MessagingManager session,
                       String dialogId,
                       String name,
                       String type,
                       boolean active) {
        this.session = session;
        this.dialogId = dialogId;
        this.name = name;
        this.type = type;
        this.active = active;
    }

    public void setCallback(TaskListener callback) {
        this.callback = callback;
    }

}
