/*
 * Declares callbacks for an upload's active state, its error and its success, each tied to an
 * UploadTask.
 */
package messaging.session;

import upload.UploadTask;

public interface UploadCallback {

    void onUploading(boolean isActive);

    void onError(UploadTask uploadTask, Throwable errorCode);

    void onSuccess(UploadTask uploadTask);


}
