/*
 * Links each init task back to its command: completion runs the command's execute for the next
 * step, and failure logs the request name and reports the error to the command's callback without
 * starting another task.
 */
package chat.commands;

import app.task.TaskListener;

import logging.Logger;

import messaging.ServiceRequest;

class InitAmsSessionListener implements TaskListener {

    final InitAmsSessionCommand command;

    InitAmsSessionListener(InitAmsSessionCommand paramVar) {
        command = paramVar;
    }

    @Override
    public void onFailed(ServiceRequest request, Throwable exception) {

        Logger.INSTANCE.debug("InitAmsSessionCommand", request.name() + " failed");
        command.callback.onError(exception);

    }

    @Override
    public void onComplete() {

        command.execute();

    }
}
